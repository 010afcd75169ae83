/*
 * Holds at most one pending fused location. updateGps turns a GPS Location into an
 * InternalLocation and overwrites the pending one, getFuseLocation hands it out once and clears
 * the slot, and startFlp and stopFlp discard it. Every other entry point ignores its input and
 * returns nothing or a fixed value: models never load, quality predicts 0, no fix is a jump, no
 * tunnel is found, and there is no relative Bluetooth fix. The slot is only read and written under
 * the class lock.
 */
package com.didi.flp.v2;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Pos2TunnelDistResult;
import com.didi.flp.data_structure.TunnelInfo;
import com.didi.flp.v2.entity.InternalLocation;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the fusion engine's native library (flp-vdr): no models, no map-matching, no
 * tunnels, no dead reckoning. Each GPS fix given to updateGps comes out once from
 * getFuseLocation, unchanged (source GPS, or the Bluetooth source it carries); nothing comes out
 * while no new fix arrives, and no fix counts as a jump.
 */
public final class JniUtils {
    /**
     * One slot only: a second updateGps before a fetch replaces the first fix, so only the newest
     * one comes out.
     */
    private static InternalLocation sPending;

    private JniUtils() {
    }

    public static boolean initModel(String path) {
        return false;
    }

    public static boolean initObsModel(String path) {
        return false;
    }

    public static synchronized void startFlp() {
        sPending = null;
    }

    public static synchronized void stopFlp() {
        sPending = null;
    }

    public static void freeModel() {
    }

    public static synchronized void updateGps(Location location, long elapsedRealtimeNanos) {
        Bundle extras = location.getExtras();
        // Without extras the source is 1. With extras but no source key it reads 0, which is also
        // mapped to 1 below; any other value is passed through as it is.
        int source = extras == null ? 1 : extras.getInt("didi_gps_source", 0);
        // Converts nanoseconds to milliseconds, for example 5,000,000,000 ns gives 5000 ms. A
        // non-positive time falls back to the current elapsed-realtime clock.
        long elapsedMs = elapsedRealtimeNanos > 0 ? elapsedRealtimeNanos / 1000000 : SystemClock.elapsedRealtime();
        // A bearing of -1 marks a fix that has no bearing.
        sPending = new InternalLocation(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                location.getAccuracy(), location.hasBearing() ? location.getBearing() : -1,
                location.getSpeed(), location.getTime(), elapsedMs, 1, source == 0 ? 1 : source);
    }

    /**
     * Returns null when no fix has arrived since the last fetch, or since the last start or stop.
     */
    public static synchronized InternalLocation getFuseLocation() {
        InternalLocation out = sPending;
        sPending = null;
        return out;
    }

    public static boolean isJump4Gps(Location location, long elapsedRealtimeNanos) {
        return false;
    }

    public static void updateVDRLocation(DidiVDRLocation location) {
    }

    public static void updateNetLocation(NetLocation location) {
    }

    public static void updateQuality(long timestamp, int quality) {
    }

    public static float predictQuality(float[] features) {
        return 0;
    }

    public static void lostGps() {
    }

    public static void forceNotFusionOnBadGps() {
    }

    public static boolean inContinuousTunnel() {
        return false;
    }

    public static boolean inTunnelByFlpEstimate() {
        return false;
    }

    /** No tunnel data: every fix is outside. */
    public static Pos2TunnelDistResult mapPos2TunnelDist(Location location) {
        // Distance -1 with the flag set to true.
        return new Pos2TunnelDistResult(-1, true);
    }

    public static void updateMM(VDRLinkInfo linkInfo) {
    }

    public static TunnelInfo getTunnelInfo() {
        return new TunnelInfo(0, 0);
    }

    public static void updateTunnelStatusAndSource(int tunnelFlag, int source) {
    }

    public static void setTunnelGeoPoints(GeoPoint[] points) {
    }

    public static void setInertialConfig(boolean enable, Map<String, String> configs) {
    }

    /** No relative Bluetooth positioning. */
    public static boolean useBtLoc(List<Location> bluetoothLocations) {
        return false;
    }

    public static Location getRelativeBtLocation(List<Location> bluetoothLocations, FLPLocation last) {
        return null;
    }
}
