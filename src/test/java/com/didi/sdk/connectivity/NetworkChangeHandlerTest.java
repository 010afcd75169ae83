/*
 * Checks how NetworkChangeHandler filters the system's network callbacks: each loss or return is
 * reported once, and a loss of a network other than the active one is not reported. Each test
 * registers a listener on the shared default handler and calls init so the handler registers its
 * own NetworkCallback with ConnectivityManager. It then drives that system callback directly
 * through Robolectric's shadow.
 */
package com.didi.sdk.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeHandlerTest {

    @Test
    public void lossAndReturnOfTheNetworkAreReportedOnceEach() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        NetworkChangeHandler handler = NetworkChangeHandler.getDefault();
        handler.register(new NetworkChangeHandler.NetworkChangedCallback() {
            @Override
            public void onAvailable(Context c) {
                seen.add("available");
            }

            @Override
            public void onLost(Context c) {
                seen.add("lost");
            }
        });
        // init comes after register and before the lookup below, which takes the first
        // NetworkCallback the shadow lists.
        handler.init(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback system = shadowOf(cm).getNetworkCallbacks().iterator().next();

        // Each event is sent twice; the expected list holds one of each, so repeated events with
        // no change in between are dropped.
        system.onLost(cm.getActiveNetwork());
        system.onLost(cm.getActiveNetwork());
        system.onAvailable(cm.getActiveNetwork());
        system.onAvailable(cm.getActiveNetwork());

        assertEquals(List.of("lost", "available"), seen);
    }

    @Test
    public void losingTheOldNetworkAfterASwitchIsNotReportedAsLoss() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        NetworkChangeHandler handler = NetworkChangeHandler.getDefault();
        handler.register(new NetworkChangeHandler.NetworkChangedCallback() {
            @Override
            public void onAvailable(Context c) {
                seen.add("available");
            }

            @Override
            public void onLost(Context c) {
                seen.add("lost");
            }
        });
        handler.init(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback system = shadowOf(cm).getNetworkCallbacks().iterator().next();

        // the active network stays connected while the one used before it goes away
        system.onLost(ShadowNetwork.newInstance(shadowOf(cm.getActiveNetwork()).getNetId() + 1));

        // The active network is still up, so neither lost nor available may reach the listener.
        assertEquals(List.of(), seen);
    }
}
