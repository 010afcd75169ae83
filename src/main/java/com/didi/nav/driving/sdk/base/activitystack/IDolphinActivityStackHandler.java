/*
 * Service-provider contract that DolphinActivityStack loads and forwards init, add, remove,
 * close-all and release calls to.
 */
package com.didi.nav.driving.sdk.base.activitystack;

import android.app.Application;

import com.didi.map.lib.activity.IDolphinActivity;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * Marks the interface for discovery through the ServiceLoader used in DolphinActivityStack.
 */
@ServiceProviderInterface
public interface IDolphinActivityStackHandler {

    public void init(Application contextActivity);

    public void addIDolphinActivity(IDolphinActivity activity);

    public void removeActivity(IDolphinActivity activity);

    public void closeAllDolphinActivity();

    public void release();
}
