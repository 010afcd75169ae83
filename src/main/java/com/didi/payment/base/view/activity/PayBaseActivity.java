package com.didi.payment.base.view.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the payment activities.
 */
public abstract class PayBaseActivity extends FragmentActivity {
}
