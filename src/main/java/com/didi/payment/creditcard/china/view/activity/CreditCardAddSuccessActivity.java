/*
 * Shows a confirmation page after a card is bound and closes it automatically after three seconds,
 * or earlier when the title bar's back button is tapped. Pending work on the handler is removed in
 * onDestroy, so a page that was closed early does not get a second finish from the delayed task.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.payment.creditcard.R;
import com.didi.sdk.view.titlebar.CommonTitleBar;

public class CreditCardAddSuccessActivity extends FragmentActivity {

    /**
     * Created while the activity is constructed on the main thread, so the delayed finish also
     * runs on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView to take effect.
        initStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_activity_bind_success);

        initTitleBar();

        // Closes the page 3000 ms after creation unless it was already closed and destroyed.
        finishDelay(3000);
    }

    private void initStatusBar() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, getResources().getColor(R.color.white));
    }

    private void initTitleBar() {
        CommonTitleBar bar = (CommonTitleBar) findViewById(R.id.title_bar);
        bar.setTitle(R.string.one_payment_creditcard_pagetitle);
        bar.setRightVisible(View.INVISIBLE);
        bar.setTitleBarLineVisible(View.GONE);
        bar.setVisibility(View.VISIBLE);
        bar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void finishDelay(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
