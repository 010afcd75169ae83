package com.didi.onekeyshare.wrapper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.R;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.util.ToastHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 分享到内圈平台
 */
public class DidiTribePlatform implements IPlatform {

    /**
     * Divisor for turning System.currentTimeMillis() into the seconds that MediaStore date columns
     * hold.
     */
    private static final int MILLISECONDS_OF_SECONDS = 1000;
    private static final int IMAGE_QUALITY = 100;
    /**
     * Message.what codes that LoadTask sends to LoadHandler.
     */
    private static final int NET_IMAGE_LOAD_SUCCESS = 0x0;
    private static final int NET_IMAGE_LOAD_FAILED = 0x1;

    /**
     * Replaced on every image-URL share; LoadTask reads this field only when it sends, so a newer
     * share started during a download takes over the older result.
     */
    private LoadHandler mHandler;
    /**
     * Kept so saveToGallery can still reach a context when it runs later from the handler.
     */
    private Context mContext;

    /**
     * Branches in strict priority: a non-empty url always wins, then text (only when no image
     * source is set), then imageUrl, imagePath and imageData in that order.
     */
    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        try {
            // When the app is missing, only a toast is shown and the callback is never invoked.
            if (!isInstallDidiTribe(context)) {
                ToastHelper.showShortInfo(context, R.string.tip_didi_tribe_not_install);
                return;
            }
            mContext = context;
            if (!TextUtils.isEmpty(shareInfo.url)) {
                //share url by didi tribe
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // url, title, imageUrl and content are all URI-encoded into the query string.
                String url = "rainbow://im/share_link?url=" + Uri.encode(shareInfo.url) + "&title=" + Uri.encode(shareInfo.title)
                        + "&imageUrl=" + Uri.encode(shareInfo.imageUrl) + "&content=" + Uri.encode(shareInfo.content);
                intent.setData(Uri.parse("" + url));
                context.startActivity(intent);
            } else if (TextUtils.isEmpty(shareInfo.imageUrl) && TextUtils.isEmpty(shareInfo.imagePath) && shareInfo.imageData == null) {
                if (!TextUtils.isEmpty(shareInfo.content)) {
                    //share text by didi tribe
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = "rainbow://im/share_text?" + "text=" + Uri.encode(shareInfo.content);
                    intent.setData(Uri.parse("" + url));
                    context.startActivity(intent);
                }
            } else if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                //share image by didi tribe
                mHandler = new LoadHandler(callback);
                // The download runs asynchronously, so share returns before the image is saved or
                // sent.
                new Thread(new LoadTask(shareInfo.imageUrl)).start();
            } else if (!TextUtils.isEmpty(shareInfo.imagePath)) {
                try {
                    // An undecodable file yields a null bitmap, which saveToGallery ignores
                    // without any error.
                    Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(shareInfo.imagePath));
                    saveToGallery(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (shareInfo.imageData != null) {
                // 分享图片数据
                saveToGallery(shareInfo.imageData);
            }
        } catch (Exception e) {
            // Catches failures from the install check, intent launch or handler creation in every
            // branch.
            ToastHelper.showShortInfo(context, "分享失败！");
        }
    }

    /**
     * getPackageInfo throws when the package is absent, and any exception is treated as not
     * installed.
     */
    private boolean isInstallDidiTribe(Context context) {
        boolean didiTribeInstalled = false;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.didichuxing.rainbow", 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        if (packageInfo != null) {
            didiTribeInstalled = true;
        }
        return didiTribeInstalled;
    }

    /**
     * 保存图片到本地相册，并通过内圈分享该图片
     */
    private void saveToGallery(Bitmap bitmap) {
        // Covers a failed decode from either the file path or the download.
        if (bitmap == null) {
            return;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            long now = System.currentTimeMillis();
            // Example: 5,432 ms gives 5 seconds, since integer division drops the remainder;
            // DATE_TAKEN below keeps milliseconds.
            long nowSeconds = now / MILLISECONDS_OF_SECONDS;
            values.put(MediaStore.Images.Media.DATE_ADDED, nowSeconds);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, nowSeconds);
            int pen = 0;
            // On Android Q and later the row is inserted as pending, which hides it from other
            // apps until the write finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.DATE_TAKEN, now);
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
            }
            ContentResolver resolver = mContext.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (uri != null && bitmap != null) {
                OutputStream out = resolver.openOutputStream(uri);
                // PNG is lossless, so the quality value has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, IMAGE_QUALITY, out);
                // SIZE gets the bitmap's in-memory byte count, e.g. 100×100 ARGB_8888 gives
                // 40,000, not the length of the PNG written.
                pen = bitmap.getByteCount();
                out.close();
            }

            //open didi tribe
            values.clear();
            // Clearing the pending flag makes the saved image visible to other apps before the
            // link is opened.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
            }
            values.put(MediaStore.Images.Media.SIZE, pen);
            resolver.update(uri, values, null, null);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Passes the content URI of the inserted row to the other app.
            String url = "rainbow://im/share_image?" + "image=" + uri.toString();
            intent.setData(Uri.parse("" + url));
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Any failure here is only printed, so no link is opened and no callback is told.
            e.printStackTrace();
        }
    }

    /**
     * Runs on a plain thread; it reports to mHandler, never to the UI directly.
     */
    private class LoadTask implements Runnable {
        private String imageUrl;

        public LoadTask(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void run() {
            InputStream in;
            URL url;
            Bitmap bitmap;
            // Message.obtain reuses a pooled message instead of allocating one.
            Message message = Message.obtain();
            try {
                url = new URL(imageUrl);
                in = url.openStream();
                bitmap = BitmapFactory.decodeStream(in);
                message.obj = bitmap;
                message.what = NET_IMAGE_LOAD_SUCCESS;
            } catch (IOException e) {
                message.what = NET_IMAGE_LOAD_FAILED;
            } finally {
                // Sending from finally means the handler hears about every IOException as well as
                // every successful read.
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Handles results on the Looper thread that created it, which is the thread that called share.
     */
    private class LoadHandler extends Handler {
        private ICallback.IPlatformShareCallback callBack;

        private LoadHandler(ICallback.IPlatformShareCallback callback) {
            callBack = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.what == NET_IMAGE_LOAD_SUCCESS) {
                Bitmap bitmap = (Bitmap) msg.obj;
                saveToGallery(bitmap);
            } else if (msg.what == NET_IMAGE_LOAD_FAILED) {
                if (callBack != null) {
                    // The callback's only use in this class: reporting a failed download.
                    callBack.onError(SharePlatform.DIDI_TRIBE);
                }
            }
        }
    }
}
