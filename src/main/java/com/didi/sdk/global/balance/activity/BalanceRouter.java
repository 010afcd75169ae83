/*
 * Opens the balance detail screen for a result, passing the caller's request code through.
 */
package com.didi.sdk.global.balance.activity;

import android.app.Activity;

@Deprecated
public class BalanceRouter {

    public static void launchBalanceDetailActivity(Activity context, int requestCode) {
        GlobalBalanceDetailActivity.launch(context, requestCode);
    }
}
