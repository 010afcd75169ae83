/*
 * Wraps a passenger delegate built for the map's current vendor behind one fixed API, so callers
 * need not change when the vendor does. The constructor builds the delegate through
 * SctxDelegateFactory and then registers a map listener that rebuilds it on every vendor change,
 * reusing the phone number given at construction. Each public method forwards to the current
 * delegate. While there is none, because the vendor is unsupported or creation failed, a method
 * does nothing or returns a fixed default. destroy() is the only place that listener is removed
 * from the map.
 */
package com.didi.common.navigation;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.sctx.IAttachRouteCallback;
import com.didi.common.navigation.callback.sctx.IRoutePersonalCallback;
import com.didi.common.navigation.callback.sctx.ISctxRouteChangeCallback;
import com.didi.common.navigation.callback.sctx.ISctxRoutePassPointInfoCallback;
import com.didi.common.navigation.internal.sctx.ISctxPassengerDelegate;

import java.util.List;

public class SctxPassenger {
    /**
     * Null whenever the factory returned null. Reassigned on each vendor change, so a reference
     * read earlier may no longer be the live delegate.
     */
    protected ISctxPassengerDelegate mSctxPassenger;

    private Map mMap;
    /**
     * Kept so destroy() can remove exactly the listener instance that was added.
     */
    private Map.OnMapVendorChangeListener mOnMapVendorChangeListener;

    public SctxPassenger(Context context, Map map, final String passengerPhoneNumber) {
        mMap = map;

        // Created before the listener is registered, so the first delegate matches the vendor the
        // map has at construction time.
        createSctxPassenger(context, map, passengerPhoneNumber);

        // 监听地图厂商切换
        mOnMapVendorChangeListener = new Map.OnMapVendorChangeListener() {
            @Override
            public void onMapVendorChange(MapVendor mapVendor) {
                // The rebuild takes its context from mMap.getContext(), not from the constructor's
                // context argument. passengerPhoneNumber is final so this anonymous class can
                // capture it.
                createSctxPassenger(mMap.getContext(), mMap, passengerPhoneNumber);
            }
        };
        mMap.addOnMapVendorChangeListener(mOnMapVendorChangeListener);
    }

    private void createSctxPassenger(Context context, Map map, String passengerPhoneNumber) {
		//通过反射创建实例
		mSctxPassenger = null;
		try {
            // The factory already catches its own reflection failures. This empty catch swallows
            // what escapes it, such as the NullPointerException that a null map causes before the
            // factory's try.
            mSctxPassenger = SctxDelegateFactory.create(context, map, passengerPhoneNumber);
        } catch (Exception e) {
		}
    }

    public void setAttachRouteCallback(IAttachRouteCallback callback) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setAttachRouteCallback(callback);
        }
    }

    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setNavigationLineMargin(left, top, right, bottom);
        }
    }

    public void setAutoZoomToNaviRoute(boolean autoZoom) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setAutoZoomToNaviRoute(autoZoom);
        }
    }

    /**
     * Reports true when there is no delegate, so auto-zoom reads as on by default.
     */
    public boolean isAutoZoomToNaviRoute() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.isAutoZoomToNaviRoute();
        } else {
            return true;
        }
    }

    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setCarMarkerBitmap(bitmap);
        }
    }

    public void setCarAnimateDuration(int duration) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setCarAnimateDuration(duration);
        }
    }

    public void setRouteChangeCallback(ISctxRouteChangeCallback callback) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setRouteChangeCallback(callback);
        }
    }

    public void setRoutePassPointInfoCallback(ISctxRoutePassPointInfoCallback callback) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setRoutePassPointInfoCallback(callback);
        }
    }

    /**
     * Every setOrderProperty overload forwards its arguments in the same order to the delegate's
     * matching overload. This form is the eight-argument one below with country_id added.
     */
    public void setOrderProperty(String oid, int stage, int bizType, LatLng from, LatLng pass, LatLng to, String cityZId, long departureTime,
                                 String country_id) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setOrderProperty(oid, stage, bizType, from, pass, to, cityZId, departureTime, country_id);
        }
    }

    /**
     * @param departureTime 出发时间
     */
    public void setOrderProperty(String oid, int stage, int bizType, LatLng from, LatLng pass, LatLng to, String cityZId, long departureTime) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setOrderProperty(oid, stage, bizType, from, pass, to, cityZId, departureTime);
        }
    }

    /**
     * static_bizType, to and dst sit where the other overloads put bizType, pass and to, and are
     * passed through in those positions unchanged.
     */
    public void setOrderProperty(String oid, int stage, int static_bizType, LatLng from, LatLng to, LatLng dst, String cityZId, long departureTime,
                                 String country_id, String start_name, String dest_name) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setOrderProperty(oid, stage, static_bizType, from, to, dst, cityZId, departureTime, country_id, start_name, dest_name);
        }
    }

    public void setOrderProperty(String oid, int stage, int bizType, LatLng from, LatLng to, LatLng dst, String cityZId, long departureTime,
                                 String country_id, String start_name) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setOrderProperty(oid, stage, bizType, from, to, dst, cityZId, departureTime, country_id, start_name);
        }
    }

    public void show() {
        if (null != mSctxPassenger) {
            mSctxPassenger.show();
        }
    }

    public void hide() {
        if (null != mSctxPassenger) {
            mSctxPassenger.hide();
        }
    }

    /**
     * False without a delegate, since nothing can be on the map then.
     */
    public boolean isShown() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.isShown();
        } else {
            return false;
        }
    }

    public void setGlobal(boolean isGlobal) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setGlobal(isGlobal);
        }
    }

    public void setGlobalOmegaHashMapParams(final java.util.Map<String, Object> params) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setGlobalOmegaHashMapParams(params);
        }
    }

    /**
     * 设置产品线
     */
    public void setProductId(String productId) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setProductId(productId);
        }
    }

    /**
     * @param countryId 设置国家标识
     */
    public void setCountryId(String countryId) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setCountryId(countryId);
        }
    }

    /**
     * Without a delegate this returns a new zero-length array on each call, so callers never
     * receive null.
     */
    public byte[] getOrderRouteRequest() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getOrderRouteRequest();
        } else {
            return new byte[0];
        }
    }

    public void setOrderRouteResponse(byte[] response) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setOrderRouteResponse(response);
        }
    }

    /**
     * Like the other numeric getters, this returns 0 without a delegate, so a 0 here can mean
     * either no route or no delegate.
     */
    public long getCurrentRouteId() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getCurrentRouteId();
        } else {
            return 0;
        }
    }

    public int getOrderStage() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getOrderStage();
        }
        return 0;
    }

    public LatLng getCurrentDriverPosition() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getCurrentDriverPosition();
        }
        return null;
    }

    /**
     * Removing the listener first stops a later vendor change from building a fresh delegate once
     * this one is destroyed.
     */
    public void destroy() {
        if (null != mMap && null != mOnMapVendorChangeListener) {
            mMap.removeOnMapVendorChangeListener(mOnMapVendorChangeListener);
        }
        if (null != mSctxPassenger) {
            mSctxPassenger.destroy();
        }
    }

    public int getLeftEta() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getLeftEta();
        }
        return 0;
    }

    public int getLeftDistance() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getLeftDistance();
        }
        return 0;
    }

    public Marker getCarMarker() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getCarMarker();
        }
        return null;
    }

    /**
     * @deprecated 此方法不推荐使用
     */
    @Deprecated
    public void zoomToNaviRoute() {
        if (null != mSctxPassenger) {
            mSctxPassenger.zoomToNaviRoute();
        }
    }

    public void setNavLogger(NavLogger navLogger) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setNavLogger(navLogger);
        }
    }

    public void setEraseHistoryTrack(boolean eraseHistoryTrack) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setEraseHistoryTrack(eraseHistoryTrack);
        }
    }

    public void zoomToNaviRoute(List<LatLng> elsePoints, List<IMapElement> elseElements) {
        if (null != mSctxPassenger) {
            mSctxPassenger.zoomToNaviRoute(elsePoints, elseElements);
        }
    }

    public void zoomToNaviRoute(List<LatLng> elsePoints) {
        if (null != mSctxPassenger) {
            mSctxPassenger.zoomToNaviRoute(elsePoints);
        }
    }

    public void setZoomPointsElements(List<LatLng> elsePoints, List<IMapElement> elseElements) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setZoomPointsElements(elsePoints, elseElements);
        }
    }

    public void setZoomPoints(List<LatLng> elsePoints) {
        if (null != mSctxPassenger) {
            mSctxPassenger.setZoomPoints(elsePoints);
        }
    }

    /**
     * 引导过程中 实时路况的开关
     */
    public void setTrafficDownloaderEnabled(boolean isGlobal) {
        // isGlobal is passed straight through as the delegate's setTrafficDownloaderEnabled flag.
        if (null != mSctxPassenger) {
            mSctxPassenger.setTrafficDownloaderEnabled(isGlobal);
        }
    }

    /**
     * 平台方设置路线类型
     */
    public void setRoutePersonalCallback(IRoutePersonalCallback callback) {
        // Early-return form of the same null guard used above; nothing is forwarded while there is
        // no delegate.
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setRoutePersonalCallback(callback);
    }

    public void setClientVersion(String version) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setClientVersion(version);
    }

    public void setPsgBizType(int type) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setPsgBizType(type);
    }


    public void setDebugUrls(boolean debug){
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setDebugUrls(debug);
    }

    /**
     * Same as setOrderRouteResponse(byte[]) but also passes whether the route changed.
     */
    public void setOrderRouteResponse(byte[] response, boolean bRouteChanged) {
        if (null == mSctxPassenger) {
            return;
        }
        mSctxPassenger.setOrderRouteResponse(response, bRouteChanged);
    }

    /**
     * Returns -1 without a delegate, which sets it apart from the 0 defaults of the other int
     * getters.
     */
    public int getOrderRouteParseRet() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getOrderRouteParseRet();
        }
        return -1;
    }

    /**
     * Goes to whichever delegate is current at call time, like every other forwarded call.
     */
    public void onResume() {
        if (null != mSctxPassenger) {
            mSctxPassenger.onResume();
        }
    }

    public void onPause() {
        if (null != mSctxPassenger) {
            mSctxPassenger.onPause();
        }
    }

    /**
     * Returns a non-null String even without a delegate, so callers need no null check.
     */
    public String getSubBubbleInfo() {
        if (null != mSctxPassenger) {
            return mSctxPassenger.getSubBubbleInfo();
        }
        return "";
    }
}
