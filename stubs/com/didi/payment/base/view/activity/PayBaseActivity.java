/*
 * Stand-in for the payment base library (package com.didi.payment.base.view.activity has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.view.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the payment activities.
 */
public abstract class PayBaseActivity extends FragmentActivity {
}
