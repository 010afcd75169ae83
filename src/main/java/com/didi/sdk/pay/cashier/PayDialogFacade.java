/*
 * Builds a parameter map for one of three bottom payment dialogs (real-name verification, channel
 * signing or recharge) and shows it. Each public show method first checks its FragmentManager,
 * then fills the map under DIALOG_TYPE and other string keys. It passes the map to routePage,
 * which gets a PayDialogFragment from the fragment factory, wires in the caller's completion
 * callback and adds the fragment through a fragment transaction.
 */
package com.didi.sdk.pay.cashier;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付底dialog适配类.
 *
 */
@Deprecated
public class PayDialogFacade {

    /**
     * 实名认证 dialog 需要传入的参数
     */
    public static class PayVerifyParam implements Serializable{
        // 产品线 需要传入
        public int productLine;
        // 业务线
        public ProjectName projectName = ProjectName.DIDI;
        // 是否包含现金用作支付
        public boolean includeCash = false;
    }

    // 底dialog实名认证
    public static void showVerifyDialog(FragmentManager fragmentManager, int productline, PayDialogFragment.CompleteCallback completeCallback){
        // Starts from a param whose includeCash is false and pins the project to DIDI, so this
        // overload never includes cash.
        PayVerifyParam verifyParam = new PayVerifyParam();
        verifyParam.productLine = productline;
        verifyParam.projectName = ProjectName.DIDI;
        showVerifyDialog(fragmentManager, verifyParam, completeCallback);
    }

    public static void showVerifyDialog(FragmentManager fragmentManager, int productline, ProjectName projectName, PayDialogFragment.CompleteCallback completeCallback){
        PayVerifyParam verifyParam = new PayVerifyParam();
        verifyParam.productLine = productline;
        // A null project name falls back to DIDI here, and again when the map is built.
        verifyParam.projectName = projectName != null ? projectName : ProjectName.DIDI;
        showVerifyDialog(fragmentManager, verifyParam, completeCallback);
    }

    public static void showVerifyDialog(FragmentManager fragmentManager, PayVerifyParam verifyParam, PayDialogFragment.CompleteCallback completeCallback){
        // Without a manager or a param nothing can be shown, so the call returns silently and the
        // callback is never invoked.
        if (fragmentManager == null || verifyParam == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // DIALOG_TYPE 0 selects verification, and the sign and recharge dialogs below use 2 and 1.
        // This map and the callback are all that is passed on to build the fragment.
        params.put("DIALOG_TYPE", 0);
        params.put("PRODUCT_LINE", verifyParam.productLine);
        params.put("PROJECT_NAME", verifyParam.projectName != null ? verifyParam.projectName : ProjectName.DIDI);
        params.put("CASH", verifyParam.includeCash);
        routePage(fragmentManager, completeCallback, params);
    }

    // 底dialog支付渠道签约
    public static void showSignDialog(FragmentManager fragmentManager, int productline, PayDialogFragment.CompleteCallback completeCallback){
        if (fragmentManager == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("DIALOG_TYPE", 2);
        params.put("PRODUCT_LINE", productline);
        routePage(fragmentManager, completeCallback, params);
    }

    // 充值弹窗
    public static void showRechargeDialog(FragmentManager fragmentManager, int productline, int cost, int balance, PayDialogFragment.CompleteCallback completeCallback) {
        if (fragmentManager == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("DIALOG_TYPE", 1);
        params.put("PRODUCT_LINE", productline);
        // The cost argument is stored under CARD_TYPE and the balance under AMOUNT, and those are
        // the keys passed on.
        params.put("CARD_TYPE", cost);
        params.put("AMOUNT", balance);
        routePage(fragmentManager, completeCallback, params);
    }


    /**
     * Public so that a caller can get the configured fragment and show it itself instead of going
     * through routePage.
     */
    public static PayDialogFragment getDialogFragment(Map<String, Object> params, PayDialogFragment.CompleteCallback completeCallback) {
        return PayDialogFragmentFactory.newInstance().get(params, completeCallback);
    }

    private static void routePage(FragmentManager fragmentManager, PayDialogFragment.CompleteCallback completeCallback, Map<String, Object> params) {
        PayDialogFragment fragment = getDialogFragment(params, completeCallback);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is added with a null tag and no container id, so it is not placed in any
        // layout view. Committing while allowing state loss avoids an IllegalStateException when
        // the host has already saved its state, but the dialog may then be lost when that state is
        // restored.
        fragmentTransaction.add(fragment, null);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
