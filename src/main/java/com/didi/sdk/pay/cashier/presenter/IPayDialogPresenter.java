/*
 * Declares what a pay dialog asks of its presenter: load channels for a scene, open a channel,
 * poll a channel, pay an amount, and handle an Intent that comes back. It reports completion
 * through the registered callback. The four get…Channel methods return the channel ids the
 * presenter uses.
 */
package com.didi.sdk.pay.cashier.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;

/**
 * A pay dialog's presenter: loads its channels, opens the chosen one and reports the result.
 */
@Deprecated
public interface IPayDialogPresenter {

    void fetchData(FragmentActivity activity, int scene);

    void openWeChat(FragmentActivity activity, int scene);

    void openAlipay(FragmentActivity activity, int scene);

    void openCreditCard(Fragment fragment, int scene);

    void poll(FragmentActivity activity, int channelId);

    void pay(Activity activity, int productLine, int channelId, int amount);

    void onReceive(Context context, Intent data, ProjectName projectName, int channel, int scene);

    void registerCompleteCallback(PayDialogFragment.CompleteCallback callback);

    int getCashChannel();

    int getWeChatChannel();

    int getAlipayChannel();

    int getCreditCardChannel();
}
