// Stand-in for the in-house speech synthesis engine's helpers: where the engine finds its model
// files. A model that the app ships in its assets is copied once to the app's files folder and its
// path returned; one it does not ship gives "".
package com.didi.speechsynthesizer.publicutility;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    public static String AssetsFileToString(Context context, String name) {
        return AssetsFileToString(context, name, true);
    }

    /** @param useCopy false copies the model again even when a copy is there */
    public static String AssetsFileToString(Context context, String name, boolean useCopy) {
        File out = new File(context.getFilesDir(), name);
        if (useCopy && out.isFile() && out.length() > 0) {
            return out.getAbsolutePath();
        }
        try (InputStream in = context.getAssets().open(name);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
