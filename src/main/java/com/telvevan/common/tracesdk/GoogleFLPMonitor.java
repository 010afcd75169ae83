/*
 * Records fused location fixes into a local database while a global trace is running. A single
 * shared instance receives each fix through updateLocation, which checks the trace manager's state
 * and then passes the fix to saveGoogleFLPInfo. That method keeps only fixes far enough from the
 * last saved point, so mLastLatLng is shared state between calls.
 */
package com.telvevan.common.tracesdk;

import android.content.Context;
import android.location.Location;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.GoogleFLPInfo;

public class GoogleFLPMonitor {

	private LatLng mLastLatLng = new LatLng();

	private GoogleFLPMonitor() {
		// No instantiation
	}
	
	public static GoogleFLPMonitor getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	public void updateLocation(Context ctx, Location loc) {
		if (ctx == null || loc == null) {
			return;
		}

		// A missing manager, a stopped trace or a non-global trace each drop the fix silently.
		TraceManager manager = TraceManager.getInstance(ctx);
		
		// don't save if trace is not running
		if (manager == null || !manager.isRunning()) {
			return;
		}
		
		// don't save if global trace is off
		if (!manager.isGlobal()) {
			return;
		}
		
		saveGoogleFLPInfo(ctx.getApplicationContext(), loc);
	}
	
	/*
	 * Save to local db when the location has moved far enough from the last saved one.
	 */
	private void saveGoogleFLPInfo(Context context, Location loc) {
		float results[] = new float[15];
		// Before the first save, the reference point is 0,0, so the first real fix is normally far
		// enough away to be stored.
		Location.distanceBetween(loc.getLatitude(),loc.getLongitude(), mLastLatLng.lat, mLastLatLng.lng,results);
		float distance = results[0];
	    // The distance is in meters and the speed in meters per second. For example, 50 m at 15
	    // m/s is skipped, while 150 m is always kept.
	    if((distance >= 10 && loc.getSpeed() < 10) || distance > 100) {

	        try {
	            // save loc info
	            GoogleFLPInfo info = new GoogleFLPInfo.Builder()
                        .time(System.currentTimeMillis())
                        .longitude(loc.getLongitude())
                        .latitude(loc.getLatitude())
                        .altitude(loc.getAltitude())
                        .accuracy(loc.getAccuracy())
                        .speed(loc.getSpeed())
                        .loc_ts(loc.getTime())
                        .bearing(loc.getBearing())
                        .build();
	            // Any error during the build or the insert is swallowed.
	            DBHandler.getInstance(context).insertGoogleFLPData(info.toByteArray());
	        } catch (Throwable t) {
	            // Ignore.
	        }

	        // save lat lng
	        mLastLatLng.lat = loc.getLatitude();
	        // The reference point moves even when the insert failed.
	        mLastLatLng.lng = loc.getLongitude();
	    }
	}
	
	private final class LatLng {
		double lat;
		double lng;
	}
	
	/**
	 * Creates the instance on first access to getInstance.
	 */
	private static class SingletonHolder {
		static final GoogleFLPMonitor INSTANCE = new GoogleFLPMonitor();
	}
}
