/*
 * Shows a fixed bind-card success screen with a white status bar and toolbar and a region-based
 * title, then closes itself three seconds after creation. The close is a delayed finish posted on
 * the activity's own Handler, and onDestroy clears that Handler's queue. CreditCardActivity.launch
 * opens this screen when the sign-status query returns status 1 or 4.
 */
package com.didi.sdk.payment.creditcard.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.widget.Toolbar;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.fastframe.view.BaseActivity;
import com.didi.sdk.pay.sign.util.AreaWordUtil;
import com.didi.sdk.payment.R;

@Deprecated
public class BindCardSuccessActivity extends BaseActivity {

    private Handler handler = new Handler();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BindCardSuccessActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before the layout is inflated, so the
        // inflated views pick it up.
        initStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_bind_card_success);
        initTitleBar();
        // 3000 ms: the screen closes itself about three seconds after it is created, with no user
        // action.
        finishDelay(3000);
    }

    private void initStatusBar() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, getResources().getColor(R.color.white));
    }

    private void initTitleBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.WHITE);
        }
        setTitle(getString(AreaWordUtil.getCreditCardTitleResId()));
    }

    private void finishDelay(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delayMillis);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed finish, so a screen closed early (for example with back) does
        // not run finish after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadContentView(Bundle bundle) {
    }
}
