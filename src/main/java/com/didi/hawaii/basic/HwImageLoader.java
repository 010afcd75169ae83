/*
 * Keeps downloaded bitmaps in a process-wide in-memory cache keyed by url and fetches missing ones
 * asynchronously through the network helper. A fetch returns the cached bitmap at once, or null
 * while the download runs. On success the data is decoded, scaled down when it is larger than the
 * target size, cached, and passed to the callback. By default that callback is posted to the main
 * thread. Param switches off caching or main-thread delivery, and sets the timeout, the target
 * size and a holder for the request tag.
 */
package com.didi.hawaii.basic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;

/**
 * 图片加载类，支持从网络加载图片，加载过的图片会被缓存
 */
public class HwImageLoader {
    private static final String TAG = "HwImageLoader";
    private final Handler mainHandler;
    /**
     * The cap is in kilobytes, because sizeOf reports each entry in KB, so the cache holds about
     * 1024 KB of bitmap data.
     */
    private static final int MAX_CACHE_SIZE = 1024;
    // 缓存锁
    private final Object lock = new Object();
    private final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(MAX_CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // A 100x100 ARGB_8888 bitmap is 40000 bytes, which is counted as 39 here; a bitmap
            // under 1024 bytes counts as 0.
            int size = value.getByteCount() / 1024;
            HWLog.i(TAG, "load bitmap sizeOf: " + size + ", key = " + key);
            return size;
        }
    };

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * partly built instance.
     */
    private static volatile HwImageLoader instance;

    private HwImageLoader() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static HwImageLoader getInstance() {
        if (instance == null) {
            synchronized (HwImageLoader.class) {
                if (instance == null) {
                    instance = new HwImageLoader();
                }
            }
        }

        return instance;
    }

    /**
     * 根据url从内存缓存中同步加载Bitmap对象
     * 当不存在对应Bitmap时
     * 1. 对应的Bitmap被回收了
     * 2. 为同步获取，还未就绪
     * @param url 图片url
     * @return 内存缓存中的Bitmap
     */
    public Bitmap loadBitmapFromUrl(String url) {
        synchronized (lock) {
            return bitmapCache.get(url);
        }
    }

    /**
     * 根据url从网络加载Bitmap对象
     * @param url 图片url
     * @param callback 图片加载回调
     * @return 图片url对应的Bitmap
     */
    public Bitmap loadBitmapFromUrl(String url, Callback callback) {
        return loadBitmapFromUrl(url, callback, null);
    }

    /**
     * 根据url从网络加载Bitmap对象
     * @param url 图片url
     * @param callback 图片加载回调
     * @param param 图片加载参数
     * @return 图片url对应的Bitmap
     */
    public Bitmap loadBitmapFromUrl(final String url, final Callback callback, final Param param) {
        // An empty or null url returns null without starting a request, so the callback is never
        // called.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        synchronized (lock) {
            Bitmap bitmap = null;
            // With needCache false the cache is not read, so a request always goes out.
            if (param == null || (param.needCache)) { // 默认使用缓存
                bitmap = bitmapCache.get(url);
            }
            if (bitmap == null) { // 没有缓存
                Object tag = AsyncNetUtils.doGet(url, new AsyncNetUtils.Callback() {
                    @Override
                    public void onSuccess(byte[] data) {
                        if (data == null) {
                            // Null data is reported as a failure with code 0 and never reaches the
                            // decoder.
                            onFailed(0, new Exception("loadBitmapFromUrl result == null"));
                            return;
                        }

                        // A width or height that is not positive, including Param's default of -1,
                        // falls back to 200.
                        int width = 200;
                        int height = 200;
                        if (param != null) {
                            if (param.width > 0) {
                                width = param.width;
                            }
                            if (param.height > 0) {
                                height = param.height;
                            }
                        }
                        Bitmap bitmap;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        //解析宽高
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        if (options.outWidth > width || options.outHeight > height) { // 图片尺寸超过目标宽高
                            HWLog.i(TAG, "outWidth = " + options.outWidth + ", options.outHeight = " + options.outHeight +
                                    ", width = " + width + ", height = " + height);
                            //如果图片很大，就进行缩放，否则容易出现OOM
                            options.inJustDecodeBounds = false;
                            // Integer division sets the sample size. A 1000x600 image against
                            // 200x200 gives ratios 5 and 3, so inSampleSize is 5. A 250x150 image
                            // gives 1 and 0, so it is decoded at full size.
                            int widthRatio = options.outWidth / width;
                            int heightRatio = options.outHeight / height;
                            options.inSampleSize = Math.max(widthRatio, heightRatio);
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        } else {
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        }

                        // A failed decode is still passed to onLoadBitmap, with a null bitmap, not
                        // to onLoadFailed.
                        if (bitmap != null) {
                            if (param == null || (param != null && param.needCache)) { // 默认缓存
                                bitmapCache.put(url, bitmap);
                            }
                        } else {
                            HWLog.i(TAG, "load bitmap = null");
                        }
                        if (callback != null) {
                            if (param == null || param.enableCallbackFromMainThread){ // 默认主线程回调
                                final Bitmap mainBitmap = bitmap;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onLoadBitmap(mainBitmap, url);
                                    }
                                });
                            } else {
                                callback.onLoadBitmap(bitmap, url);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, final Exception exception) {
                        HWLog.i(TAG, "load failed msg = " + Log.getStackTraceString(exception));
                        if (callback != null) {
                            if (param == null || param.enableCallbackFromMainThread){ // 默认主线程回调
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onLoadFailed(exception, url);
                                    }
                                });
                            } else {
                                callback.onLoadFailed(exception, url);
                            }
                        }
                    }
                }, (param == null ? AsyncNetUtils.NO_NEED_SET_CONNECTIME : param.connectTimeout));

                // The tag returned by the network helper is stored for the caller, and only when a
                // request was actually started.
                if (param != null && param.tagHolder != null) {
                    param.tagHolder.setVal(tag);
                }
            }
            // Returns the cached bitmap, or null when a download has just been started; in that
            // case the result arrives only through the callback.
            return bitmap;
        }
    }

    /**
     * 往缓存中插入url对应的Bitmap
     * @param url url
     * @param bitmap Bitmap
     */
    public void putBitmapCache(String url, Bitmap bitmap) {
        // Adds the bitmap under the same lock as the reads, and it counts toward the same KB-based
        // cap.
        synchronized (lock) {
            bitmapCache.put(url, bitmap);
        }
    }

    /**
     * 加载bitmap时的回调
     */
    public interface Callback {
        /**
         * 加载bitmap成功
         * @param bitmap bitmap对象
         * @param url 加载bitmap时使用的url
         */
        void onLoadBitmap(Bitmap bitmap, String url);

        /**
         * 加载bitmap失败
         * @param e 加载图片失败的异常
         * @param url 加载bitmap时使用的url
         */
        void onLoadFailed(Exception e, String url);
    }

    /**
     * 加载bitmap时的可选参数
     */
    public static class Param {
        // 连接超时时间
        public int connectTimeout = 0;
        public int width = -1;
        public int height = -1;
        // 回调是否切换到主线程，默认回调切换到主线程
        public boolean enableCallbackFromMainThread = true;
        // 是否需要缓存，默认缓存
        public boolean needCache = true;
        // 可选tagHolder，保存网络请求返回的tag
        public DataHolder<Object> tagHolder;
    }
}
