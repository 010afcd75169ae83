/*
 * Plays navigation audio from an asset descriptor, an mp3 byte array or a URL through one lazily
 * created MediaPlayer that each play call resets and reuses. Start, finish and error Runnables are
 * posted to the main thread via MainHandler. canclePreTts stops the player and removes those
 * Runnables from the main queue if they have not run yet. The descriptor path prepares
 * synchronously, while the byte and URL paths prepare asynchronously and start in onPrepared.
 */
package com.didi.hawaii.navvoice;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * mp3播放器
 */
public final class NavMediaPlayer {

    /**
     * Stays null until the first play call creates it in ensureMediaPlayer.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Clears the old listeners first so callbacks of the previous playback no longer reach its
     * Runnables, then stops and resets to the idle state that setDataSource requires.
     */
    private synchronized MediaPlayer ensureMediaPlayer() {
        if (null == mMediaPlayer) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnInfoListener(null);
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
        }
        return mMediaPlayer;
    }

    public void play(AssetFileDescriptor fileDescriptor, final Runnable startPlayRunnable, final Runnable finishRunnable) {
        try {
            // The start callback is queued before preparation, so it is posted even when
            // playInternal then throws; any exception, including an IOException from prepare,
            // posts finishRunnable as well.
            MainHandler.post(startPlayRunnable);
            playInternal(fileDescriptor, finishRunnable);
        } catch (Exception ex) {
            MainHandler.post(finishRunnable);
        }
    }

    public boolean isPlaying(){
        return mMediaPlayer.isPlaying();
    }

    /**
     * Stops and resets the player as ensureMediaPlayer does, then removes the given Runnables from
     * the main queue so queued callbacks of a cancelled utterance do not run; callbacks already
     * executed are unaffected.
     */
    public void canclePreTts(final Runnable startPlayRunnable, final Runnable finishRunnable,final Runnable errRunnable) {
        if(null != mMediaPlayer){
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnInfoListener(null);
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
        }
        if(null != startPlayRunnable){
            MainHandler.removeCallbacks(startPlayRunnable);
        }
        if(null != finishRunnable){
            MainHandler.removeCallbacks(finishRunnable);
        }
        if(null != errRunnable){
            MainHandler.removeCallbacks(errRunnable);
        }
    }

    private void playInternal(AssetFileDescriptor fileDescriptor, final Runnable finishRunnable) throws IOException {
        if (null != fileDescriptor) {
            MediaPlayer mediaPlayer = ensureMediaPlayer();

            // A negative declared length marks a descriptor spanning the whole file, so the offset
            // and length overload is used only for a bounded region such as an asset packed in the
            // APK.
            if (fileDescriptor.getDeclaredLength() < 0) {
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor());
            } else {
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getDeclaredLength());
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainHandler.post(finishRunnable);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    MainHandler.post(finishRunnable);
                    // Returning false makes MediaPlayer also call the completion listener, so one
                    // error can post finishRunnable twice.
                    return false;
                }
            });
            // prepare blocks the calling thread; start runs only after it returns without
            // throwing.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } else {
            MainHandler.post(finishRunnable);
        }
    }

    public void playMp3(final byte[] bytePayload, final Runnable startPlayRunnable, final Runnable finishRunnable) {
        ensureMediaPlayer();
        mMediaPlayer.reset();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        ByteVoiceDataSource byteVoiceDataSource = new ByteVoiceDataSource(bytePayload);
        mMediaPlayer.setDataSource(byteVoiceDataSource);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                MainHandler.post(startPlayRunnable);
                mediaPlayer.start();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                MainHandler.post(finishRunnable);
                return false;
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                MainHandler.post(finishRunnable);

            }
        });
        // Returns at once; playback begins in onPrepared, which posts startPlayRunnable just
        // before start.
        mMediaPlayer.prepareAsync();
    }

    /**
     * 根据URL播放网络资源
     * @param url 网络路径
     * @param startPlayRunnable 开始播放回调
     * @param finishRunnable 播放结束回调
     */
    public void playUrl(String url, final Runnable startPlayRunnable, final Runnable finishRunnable, final Runnable errRunnable){
        ensureMediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    MainHandler.post(startPlayRunnable);
                    mediaPlayer.start();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // Errors here post errRunnable rather than finishRunnable, so callers can tell
                    // a failed URL from a finished one.
                    MainHandler.post(errRunnable);
                    return false;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainHandler.post(finishRunnable);
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            if(null != errRunnable) {
                errRunnable.run();
            }
        }
    }
}
