/*
 * Stand-in for the universal pay SDK's facade. It opens the app's cashier entry
 * (com.didi.pay.activity.UniversalDispatchActivity, named as the SDK names it) with the pay
 * parameters and hands its result (code 1 paid, otherwise not paid; message; extra JSON) to the
 * caller. When the app declares no such cashier, nothing is paid: the caller gets code 2 at once.
 */
package com.didi.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.api.impl.AbsUniversalCallBack;
import com.didi.api.impl.UniversalCallBack;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.google.gson.Gson;

import java.util.HashMap;

public final class UniversalPayAPI {

    public static final String CASHIER = "com.didi.pay.activity.UniversalDispatchActivity";

    public static final int CODE_PAID = 1;

    public static final int CODE_NOT_PAID = 2;

    private static UniversalPayParams sOpenParams;

    private static ResultFragment sOpenFragment;

    private UniversalPayAPI() {
    }

    /** The order of the cashier open now, or null. */
    public static synchronized UniversalPayParams getOpenCashier() {
        return sOpenParams;
    }

    /** Closes the open cashier; its caller hears that the order is not paid. */
    public static void closeGeneralCashier() {
        ResultFragment fragment;
        synchronized (UniversalPayAPI.class) {
            fragment = sOpenFragment;
        }
        if (fragment != null) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().finishActivity(ResultFragment.REQUEST);
            }
            fragment.onActivityResult(ResultFragment.REQUEST, Activity.RESULT_CANCELED, null);
        }
    }

    interface Result {
        void onResult(int code, String msg, HashMap<String, Object> extra);
    }

    public static void startGeneralCashier(Activity activity, UniversalPayParams params, final AbsUniversalCallBack callBack) {
        start(activity, params, new Result() {
            @Override
            public void onResult(int code, String msg, HashMap<String, Object> extra) {
                if (callBack != null) {
                    callBack.onFinish(code, msg, extra);
                }
            }
        });
    }

    public static void startGuarantyActivity(Activity activity, UniversalPayParams params, final UniversalCallBack callBack) {
        start(activity, params, new Result() {
            @Override
            public void onResult(int code, String msg, HashMap<String, Object> extra) {
                if (callBack == null) {
                    return;
                }
                if (code == CODE_PAID) {
                    callBack.onSuccess();
                } else {
                    callBack.onCancel();
                }
            }
        });
    }

    private static void start(Activity activity, UniversalPayParams params, Result result) {
        closeGeneralCashier();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, CASHIER));
        intent.putExtra("universal_pay_params", params);
        if (!(activity instanceof FragmentActivity)
                || activity.getPackageManager().resolveActivity(intent, 0) == null) {
            result.onResult(CODE_NOT_PAID, "cashier unavailable", null);
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.intent = intent;
        fragment.result = result;
        synchronized (UniversalPayAPI.class) {
            sOpenParams = params;
            sOpenFragment = fragment;
        }
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "UniversalPayAPI").commitNowAllowingStateLoss();
    }

    /** Starts the cashier and receives its result. */
    public static class ResultFragment extends Fragment {

        private static final int REQUEST = 0x5A1;

        Intent intent;
        Result result;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent != null) {
                startActivityForResult(intent, REQUEST);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST || result == null) {
                return;
            }
            int code = CODE_NOT_PAID;
            String msg = null;
            HashMap<String, Object> extra = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                code = data.getIntExtra("code", CODE_NOT_PAID);
                msg = data.getStringExtra("msg");
                String json = data.getStringExtra("extra");
                if (json != null && !json.isEmpty()) {
                    extra = new Gson().fromJson(json, HashMap.class);
                }
            }
            Result done = result;
            result = null;
            synchronized (UniversalPayAPI.class) {
                if (sOpenFragment == this) {
                    sOpenParams = null;
                    sOpenFragment = null;
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            done.onResult(code, msg, extra);
        }
    }
}
