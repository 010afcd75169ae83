/*
 * Stand-in for the universal cashier's constants and host interfaces (package com.didi.cons.impl has no first-commit source): written from the app's callers.
 */
package com.didi.cons.impl;

import android.content.Context;

/**
 * A cashier module's start hook, looked up through DRouter under the alias "alias_cashier".
 */
public interface ICashierApplication {

    void onCreate(Context context);
}
