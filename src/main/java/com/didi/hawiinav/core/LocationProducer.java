/*
 * Relays locations from a LocationFeed to one LocationObserver: start registers with the feed,
 * stop unregisters, and in between onLocationChanged forwards only status-2 results, keeping a
 * copy in lastLocation. getLocationFromRoute supplies a starting fix, preferring the feed's latest
 * location and otherwise building one from the route's first point and heading. start and stop are
 * synchronized, while onLocationChanged reads exited and observer without the lock.
 */
package com.didi.hawiinav.core;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.location.LocationListener2;
import com.didi.hawiinav.route.data.Route2;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;

public class LocationProducer implements LocationListener2 {

    private boolean exited = false;
    private LocationFeed source;
    private LocationObserver observer;
    private LocationResult  lastLocation;

    public LocationProducer(LocationFeed source) {
        this.source = source;
    }

    public synchronized void start(LocationObserver o) {
        observer = o;
        // Resetting exited lets a producer that was stopped earlier be started again.
        exited = false;
        if(source != null) {
            source.register(this);
        }
    }

    public synchronized void stop() {
        exited = true;
        // With exited set and observer cleared first, callbacks that arrive while unregistering
        // are dropped.
        observer = null;
        if(source != null) {
            source.unregister(this);
        }
    }

    public LocationFeed getSource() {
        return source;
    }

    /**
     * 如果有最后一个定位点，则返回，否则返回route的第一个点
     * @param route 路线
     * @return 定位点
     */
    public LocationResult getLocationFromRoute(Route2 route) {
        // A route with fewer than two points gives null, even when the feed has a latest location.
        if (route == null || route.points.size() < 2) {
            return null;
        }

        // This reads the feed directly rather than the lastLocation field, and it needs a non-null
        // source.
        LocationResult result = source.getLatestLocation();
        if (result != null) {
            HWLog.d(1, "LocProducer", "getLatestLocation=" + result);
        }else {
            result = buildFirstLocation(route);
            HWLog.d(1, "LocProducer", "getFirstPoint=" + result);
        }
        return result;
    }

    private LocationResult buildFirstLocation(Route2 route) {
        LatLng first = (route.points.size() > 0 ? route.points.get(0) : null);
        if (first == null) {
            return null;
        }
        LocationResult result = new LocationResult();
        result.latitude = first.latitude;
        result.longitude = first.longitude;
        LatLng second = null;
        if (route.points.size() >= 2) {
            // Null points and repeats of the first point are skipped, so the heading uses the
            // first distinct point; for points A, A, B it is A to B.
            for (int i = 1; i < route.points.size(); i++) {
                LatLng temp = route.points.get(i);
                if (temp != null && !(first.latitude == temp.latitude && first.longitude == temp.longitude)) {
                    second = temp;
                    break;
                }
            }
        }
        float direction = 0;
        if (second != null) {
            direction = TransformUtil.getDirection(first, second);
        }
        // A direction of 0, including the case with no distinct second point, is reported as 360.
        result.direction = direction == 0 ? 360 : direction;
        result.speed = source == null ? 0 : source.getSpeed();
        return result;
    }

    @Override
    public void onLocationChanged(LocationResult information) {
        if(!exited && information != null) {
            // Only status-2 results are stored and forwarded; other statuses are dropped without a
            // log.
            if(information.status == 2) {
                if(lastLocation == null) {
                    lastLocation = new LocationResult();
                }
                lastLocation.setLocation(information);
                // The local copy keeps the null check and the call on the same observer if stop
                // runs concurrently.
                LocationObserver o = observer;
                if(o != null) {
                    o.onLocationResult(information);
                }else {
                    HWLog.i("hw", "mObserver == null");
                }
            }
        }else {
            HWLog.i("hw", "mExit || location == null");
        }
    }

}
