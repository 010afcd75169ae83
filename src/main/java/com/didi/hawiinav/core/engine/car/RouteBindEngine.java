/*
 * Wraps a native map-matching handle that snaps location fixes onto a loaded route. initEngine
 * creates the handle and setRoute loads the route points, converted into the engine's coordinate
 * system. bindGPSResult matches a fix against that route, and distanceTwoLatlng measures from a
 * matched position to a target, falling back to straight-line distance when the engine returns -1.
 * The handle is the only shared state. Every method other than initEngine does nothing, or returns
 * null or -1, while it is null, so calls only take effect between initEngine and destroyEngine.
 */
package com.didi.hawiinav.core.engine.car;

import android.location.Location;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.CoordinateConverter;
import com.didi.hawiinav.core.model.CoordinatePoint;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;

public final class RouteBindEngine {

    /**
     * Bit tested in the native match return code; an attach is valid only when this bit is set.
     */
    private static final byte MATCHED_STATUS_OK_MATCH = 0x02;

    /**
     * Null before initEngine and after destroyEngine, which is what every early return checks.
     */
    private SWIGTYPE_p_void handle;

    public void initEngine() {
        handle = swig_hawiinav_didi.RG_PG_CreateVPHandler(1);
    }

    public void setRoute(ArrayList<LatLng> routePoints) {
        if (handle == null) {
            return;
        }
        final int routePointCount = routePoints.size();
        // The native array holds exactly one entry per route point, each converted by
        // CoordinateConverter before being stored.
        RGGeoPoint_tArray arWayPoints = new RGGeoPoint_tArray(routePointCount);
        for (int i = 0; i < routePointCount; i++) {
            CoordinatePoint coordinates = CoordinateConverter.toCoordinatePoint(routePoints.get(i));
            RGGeoPoint_t geoPoint = new RGGeoPoint_t();
            geoPoint.setLng(coordinates.longitude);
            geoPoint.setLat(coordinates.latitude);
            arWayPoints.setitem(i, geoPoint);
        }
        swig_hawiinav_didi.RG_PG_SetRoute(handle, arWayPoints.cast(), routePointCount);
    }

    public NavigationAttachResult bindGPSResult(LocationResult gpsResult) {
        if (gpsResult == null || handle == null) {
            return null;
        }

        // The fix is converted into the engine's coordinate system before it is matched, and the
        // result is converted back below.
        CoordinatePoint coordinates = CoordinateConverter.toCoordinatePoint(new LatLng(gpsResult.latitude, gpsResult.longitude));
        RGGPSPoint_t gpsPoint = new RGGPSPoint_t();
        RGMapRoutePoint_t routeMapPos = new RGMapRoutePoint_t();
        RGGeoPoint_t geoPoint = new RGGeoPoint_t();
        geoPoint.setLng(coordinates.longitude);
        geoPoint.setLat(coordinates.latitude);
        routeMapPos.setGeoPoint(geoPoint);
        // A raw fix has no position on the route yet, so index and offset start at zero and the
        // matcher reports the real values in its output point.
        routeMapPos.setCoorIdx(0);
        routeMapPos.setShapeOffset(0);
        gpsPoint.setRouteMapPos(routeMapPos);
        gpsPoint.setHeading((float) gpsResult.direction);
        gpsPoint.setLocationAccuracy((float) gpsResult.accuracy);
        gpsPoint.setVelocity((float) gpsResult.speed);
        // Milliseconds are divided down to whole seconds before the int cast; for example,
        // 12,345,678 ms becomes 12,345.
        gpsPoint.setTimestamp((int) (gpsResult.timestamp / 1000L));
        gpsPoint.setFlpBearing(0);
        gpsPoint.setFlpConfidence(1);
        gpsPoint.setFlpStatus(0);
        gpsPoint.setSource(0);
        gpsPoint.setGpsProvider(0);
        gpsPoint.setVdrConf(1);

        // Filled in by RG_PG_Match; its route position supplies every field copied into the result
        // below.
        RGGPSPoint_t outMathedRes = new RGGPSPoint_t();
        int ret = swig_hawiinav_didi.RG_PG_Match(handle, gpsPoint, outMathedRes);
        NavigationAttachResult trackResult = new NavigationAttachResult();
        trackResult.attached = CoordinateConverter.toLatLng(outMathedRes.getRouteMapPos().getGeoPoint().getLng(), outMathedRes.getRouteMapPos().getGeoPoint().getLat());
        trackResult.prePointIndex = outMathedRes.getRouteMapPos().getCoorIdx();
        trackResult.shapeOffset = outMathedRes.getRouteMapPos().getShapeOffset();
        trackResult.direction = outMathedRes.getHeading();
        // Both conditions must hold. For example, ret 0x03 contains bit 0x02 and counts as valid
        // if the index is not -1, while ret 0x01 never does. The other fields are filled in even
        // when the attach is invalid.
        trackResult.isValidAttach = (ret & MATCHED_STATUS_OK_MATCH) != 0 && outMathedRes.getRouteMapPos().getCoorIdx() != -1;
        return trackResult;
    }

    public int distanceTwoLatlng(NavigationAttachResult switchResult, LatLng dst) {
        if (switchResult == null || switchResult.attached == null || dst == null || handle == null) {
            return -1;
        }

        CoordinatePoint srcPoint = CoordinateConverter.toCoordinatePoint(switchResult.attached);
        RGMapRoutePoint_t src = new RGMapRoutePoint_t();
        RGGeoPoint_t srcGeo = new RGGeoPoint_t();
        srcGeo.setLng(srcPoint.longitude);
        srcGeo.setLat(srcPoint.latitude);
        src.setGeoPoint(srcGeo);
        // The route index and offset from an earlier bindGPSResult let the engine measure from the
        // matched position.
        src.setCoorIdx(switchResult.prePointIndex);
        src.setShapeOffset(switchResult.shapeOffset);

        CoordinatePoint dstPoint = CoordinateConverter.toCoordinatePoint(dst);
        RGGeoPoint_t dstGeo = new RGGeoPoint_t();
        dstGeo.setLng(dstPoint.longitude);
        dstGeo.setLat(dstPoint.latitude);
        int distance = swig_hawiinav_didi.RG_PG_DistanceTwoPoint(handle, src, dstGeo);
        // When the engine gives -1, Location.distanceBetween supplies the distance in meters,
        // truncated by the cast; for example, 152.8 becomes 152.
        if (distance == -1) {
            float[] result = new float[1];
            Location.distanceBetween(switchResult.attached.latitude, switchResult.attached.longitude, dst.latitude, dst.longitude, result);
            HWLog.i("RouteBindEngine", "dst=" + dst + ", distance=" + result[0]);
            distance = (int) result[0];
        }
        return distance;
    }

    public void destroyEngine() {
        if (handle != null) {
            swig_hawiinav_didi.RG_PG_DestroyVPHandler(handle);
            // Clearing the field makes repeated destroy calls harmless and turns later calls into
            // no-ops.
            handle = null;
        }
    }

}
