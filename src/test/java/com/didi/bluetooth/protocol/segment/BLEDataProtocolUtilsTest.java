/*
 * Encodes a location record into BLE packets with a key and feeds the packets one by one to
 * decode. With the same key, the last packet must yield the whole record back; with a different
 * key, it must yield null.
 */
package com.didi.bluetooth.protocol.segment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.bluetooth.protocol.base.BaseBLEData;
import com.didi.bluetooth.protocol.gps.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BLEDataProtocolUtilsTest {

    private static LocationInfo fix() {
        LocationInfo info = new LocationInfo();
        info.setDataType(2);
        info.setVersion(1);
        info.setLng(120.15f);
        info.setLat(30.28f);
        info.setSource((byte) 1);
        info.setAccuracy(5.5f);
        info.setSpeed(12.0f);
        info.setLocationTime(1700000000000L);
        info.setMobileTime(1700000000123L);
        return info;
    }

    /**
     * Only what decode returns for the final packet is kept; results for earlier packets are
     * overwritten.
     */
    private static BaseBLEData receive(List<byte[]> packets, String key) {
        BaseBLEData data = null;
        for (byte[] packet : packets) {
            data = BLEDataProtocolUtils.decode(packet, key);
        }
        return data;
    }

    @Test
    public void gpsFixTravelsInBlePacketsAndDecryptsWithTheSameKey() {
        List<byte[]> packets = BLEDataProtocolUtils.encode(fix(), "recorder-key");

        // More than one packet, each at most 20 bytes, shows the record was split rather than sent
        // whole.
        assertTrue(packets.size() > 1);
        for (byte[] packet : packets) {
            assertTrue(packet.length <= 20);
        }
        LocationInfo got = (LocationInfo) receive(packets, "recorder-key");
        // A delta of 0 demands exact float equality, so the values must survive encoding bit for
        // bit.
        assertEquals(120.15f, got.getLng(), 0f);
        assertEquals(30.28f, got.getLat(), 0f);
        assertEquals(1700000000000L, got.getLocationTime());
        assertEquals(2, got.getDataType());
    }

    @Test
    public void wrongKeyGivesNoFix() {
        List<byte[]> packets = BLEDataProtocolUtils.encode(fix(), "recorder-key");

        assertNull(receive(packets, "other-key"));
    }
}
