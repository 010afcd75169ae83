/*
 * Stand-in for the Thanos debug scanner's decode worker (com.didi.thanos.debug.qr.extend, not in the
 * tree): decodes camera frames off the main thread. A frame is cut to the scan frame by the
 * scanner's CameraConfigurationManager and binarized by its DodoBinarizer; reading the QR code from
 * the black-and-white grid is handed on to ZXing (com.google.zxing).
 */
package com.didi.thanos.debug.qr.extend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.thanos.debug.R;
import com.didi.thanos.debug.qr.CaptureExtendActivity;
import com.didi.thanos.debug.qr.extend.common.DodoBinarizer;
import com.didi.thanos.zxing.BarcodeFormat;
import com.didi.thanos.zxing.DecodeHintType;
import com.didi.thanos.zxing.LuminanceSource;
import com.didi.thanos.zxing.Result;
import com.didi.thanos.zxing.common.BitMatrix;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DecodeThread extends Thread {
    private final CaptureExtendActivity mActivity;
    private final Map<com.google.zxing.DecodeHintType, Object> mHints =
            new EnumMap<>(com.google.zxing.DecodeHintType.class);
    private final CountDownLatch mHandlerInitLatch = new CountDownLatch(1);
    private Handler mHandler;

    public DecodeThread(CaptureExtendActivity activity, Collection<BarcodeFormat> decodeFormats,
                        Map<DecodeHintType, ?> baseHints, String characterSet) {
        mActivity = activity;
        if (baseHints != null && baseHints.containsKey(DecodeHintType.TRY_HARDER)) {
            mHints.put(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        if (characterSet != null) {
            mHints.put(com.google.zxing.DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    public Handler getHandler() {
        try {
            mHandlerInitLatch.await();
        } catch (InterruptedException ignored) {
        }
        return mHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        mHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj);
                } else if (message.what == R.id.quit) {
                    Looper.myLooper().quit();
                }
            }
        };
        mHandlerInitLatch.countDown();
        Looper.loop();
    }

    private void decode(byte[] data) {
        Handler resultHandler = mActivity.getHandler();
        Result result = null;
        try {
            LuminanceSource source = mActivity.getPreview().getCameraConfigurationManager().buildLuminanceSource(data);
            if (source != null) {
                result = decode(new DodoBinarizer(source).getBlackMatrix());
            }
        } catch (Exception ignored) {
        }
        if (resultHandler == null) {
            return;
        }
        if (result != null) {
            Message.obtain(resultHandler, R.id.decode_succeeded, result).sendToTarget();
        } else {
            Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
        }
    }

    /** Reads a QR code from a binarized frame; null when none is found. */
    Result decode(final BitMatrix black) {
        final com.google.zxing.common.BitMatrix matrix =
                new com.google.zxing.common.BitMatrix(black.getWidth(), black.getHeight());
        for (int y = 0; y < black.getHeight(); y++) {
            for (int x = 0; x < black.getWidth(); x++) {
                if (black.get(x, y)) {
                    matrix.set(x, y);
                }
            }
        }
        com.google.zxing.LuminanceSource size =
                new com.google.zxing.LuminanceSource(black.getWidth(), black.getHeight()) {
                    @Override
                    public byte[] getRow(int y, byte[] row) {
                        return new byte[getWidth()];
                    }

                    @Override
                    public byte[] getMatrix() {
                        return new byte[getWidth() * getHeight()];
                    }
                };
        com.google.zxing.Binarizer binarizer = new com.google.zxing.Binarizer(size) {
            @Override
            public com.google.zxing.common.BitArray getBlackRow(int y, com.google.zxing.common.BitArray row) {
                return matrix.getRow(y, row);
            }

            @Override
            public com.google.zxing.common.BitMatrix getBlackMatrix() {
                return matrix;
            }

            @Override
            public com.google.zxing.Binarizer createBinarizer(com.google.zxing.LuminanceSource source) {
                return this;
            }
        };
        try {
            com.google.zxing.Result found = new com.google.zxing.qrcode.QRCodeReader()
                    .decode(new com.google.zxing.BinaryBitmap(binarizer), mHints);
            return new Result(found.getText());
        } catch (Exception e) {
            return null;
        }
    }
}
