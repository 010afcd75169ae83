/*
 * Runs a QR scanner that reads from the live camera or from a picked album image, and turns the
 * decoded text into an activity result or a route jump. Camera decoding goes through
 * CaptureManager, which pauses itself on each hit and calls onBarCodeResultGot. Album images are
 * decoded on a worker thread and then join the same method. The mScanResults field is filled by
 * the multi-code filter, then read and cleared by the tracking reports, while mScanStartTime is
 * reset on every resume. Camera and storage permissions are requested at runtime, with a delayed
 * hint view and a dialog that opens the settings page after a denial.
 */
package com.garmetro.charge.scan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.didi.commoninterfacelib.permission.PermissionUtil;
import com.didi.dqr.BarcodeFormat;
import com.didi.multicode.view.ProgressDialog;
import com.didi.sdk.util.ToastHelper;
import com.didi.thanos.cf.RouteUtil;
import com.didi.util.ImageDecoder;
import com.didi.zxing.zxingbarcode.analyzer.BarcodeResult;
import com.didi.zxing.zxingbarcode.core.CaptureManager;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.garmetro.charge.R;
import com.garmetro.charge.application.InitialLauncher;
import com.garmetro.charge.config.AppConfig;
import com.garmetro.charge.interfaces.IPermissionTipsHandler;
import com.garmetro.charge.launch.LocalLauncherActivity;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.ui.ac.MainActivity;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.utils.StaticUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scan screen: decodes QR codes from the camera or an album image and hands the text back to a
 * caller that started it for a result, or else routes it to a station-detail or cost-confirm
 * page, then finishes. Reports one scan-performance event per
 * outcome.
 */
public class ScanActivity extends AppCompatActivity implements IPermissionTipsHandler {

    /**
     * Distinct request codes let onActivityResult and onRequestPermissionsResult tell the album
     * pick, the camera request and the storage request apart.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 10010;
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 10011;
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 10012;

    private DecoratedBarcodeView decoratedBarcodeView;
    private LinearLayout llScanLight;
    private ImageView ivScanLight;
    private TextView tvScanLight;
    private ImageView ivScanFromAlbum;
    private LinearLayout llMenuClose;

    /**
     * Mirrors the torch state, so openLight and closeLight can skip repeated calls and the toggle
     * button knows which of them to use.
     */
    private boolean is_light_on = false;
    /**
     * Parsed with Color.parseColor in initCustomView to tint the points drawn on detected codes.
     */
    private String colorResultPoint = "#FF6600";

     /**
      * When several codes are seen at once, a result containing either prefix is preferred; such a
      * result also has everything up to its last slash cut off before routing.
      */
     private  final String epowerFilterConditions = "https://charge.example/";
     private  final String didiFilterConditions = "https://short.example/";

    /**
     * Set on every onResume; the tracking reports subtract it from the current time to get
     * scan_duration in milliseconds.
     */
    private long mScanStartTime;

    /**
     * Bound to the main looper, so delayed tips and restarts touch views on the UI thread;
     * onDestroy clears all of its pending callbacks.
     */
    private Handler UIHandler = new Handler(Looper.getMainLooper());
    /**
     * Chooses which hint view showPermissionTips reveals and holds the last permission asked for;
     * the empty start value matches no case.
     */
    private String mCurrentRequestPermission = "";
    /**
     * Posted 500 ms ahead of a runtime request and removed when the result arrives, so the hint
     * appears only if the system dialog stays open that long.
     */
    private Runnable showPermissionTipRunnable = () -> showPermissionTips();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果是3dtouch的方式打开扫一扫，则先判断，是否已同意了隐私协议并登录
        try {
            // A shortcut launch needs privacy consent and a login; without them the user is sent
            // to the launcher or the main screen and this activity finishes.
            if (StaticUtils.isFrom3DTouch(this)) {
                OmegaUtils.trackEvent("charge_chc_longckiconscan_ck");

                if (!PrivacyUtils.isAuthorization()) {
                    Toast.makeText(this, "请授权后再进行扫码", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LocalLauncherActivity.class));
                    finish();
                } else {
                    // Runs only once consent is given, before the login state is read.
                    InitialLauncher.initMainProcess();
                    if (!LoginController.getInstance().isLoginNow()) {
                        Toast.makeText(this, "请登录后再进行扫码", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }
                }
            }
        } catch (Throwable e) {
            // Errors from the shortcut checks are printed and swallowed, so the scan screen is
            // still built.
            e.printStackTrace();
        }

        // Keeps the display awake while the camera preview is up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_code_scan);
        // Views must be bound first, because initCapture hands decoratedBarcodeView to the
        // CaptureManager.
        initCustomView();

        initCapture();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android6.0需要动态获取权限
            if (!PermissionUtil.checkPermissionAllGranted(getApplicationContext(), new String[]{Manifest.permission.CAMERA})) {
                mCurrentRequestPermission = Manifest.permission.CAMERA;
                // Without camera permission, initCapture has already skipped starting the camera;
                // the grant path in onRequestPermissionsResult calls it again.
                UIHandler.postDelayed(showPermissionTipRunnable, 500);
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION_CAMERA);
            }
        }
    }

    /**
     * Below Android 6.0 permissions are granted at install time, so the answer there is always
     * true.
     */
    private boolean getHasCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android6.0需要动态获取权限
            if (!PermissionUtil.checkPermissionAllGranted(getApplicationContext(), new String[]{Manifest.permission.CAMERA})) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shown after a camera denial. "去授权" opens the system permission page and, on grant, rebuilds
     * the capture and resumes scanning; "取消" closes the scanner, which cannot work without the
     * camera.
     */
    private void showNoCameraPermissionDialog() {
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .asConfirm("相机权限授权", "相机权限授权失败，如需继续使用\"扫一扫\"功能，请点击\"去授权\"重新获取相机权限",
                        "取消", "去授权",
                        () -> {
                            //去授权
                            XXPermissions.startPermissionActivity(this, Manifest.permission.CAMERA, new OnPermissionPageCallback() {
                                @Override
                                public void onGranted() {
                                    initCapture();
                                    restartScan();
                                }

                                @Override
                                public void onDenied() {
                                    OnPermissionPageCallback.super.onDenied();
                                }
                            });
                        }, () -> {
                    //取消，关闭扫一扫界面
                    finish();
                }, false).show();
    }

    /**
     * Works like the camera dialog but for album access; a grant opens the picker, and cancel
     * leaves the scanner running.
     */
    private void showNoStoragePermissionDialog() {
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .asConfirm("相册权限授权", "相册权限授权失败，如需继续使用\"选择图片\"识别功能，请点击\"去授权\"重新获取相册权限",
                        "取消", "去授权",
                        () -> {
                            //去授权
                            XXPermissions.startPermissionActivity(this, Manifest.permission.READ_EXTERNAL_STORAGE, new OnPermissionPageCallback() {
                                @Override
                                public void onGranted() {
                                    getImageFromAlbum();
                                }

                                @Override
                                public void onDenied() {
                                    OnPermissionPageCallback.super.onDenied();
                                }
                            });
                        }, () -> {
                    //取消
                }, false).show();
    }

    private void initCustomView() {
        decoratedBarcodeView = findViewById(R.id.scan_surface_view);
        // mBarcodeFormats is filled by its field initializer when the object is constructed, so it
        // is ready here and limits decoding to QR codes.
        decoratedBarcodeView.setDecodeFormats(mBarcodeFormats);

        decoratedBarcodeView.enableAnimate(true);
        //识别二维码时设置支持多码扫描
        decoratedBarcodeView.setSupportMultipleQRCodesScan(true);
        //设置识别点颜色
        decoratedBarcodeView.getViewFinder().setPointColor(Color.parseColor(colorResultPoint));
        //更新预览框提示语
        decoratedBarcodeView.setStatusText(getResources().getString(R.string.code_scan_tips));
        //设置二维码识别点半径
        decoratedBarcodeView.getViewFinder().setPointRadius(getResources().getDimensionPixelSize(R.dimen.dp_14));
        decoratedBarcodeView.getViewFinder().setPointStrokeRadius(getResources().getDimensionPixelSize(R.dimen.dp_16));
        //不显示扫码框
        decoratedBarcodeView.getViewFinder().showScanFrame(false);
        // Used when one frame holds several codes: apply narrows the set shown to the user, and
        // end receives the final set.
        decoratedBarcodeView.setFilterMultipleQRCodes(new DecoratedBarcodeView.FilterMultipleQRCode() {
            @Override
            public BarcodeResult[] apply(BarcodeResult[] results) {
                //多个条码识别结果进行筛选
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Streams need API 24, so on older versions every result is kept. Example:
                    // among three codes where one contains a filter prefix, only that one is
                    // returned; if none match, all three come back.
                    BarcodeResult[] data = Arrays.stream(results).filter(barcodeResult -> !TextUtils.isEmpty(barcodeResult.getText()) && (barcodeResult.getResult().getText().contains(epowerFilterConditions) || barcodeResult.getResult().getText().contains(didiFilterConditions))).toArray(BarcodeResult[]::new);
                    if (data.length > 0) {
                        return data;
                    }
                }
                return results;
            }

            @Override
            public void end(BarcodeResult[] barcodeResults) {
                //多个条码识别结果展示结束，更新UI
                if (barcodeResults != null && barcodeResults.length > 0 && decoratedBarcodeView != null) {
                    // Switches the status line to the choose-a-code hint once at least one point
                    // is shown.
                    decoratedBarcodeView.setStatusText(getResources().getString(R.string.code_scan_result_tips));
                }
                //暂存结果
                mScanResults = barcodeResults;
            }
        });

        llScanLight = findViewById(R.id.ll_scan_light);
        ivScanLight = findViewById(R.id.iv_scan_light);
        tvScanLight = findViewById(R.id.tv_scan_light);
        ivScanFromAlbum = findViewById(R.id.iv_scan_album);

        llMenuClose = findViewById(R.id.ll_menu_close);
        // Closing from the menu counts as a failed scan in finishScan.
        llMenuClose.setOnClickListener(view -> finishScan());

        llScanLight.setOnClickListener(view -> {
            if (is_light_on)
                closeLight();
            else
                openLight();
        });

        ivScanFromAlbum.setOnClickListener(view -> {
            OmegaUtils.trackEvent("charge_chc_scanimgupload_ck");
            // When permission is missing, the request is sent and the picker opens later from
            // onRequestPermissionsResult.
            if (checkStoragePermission()) {
                getImageFromAlbum();
            }
        });
    }

    /**
     * Rebuilt by every initCapture call; the lifecycle methods forward to whichever instance is
     * current.
     */
    CaptureManager captureManager;
    private ArrayList<BarcodeFormat> mBarcodeFormats = new ArrayList<BarcodeFormat>() {
        {
            add(BarcodeFormat.QR_CODE);
        }
    };

    final void initCapture() {
        // The manager is created even without permission, so onResume and onPause have a target;
        // the camera and decoding start only when permission is held.
        captureManager = new CaptureManager(this, decoratedBarcodeView, true);
        if (getHasCameraPermission()) {
            if (captureManager != null) {
                captureManager.startCamera();
                captureManager.decodeContinuous(result -> {
                    //取消连续扫描
                    captureManager.onPause();
                    onBarCodeResultGot(result.getText());
                });
            }
        }
    }

    /**
     * The chosen image returns to onActivityResult under REQUEST_CODE_PICK_IMAGE; a failure to
     * start the picker is only printed.
     */
    public void getImageFromAlbum() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            return;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = 0;
            // Write permission is checked, but both write and read are requested;
            // onRequestPermissionsResult looks only at the first entry.
            permissionCheck = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                mCurrentRequestPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                UIHandler.postDelayed(showPermissionTipRunnable, 500);
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_STORAGE);
                // Returning false after sending the request stops the click handler; the picker
                // opens from the permission result instead.
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Set by the multi-code end callback; cleared by both reports, showScanFailed, back press and
     * onDestroy.
     */
    private BarcodeResult[] mScanResults = null;

    /**
     * Empty text and blacklisted text both show a toast and restart scanning after 2.5 s. Any
     * other text goes back to the caller or routes to a page, and finishes the activity.
     */
    private void onBarCodeResultGot(final String result) {

        if (!TextUtils.isEmpty(result)) {
            // Success is reported before the blacklist check, so a blacklisted code still counts
            // as a successful scan.
            reportScanSuccess(result);
            //检测滴滴的二维码扫码协议
            if (ScanUtil.isResultInBlackList(result)) {
                ToastHelper.showShortInfo(this, R.string.qr_code_not_support);
                // After 2.5 s, showScanFailed drops the stored results and resumes the capture
                // manager that paused on the hit.
                UIHandler.postDelayed(() -> showScanFailed(), 2500);
                return;
            }
            String encodeStr = result;
            try {
                // The whole text is URL-encoded for the code query parameter; if encoding throws,
                // the raw text is used.
                encodeStr = URLEncoder.encode(encodeStr, "UTF-8");
            } catch (Exception encodeException) {
                encodeException.printStackTrace();
            }

            String qrcode = result;
            if (result.contains(epowerFilterConditions) || result.contains(didiFilterConditions)) {
                // Only filtered URLs are trimmed to the part after the last slash. Example: a
                // result ending in "/charge-detail?autoDownLock=1&id=42" gives qrcode
                // "charge-detail?autoDownLock=1&id=42", while a result ending in "/" gives an
                // empty qrcode and falls to the empty-result toast below.
                int lastSlash = result.lastIndexOf('/') + 1;
                qrcode = result.substring(lastSlash);
            }
            if (!TextUtils.isEmpty(qrcode)) {
                if (!StaticUtils.isFrom3DTouch(this)) {
                    // Started for a result (ScanUtil.startScan): the caller opens the page for
                    // the text, so it goes back unrouted.
                    setResult(RESULT_OK, new Intent().putExtra(ScanUtil.SCAN_RESULT, result));
                    finish();
                    return;
                }
                // These three substring checks choose the station-detail route with
                // autoDownLock=1; every other code goes to the cost-confirm page.
                if (qrcode.contains("charge-detail") && qrcode.contains("autoDownLock")
                        && qrcode.contains("id")) {
                    // The class [?|&] matches '?', '|' or '&' before "id=", and the group stops at
                    // the next '&' or '#'. Example: "...&id=A%2FB" captures "A%2FB", which decodes
                    // to "A/B".
                    String pattern = "[?|&]id=([^&#]*)";
                    Pattern patternObj = Pattern.compile(pattern);
                    Matcher matcher = patternObj.matcher(qrcode);

                    if (matcher.find()) {
                        String id = matcher.group(1);
                        try {
                            id = URLDecoder.decode(id, "UTF-8");
                            RouteUtil.jump(ScanActivity.this,
                                    AppConfig.STATION_DETAIL + "&code=" + encodeStr
                                            + "&autoDownLock=1&id=" + id);
                        } catch (Exception e) {
                            // If decoding the id throws, the id is dropped and the page gets only
                            // the code.
                            RouteUtil.jump(ScanActivity.this,
                                    AppConfig.STATION_DETAIL + "&code=" + encodeStr + "&autoDownLock=1");
                            e.printStackTrace();
                        }
                    } else {
                        RouteUtil.jump(ScanActivity.this,
                                AppConfig.STATION_DETAIL + "&code=" + encodeStr + "&autoDownLock=1");
                    }
                } else {
                    RouteUtil.jump(ScanActivity.this,
                            AppConfig.COST_CONFIRM + "&code=" + encodeStr);
                }
                // Finishing here sends no failure report, because reportScanSuccess has already
                // fired.
                ScanActivity.this.finish();
                return;
            }
        }
        // Empty text sends no report; a non-empty text whose trimmed qrcode is empty was already
        // reported as a success. Either way, scanning resumes after 2.5 s.
        ToastHelper.showShortInfo(this,"二维码解析为空");
        UIHandler.postDelayed(() -> showScanFailed(), 2500);
    }

    /**
     * Joins the texts with commas and no trailing comma, e.g. ["A","B","C"] becomes "A,B,C"; an
     * empty array gives "".
     */
    private String buildQRCodeArray(BarcodeResult[] resultsArray) {
        if (resultsArray == null) {
            return "";
        }
        StringBuilder resultsStr = new StringBuilder();
        for (int i = 0; resultsArray != null && i < resultsArray.length; i++) {
            resultsStr.append(resultsArray[i].getText());
            if (i != resultsArray.length - 1) {
                resultsStr.append(",");
            }
        }
        return resultsStr.toString();
    }

    /**
     * 埋点：扫码成功
     */
    private void reportScanSuccess(String selectString) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("status", 1); //1-扫码成功，0-扫码失败
            // Without a stored multi-code set, the single chosen text counts as one code and also
            // stands in as the whole array.
            map.put("qr_code_count", mScanResults != null ? mScanResults.length : 1); // 检测到的二维码个数，如果检测失败，则为0
            map.put("qr_code_array", mScanResults == null ? selectString : buildQRCodeArray(mScanResults)); //识别到的全部二维码内容，多个内容用逗号分割
            map.put("qr_code_select", selectString);//最终使用的二维码内容

            // Measured from the last onResume, so coming back from the album picker restarts the
            // clock.
            long duration = System.currentTimeMillis() - mScanStartTime;
            map.put("scan_duration", duration);
            OmegaUtils.trackEvent("charge_chc_scan_performance_bt", map);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally, so a later report never reuses this set even when tracking
            // throws.
            mScanResults = null;
        }
    }

    /**
     * 埋点：扫码失败
     * 如果是扫码失败关闭扫一扫界面的，包括返回或者退出，都判定为失败
     */
    private void reportScanFailed() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("status", 0); //1-扫码成功，0-扫码失败
            // Failure counts 0 codes when no set was stored, unlike success, which counts 1.
            map.put("qr_code_count", mScanResults != null ? mScanResults.length : 0);
            map.put("qr_code_array", mScanResults == null ? "" : buildQRCodeArray(mScanResults));
            map.put("qr_code_select", "");
            long duration = System.currentTimeMillis() - mScanStartTime;
            map.put("scan_duration", duration);
            OmegaUtils.trackEvent("charge_chc_scan_performance_bt", map);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            mScanResults = null;
        }
    }

    /**
     * 展示扫码失败
     */
    private void showScanFailed() {
        // Drops the stored set so the next report starts fresh.
        mScanResults = null;
        //返回扫一扫界面，继续扫描
        restartScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also resumes a manager that paused itself after a hit.
        if (captureManager != null)
            captureManager.onResume();
        //记录扫码开始的时间
        mScanStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decoding stops while the activity is hidden, for example while the album picker is open.
        if (captureManager != null)
            captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        if (captureManager != null)
            captureManager.onDestroy();
        // Removes the pending tip runnable and any 2.5 s restart, so neither runs after destroy.
        UIHandler.removeCallbacksAndMessages(null);
        mScanResults = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //如果正在展示识别结果，不结束识别过程
        if (decoratedBarcodeView != null && decoratedBarcodeView.getViewFinder().isShowPoints()) {
            restartScan();
            mScanResults = null;
        } else {
            finishScan();
        }
    }


    /**
     * Resumes a manager paused by a hit and restores the default status hint; it does nothing if
     * initCapture has not run.
     */
    final void restartScan() {
        if (captureManager != null && decoratedBarcodeView != null) {
            captureManager.onResume();
            decoratedBarcodeView.setStatusText(getResources().getString(R.string.code_scan_tips));
        }
    }

    private void finishScan() {
        //退出扫码界面
        reportScanFailed();
        // Failure is reported and the torch switched off before finishing; the enter animation is
        // 0, so only the slide-out plays.
        closeLight();
        finish();
        overridePendingTransition(0, R.anim.mn_scan_activity_bottom_out);
    }

    private void openLight() {
        // The guard makes repeat calls no-ops; captureManager must exist, which holds once
        // onCreate has run initCapture.
        if (is_light_on) return;
        is_light_on = true;
        captureManager.setTorchOn();
        ivScanLight.setImageResource(R.drawable.icon_flash_light_opened);
        tvScanLight.setText(getResources().getString(R.string.close_scan_light_hint));
    }

    private void closeLight() {
        // Also called from finishScan, where the guard skips the torch call if it is already off.
        if (!is_light_on) return;
        is_light_on = false;
        captureManager.setTorchOff();
        ivScanLight.setImageResource(R.drawable.icon_flash_light_closed);
        tvScanLight.setText(getResources().getString(R.string.open_scan_light_hint));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            // A cancelled pick or null data does nothing here; the camera comes back through
            // onResume.
            if ((resultCode == RESULT_OK)) {
                if (data == null) {
                    return;
                }

                ProgressDialog.show(this);
                final Uri uri = data.getData();

                // Glide's submit(...).get() blocks, so loading and decoding run on a new thread
                // and the outcome returns through runOnUiThread.
                new Thread(() -> {
                    try {
                        // fitCenter with 800x800 scales the image to fit inside that box, and
                        // RGB_565 uses 2 bytes per pixel instead of 4, which keeps memory low for
                        // large photos.
                        Bitmap bmp = Glide.with(this).asBitmap().load(uri).format
                                (DecodeFormat.PREFER_RGB_565).fitCenter().submit(800, 800).get();

                        int bmpWidth = bmp.getWidth();
                        int bmpHeight = bmp.getHeight();
                        int[] pixels = new int[bmpWidth * bmpHeight];
                        bmp.getPixels(pixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
                        final String result = ImageDecoder.syncDecodeQRCode(this, bmp);
                        runOnUiThread(() -> {
                            ProgressDialog.dismissDialog();
                            // Null or empty text shows the not-found toast; any other text goes
                            // through the same handler as camera hits.
                            if (TextUtils.isEmpty(result)) {
                                Toast.makeText(this, "未发现二维码，请重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            onBarCodeResultGot(result);
                        });
                    } catch (Exception e) {
                        // Any load or decode exception dismisses the progress dialog and shows the
                        // same not-found toast.
                        runOnUiThread(() -> {
                            ProgressDialog.dismissDialog();
                            Toast.makeText(this, "未发现二维码，请重试", Toast.LENGTH_SHORT).show();
                        });
                        e.printStackTrace();
                    }
                }).start();
            }
        }
    }


    /**
     * 动态权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //取消Runnable逻辑
        UIHandler.removeCallbacks(showPermissionTipRunnable);
        //隐藏动态权限申请提示
        hidePermissionTips();

        //对返回的权限申请结果，进行判断
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_CAMERA:
                // Only the first entry is checked. A grant rebuilds the capture, because the
                // earlier initCapture skipped the camera, and then resumes scanning.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initCapture();
                    restartScan();
                } else {
                    //应用动态申请权限，判断是否再次申请权限
                    if (!PermissionUtil.checkPermissionAllGranted(getApplicationContext(), new String[]{Manifest.permission.CAMERA})) {
                        showNoCameraPermissionDialog();
                    }
                }
                break;
            case REQUEST_CODE_PERMISSION_STORAGE:
                // The first entry is the write permission requested in checkStoragePermission; a
                // grant opens the picker right away.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImageFromAlbum();
                } else {

                    //应用动态申请权限，判断是否再次申请权限
                    if (!PermissionUtil.checkPermissionAllGranted(getApplicationContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        showNoStoragePermissionDialog();
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showPermissionTips() {
        //根据未同意的动态申请权限，决定展示权限申请提示的view
        switch (mCurrentRequestPermission) {
            // Each case reveals the hint that matches the permission being requested.
            case Manifest.permission.CAMERA:
                findViewById(R.id.layout_camera_permission_tips).setVisibility(View.VISIBLE);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                findViewById(R.id.layout_album_permission_tips).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void hidePermissionTips() {
        // Both hints are hidden, whichever one was shown.
        findViewById(R.id.layout_camera_permission_tips).setVisibility(View.GONE);
        findViewById(R.id.layout_album_permission_tips).setVisibility(View.GONE);
    }
}
