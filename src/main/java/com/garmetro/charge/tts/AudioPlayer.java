/*
 * Plays one prompt at a time. Each start stops the previous play and takes a new id from mId.
 * MediaPlayer's callbacks carry the id they were made with, and finish drops any callback whose id
 * is no longer current, so a stopped or replaced play never reaches the listener. The listener
 * hears onSegmentComplete or onSegmentError with that id, outside the lock.
 */
package com.garmetro.charge.tts;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Plays one recorded prompt (voice bytes, a raw resource or a sound file) through MediaPlayer and
 * tells its task when it ends or fails.
 */
public class AudioPlayer {

    /**
     * Told of the current play's end or failure; when null, results are dropped.
     */
    private final CommonPlayTask.SegmentCompleteListener mListener;
    private MediaPlayer mPlayer;
    /**
     * Id of the current play; stop and start both raise it, so callbacks from older players stop
     * matching.
     */
    private int mId;

    public AudioPlayer(CommonPlayTask.SegmentCompleteListener listener) {
        mListener = listener;
    }

    /** Voice bytes are written to a cache file first, since MediaPlayer reads files. */
    public void play(Context context, byte[] voice) {
        // A null voice array is written as an empty file; any error here, including creating the
        // file, goes to fail instead of starting a play.
        try {
            File file = File.createTempFile("tts_voice", ".dat", context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(voice == null ? new byte[0] : voice);
            }
            file.deleteOnExit();
            play(context, file.getAbsolutePath());
        } catch (Exception e) {
            fail();
        }
    }

    public void play(Context context, String path) {
        start(context, Uri.fromFile(new File(path)));
    }

    public void play(Context context, int rawId) {
        start(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId));
    }

    private synchronized void start(Context context, Uri uri) {
        // stop raises mId and releases the previous player, then the increment gives this play its
        // own id: from 0, stop makes 1 and this play gets 2.
        stop();
        final int id = ++mId;
        try {
            MediaPlayer player = new MediaPlayer();
            mPlayer = player;
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            player.setDataSource(context, uri);
            player.setOnCompletionListener(mp -> finish(id, true));
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and the task hears one result.
            player.setOnErrorListener((mp, what, extra) -> {
                finish(id, false);
                return true;
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            // The lock is reentrant, so finish can take it again here; a failed setup is reported
            // as an error with this play's id.
            finish(id, false);
        }
    }

    private void finish(int id, boolean ok) {
        synchronized (this) {
            // A callback from a player that was stopped or replaced carries an old id and is
            // ignored.
            if (id != mId) {
                return;
            }
            release();
        }
        if (mListener == null) {
            return;
        }
        if (ok) {
            mListener.onSegmentComplete(id);
        } else {
            mListener.onSegmentError(id);
        }
    }

    private void fail() {
        if (mListener != null) {
            mListener.onSegmentError(mId);
        }
    }

    /** Stops what is playing; its task hears nothing more from this player. */
    public synchronized void stop() {
        // Raising the id makes finish ignore any callback still on its way from the old player.
        mId++;
        release();
    }

    private void release() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception ignored) {
            }
            mPlayer = null;
        }
    }
}
