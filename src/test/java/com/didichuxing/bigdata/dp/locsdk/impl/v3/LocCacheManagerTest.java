/*
 * Checks that the location engine caches the latest GPS fix and the serving cell for its next
 * network request. The platform is given two LTE cells, a neighbour listed ahead of the serving
 * one. Continuous updates start, a GPS fix is simulated and delivered by idling the main looper,
 * and the updates stop. The first entries of the two cache lists must then match the delivered fix
 * and the registered cell.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocCacheManagerTest {

    /**
     * All cells share MCC "460", MNC "01" and TAC 4321; only the cell id varies, along with
     * whether the phone is registered on that cell (the serving one).
     */
    private static CellInfo lte(int ci, boolean serving) {
        return CellInfoLteBuilder.newBuilder().setRegistered(serving)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("01").setTac(4321).setCi(ci).build())
                .build();
    }

    @Test
    public void gpsFixAndServingCellAreCachedForTheNextRequest() {
        Application app = RuntimeEnvironment.getApplication();
        // this app's toggles (none stored), not those an earlier test's start fetched (global trace collection)
        Apollo.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setLocationEnabled(true);
        // a neighbour listed before the serving cell
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setAllCellInfo(Arrays.asList(lte(222, false), lte(111, true)));

        final DIDILocation[] got = new DIDILocation[1];
        DIDILocationListener listener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                got[0] = location;
            }

            @Override
            public void onLocationError(int errNo, ErrInfo errInfo) {
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        };
        DIDILocationManagerImpl engine = DIDILocationManagerImpl.getInstance(app);
        engine.requestLocationUpdates(listener, null);
        Location wgs = new Location(LocationManager.GPS_PROVIDER);
        wgs.setLatitude(30.27415);
        wgs.setLongitude(120.15515);
        wgs.setAccuracy(8);
        wgs.setTime(System.currentTimeMillis());
        // The shadow hands this fix to the platform's location listeners, as a real GPS update
        // would.
        shadowOf(system).simulateLocation(wgs);
        ShadowLooper.idleMainLooper();
        // Updates stop after delivery; the cache entries checked below outlast them.
        engine.removeLocationUpdates(listener);

        assertNotNull(got[0]);
        pre_gps_t gps = LocCacheManager.getInstance().getReqNlpPreGpsList().get(0);
        // The cached point is compared with what the listener got, not with the WGS-84 input, so
        // the cache holds the coordinates as delivered.
        assertEquals(got[0].getLongitude(), gps.lon, 1e-9);
        assertEquals(got[0].getLatitude(), gps.lat, 1e-9);
        // The fix's accuracy of 8 m is cached unchanged.
        assertEquals(8f, gps.acy, 0f);
        pre_cells_t cell = LocCacheManager.getInstance().getReqNlpPreCellList().get(0);
        // Cell 111 is second in the platform list but registered, so the cache picks the serving
        // cell rather than the first entry.
        assertEquals(111, cell.cellid_bsid);
        // The MCC string "460" is stored as the number 460, and the LTE TAC lands in lac_nid.
        assertEquals(460, cell.mcc);
        assertEquals(4321, cell.lac_nid);
    }
}
