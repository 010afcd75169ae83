/*
 * Stand-in for the Thanos debug scanner's decode worker (com.didi.thanos.debug.qr.extend, not in the
 * tree): decodes camera frames off the main thread. A frame is cut to the scan frame by the
 * scanner's CameraConfigurationManager and binarized by its DodoBinarizer; reading the QR code from
 * the black-and-white grid is handed on to ZXing's QR reader (com.google.zxing).
 */
package com.didi.thanos.debug.qr.extend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.thanos.debug.R;
import com.didi.thanos.debug.qr.CaptureExtendActivity;
import com.didi.thanos.debug.qr.extend.common.DodoBinarizer;
import com.didi.dqr.BarcodeFormat;
import com.didi.dqr.LuminanceSource;
import com.didi.dqr.Result;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DecodeThread extends Thread {
    private final CaptureExtendActivity mActivity;
    private final Map<DecodeHintType, Object> mHints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch mHandlerInitLatch = new CountDownLatch(1);
    private Handler mHandler;

    public DecodeThread(CaptureExtendActivity activity, Collection<BarcodeFormat> decodeFormats,
                        Map<DecodeHintType, ?> baseHints, String characterSet) {
        mActivity = activity;
        if (baseHints != null && baseHints.containsKey(DecodeHintType.TRY_HARDER)) {
            mHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        if (characterSet != null) {
            mHints.put(DecodeHintType.CHARACTER_SET, characterSet);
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
                result = new Result(new QRCodeReader().decode(new BinaryBitmap(new DodoBinarizer(source)), mHints));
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
}
