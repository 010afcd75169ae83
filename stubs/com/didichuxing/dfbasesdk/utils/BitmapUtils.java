/*
 * Stand-in for the face base SDK's bitmap helper: rotation and a JPEG's EXIF user comment.
 */
package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class BitmapUtils {

    /** The bitmap turned by the angle (degrees); the same one for 0. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The JPEG with the comment written as its EXIF user comment (through a file in the cache). */
    public static byte[] setJpgUserComment(Context context, byte[] jpg, String comment) throws IOException {
        File file = File.createTempFile("comment", ".jpg", context.getCacheDir());
        try {
            Files.write(file.toPath(), jpg);
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_USER_COMMENT, comment);
            exif.saveAttributes();
            return Files.readAllBytes(file.toPath());
        } finally {
            file.delete();
        }
    }
}
