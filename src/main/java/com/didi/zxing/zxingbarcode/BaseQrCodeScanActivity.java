/*
 * Base screen for camera barcode scanning. onCreate sets the root layout, inflates a subclass's
 * custom layout into a placeholder and finds the barcode view. It then wraps that view in a
 * CaptureManager and starts the camera only if camera permission is held; otherwise it requests
 * the permission first. Each decoded result pauses capture before it reaches onBarCodeResult.
 * Torch state lives in torchOn, which both the capture manager's listener and user toggles update,
 * and an optional light sensor can switch the torch on in the dark. onDestroy turns the torch off,
 * releases capture and unregisters the sensor.
 */
package com.didi.zxing.zxingbarcode;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.didi.commoninterfacelib.permission.IntentUtil;
import com.didi.commoninterfacelib.permission.PermissionUtil;
import com.didi.commoninterfacelib.permission.TheOneBaseActivity;
import com.didi.dqr.statistics.DqrStatisticsWrapper;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.zxing.R;
import com.didi.zxing.scan.util.ActivityCompatUtils;
import com.didi.zxing.scan.util.TopPermissionViewHelper;
import com.didi.zxing.zxingbarcode.core.CaptureManager;
import com.didi.zxing.zxingbarcode.core.LightSensorManager;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;

public abstract class BaseQrCodeScanActivity extends TheOneBaseActivity implements IQrCodeOperation.IBarcodeCallback, IQrCodeOperation.ITorchStateChangedListener{

    protected CaptureManager mCaptureManager;
    private LightSensorManager lightSensorManager;
    private boolean mFlashLightClickedByUser;

    private final Logger log = LoggerFactory.getLogger(BaseQrCodeScanActivity.class.getSimpleName());

    protected boolean getHasCameraPermission() {
        boolean hasCameraPermission = true;
        // Runtime permissions only exist from API 23, so older devices are treated as already
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasCameraPermission = PermissionUtil.checkPermissionAllGranted(getApplicationContext(), Manifest.permission.CAMERA);
        }
        return hasCameraPermission;
    }

    private DecoratedBarcodeView mBarCodeView;
    private boolean torchOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root layout must contain qr_code_custom_view and bv_scanner_container, because
        // initView looks both up by id.
        setContentView(getRootLayoutResId());

        // initView must run before initCapture: CaptureManager is built with the mBarCodeView
        // found there, and swapping the calls would pass it null.
        initView();
        initCapture();
    }

    protected int getRootLayoutResId() {
        return R.layout.zxing_next_scan;
    }

    public static final int REQUEST_CODE_CAMERA_PERMISSION = 1008;


    protected int cameraPermissionTitleRes() {
        return R.string.qr_code_scan_camera_permission_title_text;
    }

    protected int cameraPermissionDescRes() {
        return R.string.qr_code_scan_camera_permission_desc_text;
    }

    /**
     * With permission the camera starts at once. Without it, an explanatory banner is shown over
     * the decor view after a 100 ms delay and the system request is made;
     * onRequestPermissionsResult starts the camera when the user grants it.
     */
    private void checkPermission() {
        if (getHasCameraPermission()) {
            if (mCaptureManager != null) {
                mCaptureManager.startCamera();
            }
        } else {
            // The helper is created once and reused on later calls, and only when the decor view
            // is a ViewGroup it can attach to.
            if (topPermissionViewHelper == null && getWindow() != null && getWindow().getDecorView() instanceof ViewGroup) {
                topPermissionViewHelper = new TopPermissionViewHelper((ViewGroup) getWindow().getDecorView());
            }
            if (topPermissionViewHelper != null) {
                topPermissionViewHelper.showViewDelayed(cameraPermissionTitleRes(), cameraPermissionDescRes(), 100);
            }

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
        }
    }

    protected abstract int getCustomLayoutResId();

    protected abstract void initCustomView();

    private void initView() {
        LayoutInflater layoutInflater = getLayoutInflater();
        // A subclass returning 0 gets no custom overlay, but initCustomView is still called.
        if (getCustomLayoutResId() != 0) {
            layoutInflater.inflate(getCustomLayoutResId(), (ViewGroup) findViewById(R.id.qr_code_custom_view));
        }
        mBarCodeView = findViewById(R.id.bv_scanner_container);
        initCustomView();
    }

    protected boolean isAutoLight() {
        return false;
    }

    private void initAutoFlash() {
        if (isAutoLight()) {
            lightSensorManager = new LightSensorManager(this);
            // This listener only ever turns the torch on, never off. It fires on a dark reading
            // while the torch is off and the user has not switched it off by hand; brighter
            // readings are ignored.
            LightSensorManager.OnLightEventListener lightSensorListener = isDark -> {
                if (isDark && !torchOn && !mFlashLightClickedByUser) {
                    if (mCaptureManager != null) {
                        mCaptureManager.setTorchOn();
                    }
                    torchOn = true;
                }
            };
            lightSensorManager.setListener(lightSensorListener);
            lightSensorManager.register();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeInner();
    }

    protected void resumeInner() {
        // Without permission the camera stays closed here and is opened only by the grant
        // callback.
        if (mCaptureManager != null && getHasCameraPermission()) {
            mCaptureManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCaptureManager != null) {
            mCaptureManager.onPause();
        }
        // Dismissing here keeps the permission dialog from outliving the paused screen.
        dissPermissionDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseCapture();
    }

    private void initCapture() {
        mCaptureManager = new CaptureManager(this, mBarCodeView);
        // The camera may already be started here, before the torch listener and decode callback
        // are registered just below.
        checkPermission();
        mCaptureManager.setTorchListener(new CaptureManager.TorchListener() {
            @Override
            public void onTorchOn() {
                torchOn = true;
                BaseQrCodeScanActivity.this.onTorchStateChanged(true);
            }

            @Override
            public void onTorchOff() {
                torchOn = false;
                BaseQrCodeScanActivity.this.onTorchStateChanged(false);
            }
        });
        // Capture pauses before the result is delivered, so no further frames are decoded while
        // the subclass handles this one; scanning restarts through resumeInner, for example on the
        // next onResume.
        mCaptureManager.decodeContinuous(barcodeResult -> {
            if(mCaptureManager != null){
                mCaptureManager.onPause();
            }
            onBarCodeResult(barcodeResult);
        });
        initAutoFlash();
    }
    private AlertDialog mPermissionDialog;

    private TopPermissionViewHelper topPermissionViewHelper;


    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        log.info("BaseQrCodeScanActivity#onRequestPermissionsResult");
        // The result can arrive after onDestroy, when capture has already been released.
        if (ActivityCompatUtils.isDestroyed(this)) return;
        // An empty grantResults means the request was cancelled; nothing happens then and the
        // banner is not removed.
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION && grantResults.length != 0) {
            if (topPermissionViewHelper != null) {
                topPermissionViewHelper.removeIfNeeded();
            }
            // The grant check runs on a pool thread. startCamera is posted back to the UI thread
            // and skipped if the activity is finishing by then. A denial only records "permission"
            // as a statistics reason.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (mCaptureManager != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (mCaptureManager != null) {
                                        mCaptureManager.startCamera();
                                    }
                                }
                            });
                        }
                        return;
                    } else {
                        DqrStatisticsWrapper.getWrapper().stashReason("permission");
                    }
                }
            });
        }
    }

    protected void showPermissionDialog(String[] permissions) {
        // Only the first permission is passed to the dialog, and its button closes the activity.
        mPermissionDialog = IntentUtil.showPermissionDialog(this, permissions[0], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void dissPermissionDialog() {
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            try {
                mPermissionDialog.dismiss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * This toggle handles a user tap. Turning the torch off also sets mFlashLightClickedByUser,
     * which stops auto-light from relighting it until releaseCapture clears the flag. For example:
     * the sensor lights the torch, the user taps it off, and a later dark reading is then ignored.
     */
    protected void notifyTorchStateChanged() {
        if (torchOn) {
            mFlashLightClickedByUser = true;
            mCaptureManager.setTorchOff();
            torchOn = false;
        } else {
            mCaptureManager.setTorchOn();
            torchOn = true;
        }
    }

    /**
     * The torch is switched off before pause and destroy. Nulling mCaptureManager turns any later
     * decode or permission callbacks into no-ops.
     */
    private void releaseCapture() {
        if (mCaptureManager != null) {
            if (torchOn) {
                mCaptureManager.setTorchOff();
            }
            mCaptureManager.onPause();
            mCaptureManager.onDestroy();
            mCaptureManager = null;
        }
        if (lightSensorManager != null) {
            lightSensorManager.unregister();
        }
        mFlashLightClickedByUser = false;
    }
}
