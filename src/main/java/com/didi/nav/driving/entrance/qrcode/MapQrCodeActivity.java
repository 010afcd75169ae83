/*
 * QR code scanning screen built on BaseQrCodeScanActivity. It supplies its own layout with a close
 * button and a torch button. When the base class reports a scan, non-empty text is returned to the
 * calling activity with result code 1001 under the extra "resultText", and the screen finishes.
 * When the base class reports a torch state change, the torch icon is swapped to match.
 */
package com.didi.nav.driving.entrance.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.map.lib.activity.IDolphinActivity;
import com.didi.nav.driving.sdk.entrance.R;
import com.didi.zxing.zxingbarcode.analyzer.BarcodeResult;
import com.didi.zxing.zxingbarcode.BaseQrCodeScanActivity;

public class MapQrCodeActivity extends BaseQrCodeScanActivity implements IDolphinActivity {

    private RelativeLayout ivClose;
    private ImageView ivFlash;

    // 用来记录相邻的两次扫码结果
    private String mLastScanResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getCustomLayoutResId() {
        return R.layout.selfdriving_activity_map_qr_code;
    }

    @Override
    protected void initCustomView() {
        // The cast requires this id to be a RelativeLayout in the layout; any other view type
        // throws ClassCastException.
        ivClose = (RelativeLayout) findViewById(R.id.map_qr_code_iv_scanner_close);
        ivFlash = (ImageView) findViewById(R.id.map_qr_code_iv_flash_light);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon does not change here; it is updated in onTorchStateChanged.
                notifyTorchStateChanged();
            }
        });
    }

    private void onBarCodeResultGot(BarcodeResult barcodeResult) {
        String result = barcodeResult.getText();
        // Empty or null scan text is ignored, and the screen stays open.
        if(!TextUtils.isEmpty(result)) {
            if (result.equals(mLastScanResult)) {
                return;
            }
            // The field holds the result only while dispatchQrCode runs, and is reset to null
            // straight after.
            mLastScanResult = result;
            dispatchQrCode(result);
            mLastScanResult = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLastScanResult = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void dispatchQrCode(String result) {
        final Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("resultText", result);
        mIntent.putExtras(mBundle);
        // The caller must check result code 1001 and read the text from the "resultText" extra.
        this.setResult(1001, mIntent);
        finish();
    }

    @Override
    public void onBarCodeResult(BarcodeResult result) {
        onBarCodeResultGot(result);
    }

    @Override
    public void onTorchStateChanged(boolean torchOn) {
        if(torchOn){
            ivFlash.setImageResource(R.drawable.didimap_qrcode_flashlight_on_selector);
        } else {
            ivFlash.setImageResource(R.drawable.didimap_qrcode_flashlight_off_selector);
        }
    }

    @Override
    protected boolean isAutoLight() {
        return false;
    }
}
