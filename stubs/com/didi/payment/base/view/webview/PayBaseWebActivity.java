/*
 * Stand-in for the payment base library (package com.didi.payment.base.view.webview has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.view.webview;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the pay web pages; UA_EXTRA is the business user-agent suffix that the host sets
 * through FinanialCashierInit.setBusinessUA.
 */
public class PayBaseWebActivity extends AppCompatActivity {

    public static String UA_EXTRA = "";
}
