/*
 * Fallback installed by SelfDrivingProvider when ServiceLoader finds no SelfDrivingBizProvider;
 * every method ignores its arguments and does nothing.
 */
package com.didi.nav.driving.sdk.base.spi;

import android.app.Application;
import android.content.Context;

class SelfDrivingBizProviderImpl implements SelfDrivingBizProvider {

    @Override
    public void bizIn(Application application, int scene) {

    }

    @Override
    public void bizOut(Context context, int scene) {

    }

    @Override
    public void bizInit(Context context) {

    }
}
