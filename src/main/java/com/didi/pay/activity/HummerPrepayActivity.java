/*
 * Prepay variant of the cashier template: it uses a non-light status bar and a HummerPrePayView,
 * and forces type 3 before building the HummerPayBizManager. A static weak reference to the most
 * recently created instance lets closeActivity finish it from anywhere. onDestroy clears that
 * reference.
 */
package com.didi.pay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.cons.impl.IUniversalTargetActivity;
import com.didi.pay.HummerPayBizManager;
import com.didi.pay.HummerPrePayView;
import com.didi.pay.R;
import com.didi.pay.util.CheckNullUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.raven.RavenSdk;

import java.lang.ref.WeakReference;

public class HummerPrepayActivity extends HummerPayBaseActivity implements IUniversalTargetActivity{

    public static final String MODULE = "HummerOnecarPayActivity";

    private ViewGroup mRootView;

    private HummerPrePayView mPayView;

	/**
	 * Weak so the static field does not keep a finished activity from being garbage-collected; it
	 * holds only the latest instance created.
	 */
	private static WeakReference<Activity> sInstance;

	@Override
	protected boolean isLightStatusBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after the base template ran, so it is set even when the base onCreate finished the
		// activity early.
		sInstance = new WeakReference<Activity>(this);
	}

    @Override
    public void setHummerPayManager() {
        // Missing params or view are logged, tracked and end the screen before a manager is built.
        if (CheckNullUtil.checkArrayEmpty(mPayParam, mPayView)) {
            PayLogUtils.e("HummerPay", MODULE, "required params could not be null.");
            PayTracker.getTracker().createErrorEvent("PARAMS_ERROR", "required params is null", null).exception(new IllegalArgumentException()).module(MODULE).attr("params", mPayParam != null ? mPayParam.toString() : null).level(1).track();
            RavenSdk.getInstance().trackError("1190", "HummerPrepayActivity_setHummerPayManager", "params", mPayParam == null ? "" : mPayParam.toString());
            finish();
            return;
        }
        // Only type is overridden, to 3; unlike HummerPayActivity, pageName keeps the caller's
        // value.
        mPayParam.type = 3;
        mHummerPayBizManager = new HummerPayBizManager(HummerPrepayActivity.this, mPayParam, mPayView);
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
		if (mPayView == null) {
			mPayView = new HummerPrePayView(this);
		}
		return mPayView;
	}

	@Override
	public void onBackPressed() {
		// Back press returns the stored result, by default code 2 with "支付取消".
		super.finishWithData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, closeActivity does nothing until another instance is created.
		if (sInstance != null) {
			sInstance.clear();
			sInstance = null;
		}
	}

	/**
	 * Does nothing when no instance is alive. It calls plain finish, so this path neither sets a
	 * result intent nor plays the exit animation.
	 */
	public static void closeActivity(){
		if (sInstance != null && sInstance.get() != null) {
			sInstance.get().finish();
		}
	}
}
