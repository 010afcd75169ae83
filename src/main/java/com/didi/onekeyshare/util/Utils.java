/*
 * Android helpers for the share UI. One checks whether a package is installed. One saves a remote
 * image into the app's external files folder on a new thread, then posts back to the UI thread to
 * notify the media scanner and show a toast. Three read display size in pixels. No state is kept
 * between calls.
 */
package com.didi.onekeyshare.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.sharesdk.onekeyshare.R;

import com.didi.onekeyshare.track.OmegaTrack;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class Utils {
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean isInstalled = true;
        try {
            // Only the NameNotFoundException matters here: a missing package throws it, and any
            // other outcome counts as installed.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    public static void downloadPicture(final Context context, final String picUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The image goes under the app's own "didi" external files folder; if that
                    // call yields null, the dereference throws and the catch below reports
                    // failure.
                    String packageName = context.getExternalFilesDir("didi").getAbsolutePath();

                    //创建存放图片的文件夹，指定图片名称
                    File dir= new File(packageName);
                    if(!dir.exists()) {
                        dir.mkdir();
                    }

                    // Names use the current time in milliseconds, so saves made at different times
                    // get distinct files.
                    final String fileName = System.currentTimeMillis() + ".jpg";
                    final File file = new File(dir, fileName);

                    // Opening the URL does blocking network I/O, which is why the whole save runs
                    // on a separate thread.
                    InputStream in = new URL(picUrl).openStream();
                    DataInputStream dis = new DataInputStream(in);
                    int len;
                    byte[] buffer = new byte[1024];
                    //将数据写入文件
                    FileOutputStream fos = new FileOutputStream(file);
                    // read returns -1 at end of stream, which ends the loop; only the bytes
                    // actually read are written.
                    while ((len = dis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    //最后通知媒体扫描多媒体库更新数据
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Uri uri = Uri.fromFile(file);
                            // The scan broadcast makes the new file visible to gallery apps.
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            ToastHelper.showShortCompleted(context,
                                    R.string.save_picture_success);
                        }
                    });

                } catch (Exception e) {
                    // Any failure, whether network, storage or a null folder, shows an error toast
                    // and records a tracking event on the UI thread.
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showShortError(context, R.string.save_picture_error);
                            OmegaTrack.trackSavepicFailed();
                        }
                    });
                }
            }
        }).start();
    }


    public static int getHeightWithoutNav(Context context) {
        // getMetrics reports the app's usable area, which may exclude system bars such as
        // navigation.
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
  
    public static int getHeightWithNav(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full physical display, including areas that system
        // decorations cover.
        display.getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context){
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
