package com.didi.payment.creditcard.global.activity;

/**
 * The global card pages' base: the global pay SDK's page with its loading dialog.
 */
public class GlobalBaseActivity extends com.didi.sdk.global.paypal.activity.GlobalBaseActivity {
}
