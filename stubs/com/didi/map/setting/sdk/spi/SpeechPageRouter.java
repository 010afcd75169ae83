/* Stand-in for the map settings SDK's speech page route: the SPI contract through which the settings page asks the app to open its speech square. */
package com.didi.map.setting.sdk.spi;

import android.app.Activity;

public interface SpeechPageRouter {

    void speechPageClicked(Activity activity, String source, String routeId);
}
