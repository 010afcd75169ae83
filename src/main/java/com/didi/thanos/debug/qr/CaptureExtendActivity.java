/*
 * Scans a QR code from the camera preview and returns its text as the activity result. onCreate
 * builds the Preview and then a main-thread handler that starts a DecodeThread. onResume posts
 * restart_preview, which moves the handler from SUCCESS to PREVIEW and asks the preview for a
 * frame for that thread. Decode outcomes come back as messages: a failure requests another frame,
 * and a success with text strips U+FFFF characters and finishes with EXTRA_RESULT and error code
 * 0. decode_pause or quit stops the loop by setting DONE.
 */
package com.didi.thanos.debug.qr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.renderscript.RenderScript;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.didi.thanos.debug.R;
import com.didi.thanos.debug.qr.camera3.MyApplicationInterface;
import com.didi.thanos.debug.qr.camera3.preview.Preview;
import com.didi.thanos.debug.qr.extend.DecodeThread;
import com.didi.dqr.BarcodeFormat;
import com.didi.dqr.Result;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CaptureExtendActivity extends Activity implements View.OnClickListener {


    public static final int NORMAL_TYPE = 1;

    private static final String IMAGE_UNSPECIFIED = "image/*";

    private int mScanType = NORMAL_TYPE;

    /**
     * The '\uFFFF' character stripped from decoded text.
     */
    private static final int UTF_FFFF = 65535;
    /**
     * Camera/storage permission request codes
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 1;


    private MyApplicationInterface mApplicationInterface;
    private Preview mPreview;
    private final static int REQ_SELECT_PICTURE = 1001;
    public static final String EXTRA_RESULT = "intent_qr_result";
    public static final String EXTRA_ERROR = "intent_qr_result_code";
    private MainActivityHandler mMainActivityHandler;
    private TextView mMsgTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.thanos_sdk_activity_scanqr_extend);

        mApplicationInterface = new MyApplicationInterface(this, savedInstanceState);

        setWindowFlagsForCamera();


        // set up preview
        mPreview = new Preview(mApplicationInterface, ((ViewGroup) this.findViewById(R.id.preview)));


        // The Preview must exist before this handler, because its constructor copies the preview
        // reference through getViewfinderView and keeps it. Because the handler is built here on
        // the main thread, its messages run there.
        if (mMainActivityHandler == null) {
            Map<DecodeHintType, Object> hints = new HashMap<>(2);
            // no format restriction
            Vector<BarcodeFormat> formats = null;
            // The hints map holds one entry, TRY_HARDER mapped to null; the format list and
            // character set are passed as null.
            hints.put(DecodeHintType.TRY_HARDER, null);
            mMainActivityHandler = new MainActivityHandler(this, formats, hints, null);
        }

        mMsgTextView = findViewById(R.id.scanqr_msg);
        Intent intent = getIntent();
        String msg = intent.getStringExtra("scan_msg");
        if (!TextUtils.isEmpty(msg)) {
            mMsgTextView.setText(msg);
        }
        mScanType = intent.getIntExtra("scan_type", NORMAL_TYPE);


    }




    /**
     * Empty decode text ends up here. decode_pause sets the handler state to DONE, so no more
     * frames are requested until restart_preview is posted again; subclasses can override this to
     * keep scanning.
     */
    protected void showRetryDialog() {
        getHandler().sendEmptyMessage(R.id.decode_pause);
    }


    @Override
    protected void onDestroy() {

        // RenderScript.releaseAllContexts exists only from API 23, hence the version check.
        this.mPreview.onDestroy();
        if (mApplicationInterface != null) {
            mApplicationInterface.onDestroy();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RenderScript.releaseAllContexts();
        }

        // quit is queued, not run at once, so quitSynchronously runs on a later main-thread pass
        // after onDestroy returns.
        getHandler().sendEmptyMessage(R.id.quit);
        super.onDestroy();
    }

    protected void onResume() {

        super.onResume();
        getWindow().getDecorView().getRootView().setBackgroundColor(Color.BLACK);
        this.mPreview.onResume();
        // Each resume restarts the decode loop. A zero-delay restart_preview resets the state to
        // SUCCESS and then to PREVIEW, with a frame request.
        restartPreviewAfterDelay(0);

    }

    protected void onPause() {
        super.onPause();
        this.mPreview.onPause();

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case REQ_SELECT_PICTURE:
                // Only a successful pick with a non-null data Uri is passed on, as message.obj to
                // the handler.
                if (resultCode == RESULT_OK) {
                    if (intent != null && intent.getData() != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            Message message = Message.obtain();
                            message.obj = uri;
                            getHandler().sendMessage(message);
                        }
                    }
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }


    //当横竖屏变化时
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        this.mPreview.setCameraDisplayOrientation();
        super.onConfigurationChanged(newConfig);
    }

    public void setBrightnessForCamera(boolean force_max) {

        // force_max sets full brightness (1.0); otherwise BRIGHTNESS_OVERRIDE_NONE hands
        // brightness back to the system setting. The attributes are applied on the UI thread, so
        // this can be called from any thread.
        final WindowManager.LayoutParams layout = getWindow().getAttributes();
        if (force_max)
            layout.screenBrightness = 1.0f;
        else
            layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().setAttributes(layout);
            }
        });
    }

    public void setWindowFlagsForCamera() {
        setBrightnessForCamera(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {

        super.onSaveInstanceState(state);
        if (mApplicationInterface != null) {
            mApplicationInterface.onSaveInstanceState(state);
        }
    }

    public Preview getPreview() {
        return this.mPreview;
    }

    void handleDecode(Result result) {
        String text = result.getText();

        if (!TextUtils.isEmpty(text)) {
            StringBuilder out = new StringBuilder();//用做StringBuilder容器
            char[] chars = text.toCharArray();//将字符串拆分成字符数组
            for (int i = 0; i < chars.length; i++) {
                //按照解码，判断码值是否不是默认的'Unicode字符 u\FFFF'
                if (!(chars[i] == UTF_FFFF)) {
                    //如果是放入到StringBuilder中
                    out.append(chars[i]);
                }
            }
            setQrResult(0, out.toString());
        } else {

            showRetryDialog();
        }
    }


    /**
     * A null handler makes this do nothing. A delay of 0 still runs on a later message-loop pass.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (this.mMainActivityHandler != null) {
            mMainActivityHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    /**
     * 返回二维码内容
     *
     * @param errorCode 二维码解密错误码，如果成功扫码，置为0
     * @param result    二维码内容
     */
    private void setQrResult(int errorCode, String result) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, result);
        intent.putExtra(EXTRA_ERROR, errorCode);
        // The result code is always RESULT_OK; EXTRA_ERROR carries the outcome, 0 for a successful
        // scan.
        setResult(RESULT_OK, intent);
        finish();
    }

    Preview getViewfinderView() {
        return this.mPreview;
    }

    public Handler getHandler() {
        return mMainActivityHandler;
    }




   /*************************************************************************
   *** camera 需要的权限
    */

    public void requestCameraPermission() {
        // Below API 23 nothing is requested. The dialog is only requested when
        // shouldShowRequestPermissionRationale returns false; when it returns true, no request is
        // made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
        }
    }

    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
        }
    }

    /**
     * This class handles all the messaging which comprises the state machine for capture.
     * <p>
     * 扫描二维码解码核心控制类
     */
    private static class MainActivityHandler extends Handler {

        private final CaptureExtendActivity mActivity;
        private final DecodeThread mDecodeThread;
        /**
         * PREVIEW means a frame is out for decoding, SUCCESS means idle and ready to restart, and
         * DONE means stopped until restart_preview.
         */
        private State mState;
        private Preview mPreview;
        private static final int QUIT_WAIT_TIME = 500;

        private enum State {
            PREVIEW,
            SUCCESS,
            DONE
        }

        public MainActivityHandler(CaptureExtendActivity activity,
                                   Collection<BarcodeFormat> decodeFormats,
                                   Map<DecodeHintType, ?> baseHints, String characterSet) {
            this.mActivity = activity;
            this.mPreview = activity.getViewfinderView();
            mDecodeThread = new DecodeThread(activity, decodeFormats, baseHints, characterSet);
            mDecodeThread.start();
            // Starts in SUCCESS, so no frame is requested until a restart_preview message arrives.
            mState = State.SUCCESS;
        }

        @Override
        public void handleMessage(Message message) {
            // restart_preview is accepted in any state, DONE included; it forces SUCCESS so
            // restartPreviewAndDecode moves on to PREVIEW.
            if (message.what == R.id.restart_preview) {
                mState = State.SUCCESS;
                restartPreviewAndDecode();

            } else if (message.what == R.id.decode_succeeded) {
                // Results are only taken in PREVIEW, so one arriving after a pause or quit is
                // dropped. Moving to SUCCESS first stops further frame requests, and zoom is reset
                // to 0 before the activity gets the result.
                if (mState == State.PREVIEW) {
                    mState = State.SUCCESS;
                    this.mPreview.zoomTo(0);//还原缩放
                    mActivity.handleDecode((Result) message.obj);// 解码成功，回调
                }

            } else if (message.what == R.id.decode_failed) {
                // We're decoding as fast as possible, so when one decode fails,
                // start another.
                if (mState == State.PREVIEW) {
                    mPreview.requestPreviewFrame(mDecodeThread.getHandler(),
                            R.id.decode);
                }

            } else if (message.what == R.id.return_scan_result) {
                mActivity.setResult(Activity.RESULT_OK, (Intent) message.obj);
                mActivity.finish();
            } else if (message.what == R.id.decode_image) {
                // The request is copied into a new message for the decode thread's handler,
                // keeping the same what and obj.
                Handler handler = mDecodeThread.getHandler();
                Message msg = Message.obtain(handler, R.id.decode_image);
                msg.obj = message.obj;
                handler.sendMessage(msg);
            } else if (message.what == R.id.decode_points) {
                // Zoom is stepped in only while previewing, and an exception from the zoom call is
                // ignored so that scanning goes on.
                if (mState == State.PREVIEW) {
                    try {
                        this.mPreview.increaseZoom();
                    } catch (Exception ex) {
                    }
                }
            } else if (message.what == R.id.decode_pause) {
                mState = State.DONE;
            } else if (message.what == R.id.quit) {
                quitSynchronously();
            }
        }

        /**
         * 清空DecodeThread以及Handler中的的消息
         */
        public void quitSynchronously() {
            // DONE is set first, so no frame request or success handling happens while the thread
            // shuts down. The join waits at most QUIT_WAIT_TIME (500 ms), and an interrupt just
            // ends the wait.
            mState = State.DONE;
            Message quit = Message.obtain(mDecodeThread.getHandler(), R.id.quit);
            quit.sendToTarget();
            try {
                // Wait at most half a second
                mDecodeThread.join(QUIT_WAIT_TIME);
            } catch (InterruptedException e) {
                // continue
            }

            // Be absolutely sure we don't send any queued up messages
            removeMessages(R.id.decode_succeeded);
            // Results already queued are removed, so none reaches the activity after shutdown.
            removeMessages(R.id.decode_failed);
        }

        private void restartPreviewAndDecode() {
            // The SUCCESS check keeps a second restart from asking for another frame while one is
            // already out.
            if (mState == State.SUCCESS) {
                mState = State.PREVIEW;
                mPreview.requestPreviewFrame(mDecodeThread.getHandler(),
                        R.id.decode);
            }
        }
    }

}
