/*
 * Picks the dialog fragment class from the DIALOG_TYPE entry, copies the parameters into its
 * arguments Bundle, then attaches the completion callback. Only an Integer 1 or 2 selects the
 * recharge or sign dialog. Anything else, including a missing entry or a Long 1, gives the verify
 * dialog.
 */
package com.didi.sdk.pay.cashier;

import android.os.Bundle;

import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.pay.cashier.view.RechargeDialogFragment;
import com.didi.sdk.pay.cashier.view.SignDialogFragment;
import com.didi.sdk.pay.cashier.view.VerifyDialogFragment;

import java.io.Serializable;
import java.util.Map;

/**
 * Makes the pay dialog that DIALOG_TYPE names (0 verify, 1 recharge, 2 sign), with the other
 * parameters as its arguments.
 */
@Deprecated
public class PayDialogFragmentFactory {

    public static PayDialogFragmentFactory newInstance() {
        return new PayDialogFragmentFactory();
    }

    public PayDialogFragment get(Map<String, Object> params, PayDialogFragment.CompleteCallback callback) {
        Object type = params.get("DIALOG_TYPE");
        PayDialogFragment fragment;
        if (Integer.valueOf(1).equals(type)) {
            fragment = new RechargeDialogFragment();
        } else if (Integer.valueOf(2).equals(type)) {
            fragment = new SignDialogFragment();
        } else {
            fragment = new VerifyDialogFragment();
        }
        Bundle args = new Bundle();
        // DIALOG_TYPE is copied too. Values are put by type: Integer, Boolean and String first,
        // then other Serializable values. Null values and values of any other type are dropped.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Integer) {
                args.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Boolean) {
                args.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof String) {
                args.putString(entry.getKey(), (String) value);
            } else if (value instanceof Serializable) {
                args.putSerializable(entry.getKey(), (Serializable) value);
            }
        }
        fragment.setArguments(args);
        // The callback is set on the fragment object, not put in the arguments Bundle.
        fragment.setPayVerifyCallback(callback);
        return fragment;
    }
}
