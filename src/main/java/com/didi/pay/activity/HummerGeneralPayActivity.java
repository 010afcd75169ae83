/*
 * Supplies the base cashier activity with a layout, a container inside it and one
 * HummerGeneralPayView, then builds a HummerPayBizManager over the pay parameters and that view
 * and renders the page. getContentView must run before getPayViewContainer, because the container
 * is looked up in the inflated root. The activity is pushed onto AppManager's stack in onCreate
 * and removed in onDestroy. The back key leaves through finishWithData rather than a plain finish.
 */
package com.didi.pay.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.cons.impl.IUniversalTargetActivity;
import com.didi.pay.HummerGeneralPayView;
import com.didi.pay.HummerPayBizManager;
import com.didi.pay.R;
import com.didi.pay.router.AppManager;
import com.didi.pay.util.CheckNullUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.base.UPHMBaseView;

/**
 * General (non-trip) cashier: the general Hummer bundle for the request's order
 * (UniversalDispatchActivity.startGeneralActivity).
 */
public class HummerGeneralPayActivity extends HummerPayBaseActivity implements IUniversalTargetActivity {

    public static final String MODULE = "HummerGeneralPayActivity";

    private ViewGroup mRootView;

    private HummerGeneralPayView mPayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void setHummerPayManager() {
        // If either the pay parameters or the view is null, the failure is logged and tracked as
        // PARAMS_ERROR and the page closes.
        if (CheckNullUtil.checkArrayEmpty(mPayParam, mPayView)) {
            PayLogUtils.e("HummerPay", MODULE, "required params could not be null.");
            PayTracker.getTracker().createErrorEvent("PARAMS_ERROR", "required params is null", null)
                    .exception(new IllegalArgumentException()).module(MODULE).level(1).track();
            finish();
            // Returning here keeps a closing page from building a manager or rendering.
            return;
        }
        // The manager is built with this activity, the parameters and the same view instance that
        // getPayView hands out.
        mHummerPayBizManager = new HummerPayBizManager(HummerGeneralPayActivity.this, mPayParam, mPayView);
        mPayView.render();
    }

    @Override
    public ViewGroup getContentView() {
        // The layout is inflated without a parent. The root is kept so getPayViewContainer can
        // find the container inside it.
        mRootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hummer_pay_activity, null);
        return mRootView;
    }

    @Override
    public ViewGroup getPayViewContainer() {
        // This needs mRootView from getContentView; before that call it is null.
        return (ViewGroup) mRootView.findViewById(R.id.hummer_pay_activity_container);
    }

    @Override
    public UPHMBaseView getPayView() {
        // The view is created on the first call and reused after that, so every caller shares one
        // view.
        if (mPayView == null) {
            mPayView = new HummerGeneralPayView(this);
        }
        return mPayView;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the base's finishWithData instead of calling finish directly.
        super.finishWithData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the activity here balances the addActivity call in onCreate.
        AppManager.getAppManager().removeActivity(this);
    }
}
