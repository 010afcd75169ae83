/*
 * Hosts the travel cashier on top of HummerPayBaseActivity's onCreate template. It inflates the
 * shared hummer_pay_activity layout and picks one of two HummerPayView configurations. In
 * setHummerPayManager it forces the page parameters, builds the HummerPayBizManager and renders
 * the view. The activity registers itself with AppManager on create and removes itself on destroy.
 */
package com.didi.pay.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.pay.HummerPayBizManager;
import com.didi.pay.HummerPayView;
import com.didi.pay.R;
import com.didi.pay.router.AppManager;
import com.didi.pay.util.CheckNullUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.payment.hummer.utils.HummerPayApolloUtils;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class HummerPayActivity extends HummerPayBaseActivity {

    public static final String MODULE = "HummerPayActivity";

    /**
     * Assigned in getContentView; getPayViewContainer searches inside it, and the base onCreate
     * always calls getContentView first.
     */
    private ViewGroup mRootView;

    /**
     * Created lazily on the first getPayView call and reused afterwards, so setHummerPayManager
     * sees the same view that was added to the container.
     */
    private HummerPayView mPayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs the whole setup (params, layout, view, manager) before this
        // activity is registered; registration still happens if the base finished early, and
        // onDestroy undoes it.
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void setHummerPayManager() {
        // If either the converted params or the pay view is missing, the error is logged, tracked
        // and the activity finishes without building a manager.
        if (CheckNullUtil.checkArrayEmpty(mPayParam,mPayView)) {
            PayLogUtils.e("HummerPay", MODULE, "required params could not be null.");
            PayTracker.getTracker().createErrorEvent("PARAMS_ERROR", "required params is null", null).exception(new IllegalArgumentException()).module(MODULE).attr("params", mPayParam != null ? mPayParam.toString() : null).level(1).track();
            UPRavenUtil.traceError("HummerOneCarExternalActivity_setHummerPayManager", mPayParam == null ? "" : mPayParam.toString());
            finish();
            return;
        }
        // Overrides whatever type and pageName came from the caller, with type 1, page "home" and
        // v6x_version 1; this must precede the manager constructor, which receives mPayParam.
        mPayParam.type = 1;
        mPayParam.pageName = "home";
        mPayParam.v6x_version = 1;
        mHummerPayBizManager = new HummerPayBizManager(HummerPayActivity.this, mPayParam, mPayView);
        mPayView.render();
    }

    @Override
    public ViewGroup getContentView() {
        mRootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hummer_pay_activity, null);
        return mRootView;
    }

    @Override
    public ViewGroup getPayViewContainer() {
        return (ViewGroup) mRootView.findViewById(R.id.hummer_pay_activity_container);
    }

    @Override
    public UPHMBaseView getPayView() {
        // mPayParam is non-null here because the base onCreate only reaches getPayView after
        // initAndValidParam succeeded.
        boolean apolloOpen = HummerPayApolloUtils.isNewHummerPay(mPayParam.productLine);
        // Debug builds ignore isNewHummerPay and read the local switch: an unset or false switch
        // picks the general travel view, and true picks the other configuration.
        if (WsgSecInfo.isDebugBoolean(this)) {
            boolean spOpen = PaySharedPreferencesUtil.getBoolean(this,
                    "sp_key_old_test_open", false);
            getPayView(!spOpen);
        } else {
            getPayView(apolloOpen);
        }
        return mPayView;
    }

    /**
     * open selects which pair of identifiers the view is created with; because of the null checks
     * only the first call decides, and later calls return the existing view whatever open is.
     */
    private UPHMBaseView getPayView(boolean open) {
        if (open) {
            if (mPayView == null) {
                mPayView = new HummerPayView(this, "unipay_hummer_general_travel", "unipay.hummer.travel");
            }
        } else {
            if (mPayView == null) {
                mPayView = new HummerPayView(this, "Unipay_NetCar_China", "unipay.netcar.new.cn");
            }
        }
        return mPayView;
    }

    @Override
    public void onBackPressed() {
        // Back press reports the current result through finishWithData, which is code 2 and "支付取消"
        // unless a finish callback already replaced them.
        super.finishWithData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppManager.getAppManager().removeActivity(this);
    }
}
