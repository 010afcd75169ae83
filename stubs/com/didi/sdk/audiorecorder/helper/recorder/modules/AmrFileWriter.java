/*
 * Stand-in for the audio recorder SDK's slice writer (its recorder core is not in the tree):
 * writes the AMR frames to .amr files ("#!AMR\n" header) in the cache folder, one file a slice;
 * a new file is reported as created, a finished one as sliced.
 */
package com.didi.sdk.audiorecorder.helper.recorder.modules;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AmrFileWriter implements Supporter.AmrConsumer {

    private static final byte[] HEADER = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);

    private final AudioRecorder.OnErrorListener mErrorListener;
    private volatile AudioRecorder.FileSliceListener mFileSliceListener;
    private String mDir;
    private File mFile;
    private OutputStream mOut;
    private int mSequence;

    public AmrFileWriter(String dir, AudioRecorder.OnErrorListener errorListener) {
        mDir = dir;
        mErrorListener = errorListener;
    }

    public synchronized void setDir(String dir) {
        mDir = dir;
    }

    public void setFileSliceListener(AudioRecorder.FileSliceListener listener) {
        mFileSliceListener = listener;
    }

    public void open() {
        File file;
        synchronized (this) {
            if (mOut != null) {
                return;
            }
            File dir = new File(mDir);
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
                    + "_" + (++mSequence) + ".amr";
            file = new File(dir, name);
            try {
                dir.mkdirs();
                mOut = new FileOutputStream(file);
                mOut.write(HEADER);
                mFile = file;
            } catch (IOException e) {
                mOut = null;
                mErrorListener.onError(AudioRecorder.ERROR_FILE);
                return;
            }
        }
        AudioRecorder.FileSliceListener listener = mFileSliceListener;
        if (listener != null) {
            listener.onAudioFileCreated(file.getAbsolutePath());
        }
    }

    @Override
    public synchronized void onAmrFeed(byte[] data, int length) {
        if (mOut == null) {
            return;
        }
        try {
            mOut.write(data, 0, length);
        } catch (IOException e) {
            mErrorListener.onError(AudioRecorder.ERROR_FILE);
        }
    }

    /** Ends the current file and starts the next. */
    public void slice() {
        boolean open;
        synchronized (this) {
            open = mOut != null;
        }
        if (open) {
            close();
            open();
        }
    }

    public void close() {
        File file;
        synchronized (this) {
            if (mOut == null) {
                return;
            }
            try {
                mOut.close();
            } catch (IOException e) {
                mErrorListener.onError(AudioRecorder.ERROR_FILE);
            }
            mOut = null;
            file = mFile;
        }
        AudioRecorder.FileSliceListener listener = mFileSliceListener;
        if (listener != null) {
            listener.onAudioFileSliced(file.getAbsolutePath());
        }
    }
}
