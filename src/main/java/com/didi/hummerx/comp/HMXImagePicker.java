/*
 * Turns a page's image requests into Activity Result launches: pickImage and takePhoto register a
 * one-shot launcher on the ComponentActivity found behind mContext. Their result, a gallery Uri
 * decoded to a Bitmap or a camera preview Bitmap, goes to answer. answer shrinks the bitmap so its
 * longer side fits mMaxSize, writes a JPEG into the cache dir and calls back with its path, or
 * with null.
 */
package com.didi.hummerx.comp;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import com.didi.hummer.core.engine.JSCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hummer "ImagePicker": picks an image from the gallery or takes a photo; the callback gets the
 * path of a JPEG copy in the cache dir whose longer side is at most maxSize pixels (0: as is), or
 * null when the user cancelled.
 */
public class HMXImagePicker {
    /**
     * Gives each registration its own key within the process, so repeated or overlapping requests
     * don't share one.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    private final Context mContext;
    /**
     * 0 or less leaves the size unchanged.
     */
    private int mMaxSize;

    public HMXImagePicker(Context context) {
        mContext = context;
    }

    public void setMaxSize(int size) {
        mMaxSize = size;
    }

    public void pickImage(final JSCallback callback) {
        launch(new ActivityResultContracts.GetContent(), "image/*", uri -> {
            Bitmap bitmap = null;
            if (uri != null) {
                // A stream that can't be opened or decoded leaves bitmap null, and the page gets
                // null.
                try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
            }
            answer(callback, bitmap);
        });
    }

    public void takePhoto(final JSCallback callback) {
        launch(new ActivityResultContracts.TakePicturePreview(), null, bitmap -> answer(callback, bitmap));
    }

    private <I, O> void launch(ActivityResultContract<I, O> contract, I input, androidx.activity.result.ActivityResultCallback<O> result) {
        Context context = mContext;
        // Unwraps ContextWrapper layers, such as a themed context, until the activity is reached.
        while (!(context instanceof ComponentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof ComponentActivity)) {
            // Without an activity there is no registry, so the request ends as if cancelled.
            result.onActivityResult(null);
            return;
        }
        // The array lets the result callback reach the launcher, which is known only after
        // register returns, and unregister it after its one result.
        final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<I> launcher = ((ComponentActivity) context).getActivityResultRegistry()
                .register("hmx_image_picker_" + SEQ.incrementAndGet(), contract, output -> {
                    holder[0].unregister();
                    result.onActivityResult(output);
                });
        holder[0] = launcher;
        launcher.launch(input);
    }

    private void answer(JSCallback callback, Bitmap bitmap) {
        if (callback == null) {
            return;
        }
        if (bitmap == null) {
            callback.call((Object) null);
            return;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (mMaxSize > 0 && longer > mMaxSize) {
            // E.g. 4000x3000 with mMaxSize 1000: scale 0.25 gives 1000x750; Math.max keeps each
            // side at least 1 pixel.
            float scale = mMaxSize / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        File file = new File(mContext.getCacheDir(), "hmx_image_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            callback.call(file.getAbsolutePath());
        } catch (Exception e) {
            callback.call((Object) null);
        }
    }
}
