/*
 * Hosts the entry screen: onCreate lets touches outside this window pass to the windows behind it,
 * sets the layout, then goes straight to onPrivacyAllow without waiting for any consent result.
 * That creates the dispatcher and binds it to this activity, and onDestroy releases it, so the
 * dispatcher lives only as long as the activity.
 */
package com.didi.nav.driving.entrance.scheme.dididriving;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.nav.driving.entrance.permission.PrivacyPermissionHelper;
import com.didi.nav.driving.sdk.entrance.R;

/**
 * @see DiDiDrivingDispatcher
 */
public class DiDiDrivingEntranceActivity extends AppCompatActivity {

    /**
     * Stays null until onPrivacyAllow runs, which is why onDestroy checks it before releasing.
     */
    private DiDiDrivingDispatcher mDispatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //窗口区域外的触摸事件交给后面的窗口处理
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);


        setContentView(R.layout.activity_self_driving_driver_entrance);

        new PrivacyPermissionHelper();

        //直接允许
        onPrivacyAllow();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Each call replaces mDispatcher with a new instance bound to this activity; onCreate is its
     * only caller.
     */
    private void onPrivacyAllow() {
        mDispatcher = new DiDiDrivingDispatcher();

        mDispatcher.init(this);
    }

    private void switchToOldSelfHomePage() {
        Uri uri = Uri.parse("driver_dididriving://driver_selfdriving/");

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        PackageManager pm = getPackageManager();
        // resolveActivity is checked first because startActivity throws ActivityNotFoundException
        // when nothing handles the scheme; with no handler or no PackageManager, nothing starts.
        if (pm != null && pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDispatcher != null) {
            mDispatcher.release();
        }
    }

}
