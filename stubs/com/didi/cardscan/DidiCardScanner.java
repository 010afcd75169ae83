/*
 * Stand-in for the card-scan SDK's entry (the SDK class is not in the tree): it asks for the
 * camera through the SDK's permission helper, opens the scan page CardOcrScanActivity and turns
 * the page's result into a CardScanResult (0 recognised, 1 left by the user, 2 not recognised in
 * time, 3 no camera).
 */
package com.didi.cardscan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.cardscan.permission.ActivityResultListener;
import com.didi.cardscan.permission.CardScanPermissionHelper;
import com.didi.cardscan.permission.PermissionCheckHelper;
import com.didi.cardscan.permission.PermissionResultListener;
import com.didi.cardscan.util.CardOcrDialogUtil;
import com.didi.cardscan.view.CardOcrScanActivity;

public final class DidiCardScanner {
    private static final DidiCardScanner INSTANCE = new DidiCardScanner();
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final int REQUEST_CAMERA = 0x31;
    private static final int REQUEST_SCAN = 0x32;
    private ScanCallback mCallback;

    private DidiCardScanner() {
    }

    public static DidiCardScanner getInstance() {
        return INSTANCE;
    }

    public void setScanCallback(ScanCallback callback) {
        mCallback = callback;
    }

    public void scan(final Activity activity, String scanKey, boolean showGuide) {
        final CardScanPermissionHelper helper = CardScanPermissionHelper.init((FragmentActivity) activity);
        final Intent intent = new Intent(activity, CardOcrScanActivity.class)
                .putExtra(CardOcrScanActivity.EXTRA_SHOW_GUIDE, showGuide);
        if (PermissionCheckHelper.hasPermissions(activity, CAMERA)) {
            open(helper, intent);
            return;
        }
        helper.requestPermissions(CAMERA, REQUEST_CAMERA, new PermissionResultListener() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                if (PermissionCheckHelper.hasPermissions(activity, CAMERA)) {
                    open(helper, intent);
                    return;
                }
                CardOcrDialogUtil.showPermissionError(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deliver(3, null);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                        deliver(3, null);
                    }
                });
            }
        });
    }

    private void open(CardScanPermissionHelper helper, Intent intent) {
        helper.startActivityForResult(intent, REQUEST_SCAN, new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    deliver(0, data.getStringExtra(CardOcrScanActivity.EXTRA_CARD_NUMBER));
                } else if (resultCode == CardOcrScanActivity.RESULT_NOT_RECOGNIZED) {
                    deliver(2, null);
                } else if (resultCode == CardOcrScanActivity.RESULT_CAMERA_FAILED) {
                    deliver(3, null);
                } else {
                    deliver(1, null);
                }
            }
        });
    }

    private void deliver(int resultCode, String cardNumber) {
        if (mCallback != null) {
            mCallback.onScanResult(new CardScanResult(resultCode, cardNumber));
        }
    }
}
