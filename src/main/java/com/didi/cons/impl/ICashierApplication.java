package com.didi.cons.impl;

import android.content.Context;

/**
 * A cashier module's start hook, looked up through DRouter under the alias "alias_cashier".
 */
public interface ICashierApplication {

    void onCreate(Context context);
}
