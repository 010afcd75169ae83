/*
 * Host hook for the SDK's business lifecycle: an init call with a Context, then entry and exit
 * calls tagged with a scene code.
 */
package com.didi.nav.driving.sdk.base.spi;

import android.app.Application;
import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@ServiceProviderInterface
public interface SelfDrivingBizProvider {
    /**
     * Source-retention only, with no allowed values attached, so any int reaches bizIn and bizOut.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface BizScene {
    }

    public static final int BIZ_IN = 1;

    public static final int BIZ_OUT = 2;

    public static final int SCENE_HOME = 1;

    public static final int SCENE_BIZ_ACTIVITY = 2;

    void bizIn(Application application, @BizScene int scene);

    void bizOut(Context context, @BizScene int scene);

    void bizInit(Context context);
}
