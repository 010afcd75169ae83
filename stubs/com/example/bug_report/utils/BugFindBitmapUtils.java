/*
 * Stand-in for the bug report library (package com.example.bug_report.utils has no first-commit source): written from the app's callers.
 */
package com.example.bug_report.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the bug report: the screenshot taken by the capture page and the picture the user drew
 * on, each kept as one PNG in the app's cache folder (a new one replaces the last).
 */
public final class BugFindBitmapUtils {

    /** Intent extra of the pages: a screenshot file path, or the uploaded picture's URL. */
    public static final String KEY_SCREEN_SHOT_URL = "key_screen_shot_url";

    private static final String SCREEN_SHOT_FILE = "bug_report_screenshot.png";
    private static final String USER_DRAW_FILE = "bug_report_user_draw.png";

    private BugFindBitmapUtils() {
    }

    public static String getScreenShotPath(Context context) {
        return new File(context.getCacheDir(), SCREEN_SHOT_FILE).getAbsolutePath();
    }

    public static String getUserDrawImagePath(Context context) {
        return new File(context.getCacheDir(), USER_DRAW_FILE).getAbsolutePath();
    }

    public static boolean saveScreenShotImage(Context context, Bitmap bitmap) {
        return save(bitmap, getScreenShotPath(context));
    }

    public static boolean saveUserDrawImage(Context context, Bitmap bitmap) {
        return save(bitmap, getUserDrawImagePath(context));
    }

    /** The picture in this file, or null when there is none or it can't be read. */
    public static Bitmap openImage(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** The view as it is drawn now, at its size. */
    public static Bitmap loadBitmapFromView(View view) {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean save(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
