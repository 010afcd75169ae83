/*
 * Describes one file-chooser request and owns the file that camera or camcorder apps are given as
 * output. The constructor names the file by the current time with a .bin suffix and places it in
 * external storage when mounted, otherwise in a cache directory. It then creates the file empty.
 * getResult prefers that file once it holds data; otherwise parseResult reads a Uri or an inline
 * bitmap from the result Intent.
 */
package com.garmetro.garvilix.hybrid.module.filechooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class FileChooserParams {
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    private static final int COMPRESS_QUALITY = 100;

    private final Context mContext;
    private final File mOutput;

    public FileChooserParams(Context context) {
        // The application context is kept so these params do not hold on to an Activity.
        mContext = context.getApplicationContext();
        String fileName = FORMAT.format(new Date()) + ".bin";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mOutput = new File(Environment.getExternalStorageDirectory(), fileName);
        } else {
            File dir = mContext.getExternalCacheDir();
            // A null or unwritable external cache falls back to the internal cache.
            if (dir == null || !dir.canWrite()) {
                dir = mContext.getCacheDir();
            }
            mOutput = new File(dir, fileName);
        }
        mOutput.getParentFile().mkdirs();
        // Deleting and recreating leaves a zero-length file, which getResult treats as nothing
        // captured.
        if (mOutput.exists()) {
            mOutput.delete();
        }
        try {
            mOutput.createNewFile();
        } catch (IOException e) {
        }
    }

    protected Uri getOutput() {
        if (mOutput == null) {
            return null;
        }
        return Uri.fromFile(mOutput);
    }

    public Uri[] getResult(int resultCode, Intent data) {
        // A non-empty output file means a capture app wrote there, so it takes priority over
        // anything in data.
        if (mOutput != null && mOutput.exists() && mOutput.length() > 0) {
            return new Uri[]{Uri.fromFile(mOutput)};
        }
        return parseResult(resultCode, data);
    }

    public abstract Intent createIntent();

    public abstract CharSequence getTitle();

    public abstract boolean isCaptureEnabled();

    public abstract int getMode();

    public abstract String getFilenameHint();

    public abstract String[] getAcceptTypes();

    public static Uri[] parseResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                return new Uri[]{uri};
            }
            // With no Uri returned, a bitmap in the "data" extra is saved as a JPEG temp file at
            // quality 100 and its file Uri is returned.
            if (data.hasExtra("data")) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                if (bitmap != null) {
                    OutputStream os = null;
                    try {
                        File f = File.createTempFile(FORMAT.format(new Date()), ".jpg");
                        os = new FileOutputStream(f);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, os);
                        return new Uri[]{Uri.fromFile(f)};
                    } catch (IOException e) {
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }
        // A cancelled result, null data or a failed save yields null.
        return null;
    }
}
