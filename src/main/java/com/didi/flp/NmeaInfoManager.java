package com.didi.flp;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;

/**
 * Keeps the newest GGA sentence of the NMEA stream and gives its HDOP to the fix that follows it:
 * the HDOP is -1 when no GGA came within NMEA_VALID_MS before the newest GPS fix.
 */
public class NmeaInfoManager {
    /**
     * Measured on elapsedRealtime: a GGA received at 10000 ms with the newest GPS fix at 12500 ms
     * is 2500 ms old, so the HDOP is -1; at 11900 ms the gap is 1900 ms and the HDOP is given.
     */
    static final long NMEA_VALID_MS = 2000;

    private volatile NmeaMessage mNewestGGA;
    private volatile long mLastGpsElapsed;

    public NmeaInfoManager(Context context) {
    }

    /** One NMEA sentence with the HDOP read from it (-1 when the sentence has none). */
    public static class NmeaMessage {
        final String sentence;
        final long timestamp;
        final long receivedElapsed;
        final float hdop;

        NmeaMessage(String sentence, long timestamp, long receivedElapsed, float hdop) {
            this.sentence = sentence;
            this.timestamp = timestamp;
            this.receivedElapsed = receivedElapsed;
            this.hdop = hdop;
        }

        @Override
        public String toString() {
            return "[FLP] GGA " + timestamp + " hdop=" + hdop + " " + sentence;
        }
    }

    public void updateNmeaInfo(String nmea, long timestamp) {
        // The length check keeps substring(3, 6) in range. Only "$" plus two talker characters
        // plus "GGA" passes, as in $GPGGA or $GNGGA.
        if (nmea == null || nmea.length() < 6 || !nmea.startsWith("$") || !"GGA".equals(nmea.substring(3, 6))) {
            return;
        }
        // $xxGGA,time,lat,N/S,lon,E/W,quality,satellites,hdop,...
        String[] fields = nmea.split(",");
        float hdop = -1;
        // HDOP is field index 8. A sentence with fewer fields, or an empty or unparsable value
        // there, keeps -1; Float.parseFloat throws NumberFormatException on "".
        if (fields.length > 8) {
            try {
                hdop = Float.parseFloat(fields[8]);
            } catch (NumberFormatException ignored) {
            }
        }
        // Arrival is stamped on elapsedRealtime rather than the given timestamp, so it shares a
        // clock with mLastGpsElapsed.
        mNewestGGA = new NmeaMessage(nmea.trim(), timestamp, SystemClock.elapsedRealtime(), hdop);
    }

    public void updateGps(Location location) {
        // Only the arrival time of the fix is kept; the fix itself is not read.
        mLastGpsElapsed = SystemClock.elapsedRealtime();
    }

    public float getNewestHdop() {
        // Read once, so a concurrent update cannot swap the message between the age check and the
        // return.
        NmeaMessage gga = mNewestGGA;
        // Gives -1 before the first GGA. A GGA received after the newest GPS fix, or before any
        // fix at all, gives a negative gap and counts as fresh.
        if (gga == null || mLastGpsElapsed - gga.receivedElapsed > NMEA_VALID_MS) {
            return -1;
        }
        return gga.hdop;
    }

    public NmeaMessage getNewestGGAMessage() {
        return mNewestGGA;
    }

    public void clear() {
        mNewestGGA = null;
        // With 0, every GGA that arrives before the next GPS fix counts as fresh.
        mLastGpsElapsed = 0;
    }
}
