/*
 * Checks the path from a paired driving recorder to the location-transfer listeners. The test
 * saves the recorder info, registers a listener, starts BTManager under the driver app's package
 * name and sets the order state to taken. It then plays the Bluetooth side by hand: the scan
 * result, GATT connection, service discovery and encoded notification packets. It waits for the
 * decoded location map to reach the listener.
 */
package com.didi.loc.btclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.didi.bluetooth.protocol.gps.LocationInfo;
import com.didi.bluetooth.protocol.segment.BLEDataProtocolUtils;
import com.didi.loc.btclient.btinfo.CacheUtils;
import com.didi.loc.btclient.btinfo.RecoderInfoResponse;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.bigdata.dp.locsdk.spi.UserInfoProvider;
import com.weltetor.loc.transfer.adapter.BTLocTransferManager;
import com.weltetor.loc.transfer.adapter.ILocService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The driver app hosts the Bluetooth client: once an order is taken it finds the paired recorder,
 * connects, and the locations the recorder sends reach the location-transfer service's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class BTManagerTest {
    /**
     * The same sign is stored with the recorder info and used to encode the packets, so both sides
     * must use this one value.
     */
    private static final String SIGN = "0123456789abcdef";
    /**
     * Holds the latest location map given to the listener; the test reads it only by polling
     * through await.
     */
    private final AtomicReference<Map<String, String>> mReceived = new AtomicReference<>();
    private final ILocService mLocService = new ILocService() {
        @Override
        public void onReceivedDataChanged(int dataType, Map<String, String> locData) {
            // Only location data is kept; other data types passed to the listener are ignored.
            if (dataType == BTLocTransferManager.DATA_TYPE_LOCATION) {
                mReceived.set(locData);
            }
        }
    };

    /**
     * BTLocTransferManager is a singleton, so the listener is removed and the manager stopped to
     * keep this test's state out of later tests.
     */
    @After
    public void tearDown() {
        BTLocTransferManager.getInstance().removeLocService(mLocService);
        BTLocTransferManager.getInstance().stop();
    }

    /**
     * Calls the probe every 20 ms until it gives non-null, bounded by SystemClock uptime, then
     * asserts the value is non-null.
     */
    private static <T> T await(java.util.concurrent.Callable<T> probe) throws Exception {
        long end = SystemClock.uptimeMillis() + 5000;
        T value = probe.call();
        while (value == null && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            value = probe.call();
        }
        assertNotNull(value);
        return value;
    }

    @Test
    public void recorderLocationReachesTransferListeners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OneLoginFacade.init(app);
        // The BLE feature flag and an enabled adapter are set before BTManager starts.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // the recorder paired with this driver, as the recorder-info server gave it
        RecoderInfoResponse.RemoteBLEInfo info = new RecoderInfoResponse.RemoteBLEInfo();
        // The device id must equal the name the scanned device reports below, and the driver id is
        // taken from the current user's uid.
        info.deviceId = "DIDI-REC-7";
        info.sign = SIGN;
        info.driverId = UserInfoProvider.getDefault().getUid();
        CacheUtils.saveRecorderInfo(app, info);
        // The listener is registered before the client starts, so the first decoded location
        // reaches it.
        BTLocTransferManager.getInstance().registerLocService(mLocService);

        // BTManager is given a context that reports the driver app's package name, while
        // everything else comes from the test application.
        Context driverApp = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return Consts.PACKAGE_NAME_CHINA_DRIVER;
            }
        };
        BTManager.getInstance().init(driverApp);
        // Setting the order state to taken is what the test relies on to start the LE scan it
        // waits for next.
        BTLocTransferManager.getInstance().onStatusChanged(BTLocTransferManager.ORDER_STATE_GET_ORDER);

        // Waits until a LE scan callback is registered, then takes the single one.
        BluetoothAdapter.LeScanCallback scan = await(() -> shadowOf(adapter).getLeScanCallbacks().isEmpty()
                ? null : shadowOf(adapter).getSingleLeScanCallback());
        BluetoothDevice recorder = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(recorder).setName("DIDI-REC-7");
        // The scan reports a device named like the saved device id, with RSSI -60 and an empty
        // scan record; a GATT connection to it is then awaited.
        scan.onLeScan(recorder, -60, new byte[0]);
        BluetoothGatt gatt = await(() -> shadowOf(recorder).getBluetoothGatts().isEmpty()
                ? null : shadowOf(recorder).getBluetoothGatts().get(0));

        // The service, its notify-and-write characteristic and the descriptor use the UUIDs from
        // Consts, which the client is expected to look up after discovery.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(Consts.SERVICE_UUID),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rw = new BluetoothGattCharacteristic(UUID.fromString(Consts.CHARACTERISTIC_UUID_RW),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        rw.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(Consts.DESCRIPTOR_UUID),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rw);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(rw);
        // Connection and service discovery are driven by hand, and the 200 ms pauses let the
        // client react before the next step.
        shadowOf(recorder).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Thread.sleep(200);
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        Thread.sleep(200);

        // Coordinates are set as floats, which is why the results are compared within 1e-4.
        LocationInfo fix = new LocationInfo();
        fix.setDataType(2);
        fix.setLng(116.40387f);
        fix.setLat(39.91488f);
        fix.setAccuracy(6f);
        fix.setSpeed(11f);
        fix.setLocationTime(System.currentTimeMillis());
        fix.setMobileTime(System.currentTimeMillis());
        // Encoding can yield several packets; each is delivered in order as a change notification
        // on the same characteristic.
        for (byte[] packet : BLEDataProtocolUtils.encode(fix, SIGN)) {
            rw.setValue(packet);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, rw);
        }

        // The listener's map holds values as strings, so each one is parsed before it is compared.
        Map<String, String> got = await(mReceived::get);
        assertEquals(116.40387, Double.parseDouble(got.get("lng")), 1e-4);
        assertEquals(39.91488, Double.parseDouble(got.get("lat")), 1e-4);
        assertEquals(11.0, Double.parseDouble(got.get("speed")), 1e-4);
    }
}
