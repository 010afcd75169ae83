/*
 * Serves an in-memory mp3 byte array to MediaPlayer as a MediaDataSource by copying requested
 * slices into the player's buffer; NavMediaPlayer.playMp3 wraps its payload in it.
 */
package com.didi.hawaii.navvoice;

import android.media.MediaDataSource;

import java.io.IOException;

/**
 * 提供 mp3 数据
 */
public class ByteVoiceDataSource extends MediaDataSource {

    private byte[] bytePayload;

    public ByteVoiceDataSource(byte[] bytes) {
        bytePayload = bytes;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (position >= getSize()) {
            return -1;
        }
        // Clamps the copy to the bytes left, so a 100-byte payload read at position 90 with size
        // 32 copies 10 bytes and returns 10.
        long readLen = Math.min(getSize() - position, size);
        System.arraycopy(bytePayload, (int) position, buffer, offset, (int) readLen);
        return (int) readLen;
    }

    @Override
    public long getSize() throws IOException {
        return bytePayload.length;
    }

    @Override
    public void close() throws IOException {

    }
}
