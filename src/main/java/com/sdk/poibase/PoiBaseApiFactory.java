/*
 * Static entry points that reject a null Context, initialise SystemUtil with it, and then obtain
 * the standard or Dolphin API object from its implementation class, always handing over the
 * application context.
 */
package com.sdk.poibase;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;

public class PoiBaseApiFactory {

    public static IPoiBaseApi createDidiApi(Context context) {
        // Defaults to the non-sandbox environment.
        return createDidiApi(context, false);
    }
	
	public static IPoiBaseApi createDidiApi(Context context, boolean sandbox) {
		if (context == null) {
			throw new RuntimeException("context is null");
		}
		// SystemUtil is initialised before the API object is requested.
		SystemUtil.init(context);
		return PoiBaseApiImpl.getPoiBaseApiImplInstance(context.getApplicationContext(), sandbox);
	}
	
	public static IDolphinPoiBaseApi createDidiDolphinApi(Context context) {
		if (context == null) {
			throw new RuntimeException("context is null");
		}
		SystemUtil.init(context);
		return createDidiDolphinApi(context, false);
	}
	
	public static IDolphinPoiBaseApi createDidiDolphinApi(Context context, boolean sandbox) {
		if (context == null) {
			throw new RuntimeException("context is null");
		}
		SystemUtil.init(context);
		return DolphinPoiBaseApiImpl.getPoiBaseApiImplInstance(context.getApplicationContext());
	}
}
