/*
 * Finds a view by id under a root and attaches a new click-listener decorator to it.
 */
package com.didi.payment.wallet.china.wallet.util;

import android.view.View;

import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;

public class WalletOnClickSetter {

    public static <T extends View> T findAndSetOnClickListener(View root,int viewId){
        T v = root.findViewById(viewId);
        // A missing id yields null, and no listener is set.
        if (v!=null){
            v.setOnClickListener(new WalletOnClickListenerDecorator());
        }
        return v;
    }
}
