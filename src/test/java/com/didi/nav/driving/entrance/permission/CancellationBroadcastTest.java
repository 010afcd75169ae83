/*
 * Checks that the app declares `CancellationBroadcast` as a receiver, then calls `onReceive`
 * directly with hand-built intents. One cached default car survives a cancellation for another
 * product and a failed one (result 0). It is cleared, along with the selected vehicle, once a
 * successful result names pid 192.
 */
package com.didi.nav.driving.entrance.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.didi.nav.driving.sdk.carmgr.model.VehicleInfo;
import com.didi.nav.driving.sdk.carmgr.service.CarDataCenter;

import com.didi.unifylogin.api.OneLoginFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Account cancellation: the broadcast for the self-driving product (pid 192) clears the stored cars. */
@RunWith(RobolectricTestRunner.class)
public class CancellationBroadcastTest {

    /**
     * Builds the intent the receiver reads: a result code, an `int` array of product ids and a
     * user id. The varargs let one intent name several products.
     */
    private static Intent cancellation(int result, int... pids) {
        Intent intent = new Intent();
        intent.putExtra("delete_account_key_result", result);
        intent.putExtra("delete_account_key_pid", pids);
        intent.putExtra("delete_account_key_uid", "u1");
        return intent;
    }

    @Test
    public void cancellationOfTheSelfDrivingProductClearsTheStoredCars() throws Exception {
        // the host app starts its login store before any self-driving page (InitialLauncher)
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        Application app = RuntimeEnvironment.getApplication();
        ComponentName receiver = new ComponentName(app, CancellationBroadcast.class);
        // `getReceiverInfo` throws `NameNotFoundException` when the component is not declared, so
        // an undeclared receiver fails the test here.
        assertNotNull(app.getPackageManager().getReceiverInfo(receiver, PackageManager.GET_META_DATA));

        VehicleInfo car = new VehicleInfo();
        car.plateNo = "京A12345";
        car.isDefault = true;
        // Seeds the cache with one default car; its plate is the marker checked after each
        // broadcast.
        CarDataCenter.getInstance().updateCachedVehicleInfo(app, Collections.singletonList(car));

        // another product's cancellation, or a failed one, leaves the cars
        new CancellationBroadcast().onReceive(app, cancellation(1, 260));
        // Pid 192 is present, but result 0 marks the cancellation as failed.
        new CancellationBroadcast().onReceive(app, cancellation(0, 192));
        assertEquals("京A12345", CarDataCenter.getInstance().getCachedVehicleInfo(app).get(0).plateNo);

        // Pid 192 sits second in the array, so a match must be found anywhere in the list, not
        // only in its first entry.
        new CancellationBroadcast().onReceive(app, cancellation(1, 260, 192));
        assertNull(CarDataCenter.getInstance().getCachedVehicleInfo(app));
        assertNull(CarDataCenter.getInstance().getCachedSelectedVehicle(app));
    }
}
