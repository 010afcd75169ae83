/*
 * Registers as the SpeechPageRouter service provider. When the speech page entry is clicked, it
 * passes the activity, source and route id unchanged to EntranceNaviAbility.startSpeechSquare.
 */
package com.didi.nav.driving.entrance.spi;

import android.app.Activity;

import com.didi.map.setting.sdk.spi.SpeechPageRouter;
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(SpeechPageRouter.class)
public class SelfDrivingSpeechPageProviderImpl implements SpeechPageRouter {

    @Override
    public void speechPageClicked(Activity activity, String source, String routeId) {
        EntranceNaviAbility.startSpeechSquare(activity, source, routeId);
    }
}
