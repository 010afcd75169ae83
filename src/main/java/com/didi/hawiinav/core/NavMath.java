/*
 * Static helpers for navigation: density factors that scale bitmaps drawn for 320 or 480 dpi to
 * the screen, zoom-level limits, analytics event reporting, and conversion of locations into
 * NavigationGpsDescriptor. init must be called with a Context before the adapt methods scale
 * anything. Until then both factors stay 1.0, and bitmaps pass through unchanged.
 */
package com.didi.hawiinav.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.didi.hawiinav.common.utils.AnalyticsTracker;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.HashMap;

public class NavMath {

	private static float fDensityXH = 1.0F;

	private static float fDensityXXH = 1.0F;

	public static int maxZoomLevel = 19;//最大level

	public static int bestViewMinLevel = 16;
    static {
		// When the class loads, the initial 16 is replaced by 15 if
		// ApolloHawaii.use15AsBestViewMinLevel() returns true.
		bestViewMinLevel = ApolloHawaii.use15AsBestViewMinLevel() ?
				15 : 16;
    }

	public static void init(Context context) {
		// Each factor is computed only while it still equals 1.0, so the first Context's density
		// sticks. On a 480 dpi screen, fDensityXH becomes 320/480 ≈ 0.667 and fDensityXXH becomes
		// 1.0.
		if (fDensityXH == 1.0F) {
			fDensityXH = 320f / context.getResources().getDisplayMetrics().densityDpi;
        }
		if (fDensityXXH == 1.0F) {
			fDensityXXH = 480f / context.getResources().getDisplayMetrics().densityDpi;
		}
	}

	public static Bitmap adaptFromXhResource(Bitmap src) {
		if (src == null || fDensityXH == 1.0F) {
			return src;
		}

		if (src.getWidth() <= 0 || src.getHeight() <= 0) {
		    return src;
        }

		// Dividing by the factor gives the screen size: at 480 dpi, a 100 px bitmap becomes 100 /
		// 0.667 = 150 px.
		return Bitmap.createScaledBitmap(src, (int)(src.getWidth()/fDensityXH),
				(int)(src.getHeight()/fDensityXH), true);
	}

	public static Bitmap adaptFromXXhResource(Bitmap src) {
		if (src == null || fDensityXXH == 1.0F) {
			return src;
		}
		// At 320 dpi the factor is 480/320 = 1.5, so a 90 px bitmap becomes 60 px.
		return Bitmap.createScaledBitmap(src, (int)(src.getWidth()/fDensityXXH),
				(int)(src.getHeight()/fDensityXXH), true);
	}

	public static float getDensityXH() {
		return fDensityXH;
	}
	
	public static float getDensityXXH() {
		return fDensityXXH;
	}

	public static void trackMapEvent(String eventId, String mapName, String mapDetail) {
		// A null eventId falls back to "HAWII_PARAMS_OP", and a null mapName means nothing is
		// sent.
		if (eventId == null) {
			eventId = "HAWII_PARAMS_OP";
		}
		if (eventId == null || mapName == null) {
			return;
		}
		
		// Any Exception or Error thrown while tracking is printed and swallowed, so reporting does
		// not interrupt the caller.
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			if (mapName != null) {
				map.put("map_name", mapName);
			}
			if (mapDetail != null) {
				map.put("map_detail", mapDetail);
			}
			map.put("platform", "Android");
			AnalyticsTracker.trackEvent(eventId, map);	
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	   public static NavigationGpsDescriptor convertLocation(DIDILocation info){
			  NavigationGpsDescriptor descriptor = new NavigationGpsDescriptor();
			  // Null input yields an empty descriptor rather than null.
			  if (info == null) {
				  return descriptor;
			  }

		      descriptor.longitude = info.getLongitude();
			  descriptor.latitude = info.getLatitude();
			  descriptor.time = info.getTime();
			  descriptor.accuracy = info.getAccuracy();
			  descriptor.altitude = info.getAltitude();
			  descriptor.direction = info.getBearing();
			  descriptor.provider = info.getProvider();
			  descriptor.velocity = info.getSpeed();
			  descriptor.localTime = info.getLocalTime();
			  descriptor.source = info.getSource();

			  Bundle bundle = info.getExtra();
			  // Missing FLP extras fall back to -1, to 0 for the VDR confidence, and to an empty
			  // string for the strategy.
			  if (bundle != null) {
				  float bearing = bundle.getFloat("EXTRA_KEY_FLP_VDR_BEARING", -1);
				  float confidence = bundle.getFloat("EXTRA_KEY_FLP_VDR_BEARING_CONFIDENCE", -1);
				  int status = bundle.getInt("EXTRA_KEY_FLP_STATIC_STATUS", -1);
				  int flpVdrConfidence = bundle.getInt("com.didichuxing.bigdata.dp.locsdk.DIDILocation.EXTRA_KEY_FLP_VDR_CONFIDENCE_4USE", 0);
				  descriptor.flpPoint = bundle.getString("EXTRA_KEY_FLP_STRATEGY","");
				  descriptor.satellitesNum = bundle.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM",-1);
				  descriptor.setFlpBearing(bearing);
				  descriptor.setFlpConfidence(confidence);
				  descriptor.setFlpStatus(status);
				  descriptor.setFlpVdrConfidence(flpVdrConfidence);
			  }
			  return descriptor;
	    }

	public static NavigationGpsDescriptor convertLatLng(LatLng point) {
		NavigationGpsDescriptor descriptor = new NavigationGpsDescriptor();
		// As with convertLocation, null input gives an empty descriptor; otherwise only the
		// coordinates are set.
		if (point == null) {
			return descriptor;
		}

		descriptor.longitude = point.longitude;
		descriptor.latitude = point.latitude;
		return descriptor;
	}
}
