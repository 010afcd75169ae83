package com.didi.pay.activity;

import android.app.Activity;

/** The cashier's test configuration page that TestEnvTool opens from the environment tool menu. */
public class CashierTestConfigActivity extends Activity {
}
