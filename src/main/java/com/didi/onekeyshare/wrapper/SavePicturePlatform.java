/*
 * Saves a remote image, given by imageUrl, into the device's image collection on a new background
 * thread. On Android Q and later saveImageQ streams the downloaded bytes straight into a pending
 * MediaStore row, then releases it and posts a success or error toast to the UI thread. Older
 * versions delegate to Utils.downloadPicture. The callback argument is never used.
 */
package com.didi.onekeyshare.wrapper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import cn.sharesdk.onekeyshare.R;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.track.OmegaTrack;
import com.didi.onekeyshare.util.Utils;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 保存到本地相册
 */
public class SavePicturePlatform implements IPlatform {
    /**
     * Converts milliseconds to the seconds that the MediaStore date columns store.
     */
    private static final int MILLISECONDS_OF_SECONDS = 1000;
    private static final int IMAGE_QUALITY = 100;
    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        // Work is moved off the calling thread because saveImageQ opens a network stream.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        saveImageQ(context, shareInfo.imageUrl);
                    } else {
                        Utils.downloadPicture(context, shareInfo.imageUrl);
                    }
                } catch (IOException e) {
                    // Only IOExceptions escaping the save are printed here; saveImageQ itself
                    // catches its own exceptions.
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * Must be called off the UI thread; results are reported only through posted toasts.
     */
    private void saveImageQ(Context context, String path) throws IOException {
        try {
            // pen counts the bytes copied and becomes the SIZE column.
            int pen = 0;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            long now = System.currentTimeMillis();
            long nowSeconds = now / MILLISECONDS_OF_SECONDS;
            values.put(MediaStore.Images.Media.DATE_ADDED, nowSeconds);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, nowSeconds);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.DATE_TAKEN, now);
                // Pending hides the row from other apps until the copy below completes.
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
            }
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null insert result skips the copy, leaving pen at 0.
            if (uri != null) {
                OutputStream out = resolver.openOutputStream(uri);
                URL url = new URL(path);
                InputStream inputStream = url.openStream();
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns -1; e.g. a 2,500-byte image reads
                // 1024, 1024 and 452, so pen ends at 2,500.
                while ((length = dataInputStream.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                    pen += length;
                }
                out.flush();
                out.close();
            }
            // Reuses the same ContentValues for the update, so the insert-time columns are dropped
            // first.
            values.clear();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
            }
            values.put(MediaStore.Images.Media.SIZE, pen);
            resolver.update(uri, values, null, null);
            // Toasts must be shown on the UI thread, hence the post from this worker thread.
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showShortCompleted(context, R.string.save_picture_success);
                }
            });
        } catch (Exception e) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showShortError(context, R.string.save_picture_error);
                    OmegaTrack.trackSavepicFailed();
                }
            });
        }
    }
}
