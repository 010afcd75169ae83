// Stand-in for the gallery SDK's MediaStorage: names a picture file and places it in the app's
// pictures folder (the context GalleryApp keeps).
package com.didichuxing.gallery;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaStorage {

    public static String generateImageFilename() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /** The path of {@code filename}.jpg in the pictures folder, which is made if missing. */
    public static String generateJpegPath(String filename) {
        Context context = GalleryApp.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return new File(dir, filename + ".jpg").getAbsolutePath();
    }
}
