/*
 * Stand-in for the audio recorder SDK's TTS data client: reads the PCM chunks that the TTS
 * process writes to its local socket and hands them to the listeners; nothing is received while
 * no such process serves the socket.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.socket;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataTransferClient {

    public interface DataReceivedListener {
        void onReceived(byte[] data, int length);
    }

    private final List<DataReceivedListener> mListeners = new CopyOnWriteArrayList<>();
    private final int mBufferSize;
    private volatile String mServerName;
    private volatile Thread mReader;
    private volatile LocalSocket mSocket;

    public DataTransferClient(String serverName, int bufferSize) {
        mServerName = serverName;
        mBufferSize = bufferSize;
    }

    public void addDataReceivedListener(DataReceivedListener listener) {
        mListeners.add(listener);
    }

    public void updateServerName(String serverName) {
        mServerName = serverName;
    }

    public synchronized void connect() {
        if (mReader != null) {
            return;
        }
        mReader = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, "tts-data-client");
        mReader.setDaemon(true);
        mReader.start();
    }

    public synchronized void disconnect() {
        mReader = null;
        close();
    }

    private void read() {
        LocalSocket socket = new LocalSocket();
        mSocket = socket;
        try {
            socket.connect(new LocalSocketAddress(mServerName));
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[mBufferSize];
            int n;
            while (mReader == Thread.currentThread() && (n = in.read(buffer)) > 0) {
                byte[] chunk = new byte[n];
                System.arraycopy(buffer, 0, chunk, 0, n);
                for (DataReceivedListener listener : mListeners) {
                    listener.onReceived(chunk, n);
                }
            }
        } catch (IOException | RuntimeException e) {
            // no TTS process serves the socket
        } finally {
            close();
        }
    }

    private void close() {
        LocalSocket socket = mSocket;
        mSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
