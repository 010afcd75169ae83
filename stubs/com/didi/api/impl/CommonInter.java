/*
 * Stand-in for the universal pay SDK's hook through which the app's cashier prepares itself.
 */
package com.didi.api.impl;

import android.content.Context;

public interface CommonInter {

    void init(Context context);
}
