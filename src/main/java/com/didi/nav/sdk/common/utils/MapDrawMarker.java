/*
 * Keeps one map marker each for the route start, start of a self-driving route, end, bound-road
 * end, toll station, car and traffic report, plus a list of pass-point markers, all drawn on one
 * DidiMap. Every drawing path goes through addMarker, which scales the icon for screen density and
 * adds a non-clickable marker. The show methods add a marker on the first call and then reuse the
 * stored one. animationCarMarker moves the car marker between location fixes using lastCarPosition
 * and lastBearing, which addCarMarker also sets. removeAllMarkers removes everything and nulls the
 * fields, so the next show call draws new markers.
 */
package com.didi.nav.sdk.common.utils;

import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.common.evaluator.AngleEvaluator;
import com.didi.hawaii.mapsdkv2.jni.NativeSpeedUp;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.data.DiDiMarkerPoint;
import com.didi.sdk.util.ImageUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;
import java.util.List;

public final class MapDrawMarker {

    public static final int TRAFFIC_REPORT_TYPE_ACCIDENT = 1; //交通事故
    public static final int TRAFFIC_REPORT_TYPE_WORK = 2; //人工检修
    public static final int TRAFFIC_REPORT_TYPE_CLOSE = 3; //前方封路
    public static final int TRAFFIC_REPORT_TYPE_PONDING = 4; //前方积水
    public static final int TRAFFIC_REPORT_TYPE_JAM = 5; //交通拥堵
    public static final int TRAFFIC_REPORT_TYPE_CONTROL = 6; //缉查布控
    public static final int TRAFFIC_REPORT_TYPE_RISE_MIRY = 7; //危险路段-泥泞
    public static final int TRAFFIC_REPORT_TYPE_RISE_NARROW = 8; //危险路段-狭窄
    public static final int TRAFFIC_REPORT_TYPE_RISE_DARK = 9; //危险路段-偏暗

    /**
     * 交通原始事件类型
     */
    public static final int RAW_TRAFFIC_REPORT_TYPE_RISE_MIRY = 1001;
    public static final int RAW_TRAFFIC_REPORT_TYPE_RISE_NARROW = 1002;
    public static final int RAW_TRAFFIC_REPORT_TYPE_RISE_DARK = 1003; //偏暗

    /**
     * Fixed z-index and display level for every marker made by addTrafficMarker.
     */
    private static final int TRAFFIC_MARKER_ZINDEX = 10;

    public static final String TAG = "MapDrawMarker";
    private final Context context;
    private final DidiMap didiMap;
    private Marker startMarker = null;
    private Marker selfDrivingBindRoadStartMarker = null;
    private Marker endMarker = null;
    private Marker endETAMarker = null;
    private Marker carMarker = null;
    private Marker trafficMarker = null;
    private Marker tollStationMarker = null;
    /**
     * Pass-point markers in the order they were added; each add method clears this list before
     * filling it again.
     */
    private List<Marker> mPassPointMarkers = new ArrayList<>();

    /**
     * Start position and bearing for the next car animation, updated on every car update even
     * while an animation is still running.
     */
    private LatLng lastCarPosition = null;
    private float lastBearing;
    private AnimatorSet carAnimationSet;
    /**
     * Optional car icon that replaces the default car drawable, but only when addCarMarker first
     * creates the car marker.
     */
    private BitmapDescriptor mCustomCarMarkerRes = null;

    public MapDrawMarker(@NonNull Context context, @NonNull DidiMap didiMap) {
        this.context = context;
        this.didiMap = didiMap;
    }

    public MapDrawMarker(@NonNull Context context, @NonNull DidiMap didiMap, BitmapDescriptor customCarMarkerRes) {
        this(context, didiMap);
        this.mCustomCarMarkerRes = customCarMarkerRes;
    }

    /**
     * Clears the click listener before removing the marker, and ignores null so callers can pass
     * fields that were never shown.
     */
    private static void safeRemove(@Nullable Marker overlay) {
        if (overlay != null) {
            overlay.setOnClickListener(null);
            overlay.remove();
        }
    }

    @DrawableRes
    public static int getTrafficIcon(int trafficReportType) {
        // Raw codes are first reduced to the category constants, so for example 102 becomes
        // TRAFFIC_REPORT_TYPE_ACCIDENT and 1002 becomes TRAFFIC_REPORT_TYPE_RISE_NARROW.
        int type = MapDrawMarker.getTrafficReportType(trafficReportType);
        switch (type) {

            case TRAFFIC_REPORT_TYPE_ACCIDENT:
                return R.drawable.traffic_report_accident;
            case TRAFFIC_REPORT_TYPE_WORK:
                return R.drawable.traffic_report_work;
            case TRAFFIC_REPORT_TYPE_CLOSE:
                return R.drawable.traffic_report_close;
            case TRAFFIC_REPORT_TYPE_PONDING:
                return R.drawable.traffic_report_ponding;
            case TRAFFIC_REPORT_TYPE_JAM:
                return R.drawable.traffic_report_jam;
            case TRAFFIC_REPORT_TYPE_CONTROL:
                return R.drawable.traffic_report_control;
            case TRAFFIC_REPORT_TYPE_RISE_DARK:
            // All three risk categories share one drawable.
            case TRAFFIC_REPORT_TYPE_RISE_NARROW:
            case TRAFFIC_REPORT_TYPE_RISE_MIRY:
                return R.drawable.traffic_report_risk_miry;
        }
        return R.drawable.traffic_report_jam;
    }

    @DrawableRes
    public static int getTrafficIconOnTrafficBar(int trafficReportType) {
        int type = MapDrawMarker.getTrafficReportType(trafficReportType);
        // Only the CONTROL and WORK categories have their own bar icon. For example, raw 305 maps
        // to CONTROL and gets trafficbar_report_control, while 401 maps to CLOSE and falls through
        // to the accident bar icon.
        switch (type) {
            case TRAFFIC_REPORT_TYPE_CONTROL:
                return R.drawable.trafficbar_report_control;
            case TRAFFIC_REPORT_TYPE_WORK:
                return R.drawable.trafficbar_report_work;
        }
        return R.drawable.trafficbar_report_accident;
    }

    public void showStartMarker(@NonNull LatLng latLng, int zIndex) {
        showStartMarker(latLng, R.drawable.nav_start_marker_icon, zIndex);
    }

    public void showStartMarker(@NonNull LatLng latLng, @DrawableRes int iconRes, int zIndex) {
        if (latLng == null) {
            MR2Log.e(TAG, "showStartMarker,fail,cause null");
            return;
        }
        // A coordinate that is exactly 0 in either latitude or longitude is treated as unset, and
        // nothing is drawn.
        if (Double.compare(latLng.latitude, 0) == 0 || Double.compare(latLng.longitude, 0) == 0) {
            MR2Log.e(TAG, "showStartMarker,fail,cause 0:" + latLng);
            return;
        }
        // An existing marker is moved, re-layered and un-rotated, but keeps its first icon. A
        // different iconRes only matters on the first call or after the marker has been removed.
        if (startMarker != null) {
            startMarker.setPosition(latLng);
            startMarker.setZIndex(zIndex);
            startMarker.setRotateAngle(0);
        } else {
            // Anchor (0.5, 1) puts the bottom-centre of the icon on the point.
            startMarker = addMarker(iconRes, latLng, 0, 0.5f, 1f, zIndex);
        }
    }

    //自驾起点
    public void showSelfDrivingBingRoadStartMarker(@NonNull LatLng latLng, int zIndex) {
        // Unlike showStartMarker, there is no null or zero check here. The icon is centred on the
        // point by anchor (0.5, 0.5).
        if (selfDrivingBindRoadStartMarker != null) {
            selfDrivingBindRoadStartMarker.setPosition(latLng);
            selfDrivingBindRoadStartMarker.setZIndex(zIndex);
            selfDrivingBindRoadStartMarker.setRotateAngle(0);
        } else {
            selfDrivingBindRoadStartMarker = addMarker(R.drawable.nav_selfdriving_start_marker_icon, latLng, 0, 0.5f, 0.5f, zIndex);
        }
    }

    public Marker getSelfDrivingBindRoadStartMarker() {
        return selfDrivingBindRoadStartMarker;
    }

    public void showEndMarker(@NonNull LatLng latLng, int zIndex) {
        showEndMarker(latLng, zIndex, R.drawable.nav_end_marker_icon);
    }

    //该方法在自定义导航结束点的图标时可用
    public void showEndMarker(@NonNull LatLng latLng, int zIndex, @DrawableRes int iconRes) {

        if (latLng == null) {
            MR2Log.e(TAG, "showEndMarker,fail,cause null");
            return;
        }
        if (Double.compare(latLng.latitude, 0) == 0 || Double.compare(latLng.longitude, 0) == 0) {
            MR2Log.e(TAG, "showEndMarker,fail,cause 0:" + latLng);
            return;
        }
        // Reused in the same way as the start marker, so iconRes only takes effect when the marker
        // is first created.
        if (endMarker != null) {
            endMarker.setPosition(latLng);
            endMarker.setZIndex(zIndex);
            endMarker.setRotateAngle(0);
        } else {
            endMarker = addMarker(iconRes, latLng, 0, 0.5f, 1f, zIndex);
        }
    }

    /**
     * 显示沿路就近点
     */

    private Marker bindRoadEndMarker;

    public void showBindRoadEndMarker(@NonNull LatLng latLng) {
        // The layer is fixed at 14 in both branches, and the icon is centred on the point.
        if (bindRoadEndMarker != null) {
            bindRoadEndMarker.setPosition(latLng);
            bindRoadEndMarker.setZIndex(14);
            bindRoadEndMarker.setRotateAngle(0);
        } else {
            bindRoadEndMarker = addMarker(R.drawable.nav_route_end_marker, latLng, 0, 0.5f, 0.5f, 14);
        }
    }

    public Marker showTollStationMarker(@NonNull LatLng latLng, int zIndex) {
        return showTollStationMarker(latLng, zIndex, R.drawable.self_toll_station);
    }

    //该方法在自定义收费站图标的时候可用
    public Marker showTollStationMarker(@NonNull LatLng latLng, int zIndex, @DrawableRes int iconRes) {

        // Only one toll marker is kept, so a second station moves the existing marker instead of
        // adding another. Anchor (0, 1) puts the icon's bottom-left corner on the point.
        if (tollStationMarker != null) {
            tollStationMarker.setPosition(latLng);
            tollStationMarker.setZIndex(zIndex);
            tollStationMarker.setRotateAngle(0);
        } else {
            tollStationMarker = addMarker(iconRes, latLng, 0, 0f, 1f, zIndex);
        }
        return tollStationMarker;
    }

    /**
     * Sets lastCarPosition and lastBearing in both branches, so a later animationCarMarker starts
     * from this pose rather than an older one.
     */
    public void addCarMarker(@NonNull LatLng latLng, float bearing, int zIndex) {
        if (carMarker != null) {
            lastCarPosition = latLng;
            lastBearing = bearing;
            carMarker.setPosition(lastCarPosition);
            carMarker.setZIndex(zIndex);
            carMarker.setRotateAngle(lastBearing);
        } else {
            lastCarPosition = latLng;
            lastBearing = bearing;
            BitmapDescriptor bit = BitmapDescriptorFactory.fromResource(R.drawable.nav_car_marker_icon);
            // The custom descriptor, when given, takes the place of the default car bitmap, which
            // is still decoded.
            carMarker = addMarker(mCustomCarMarkerRes != null ? mCustomCarMarkerRes : bit, lastCarPosition, lastBearing, 0.5f, 0.5f, zIndex);
        }
    }

    public void updateStartMarkerBitmap(Bitmap bitmap) {
        // Does nothing until a start marker exists. This bitmap is not density-scaled the way
        // addMarker scales icons.
        if (startMarker != null && bitmap != null) {
            startMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    public Marker addTrafficMarker(@NonNull LatLng position, int trafficReportType) {
        // Each call adds a new marker and replaces the field, so removeTrafficMarker only reaches
        // the latest one. Earlier ones can be removed through the returned marker and
        // removeMarker.
        trafficMarker = addMarker(getTrafficIcon(trafficReportType), position, 0, 0.5f, 1, TRAFFIC_MARKER_ZINDEX);
        return trafficMarker;
    }

    public void removeTrafficMarker() {
        safeRemove(trafficMarker);
        trafficMarker = null;
    }

    public void removeTollStationMarker() {
        safeRemove(tollStationMarker);
        tollStationMarker = null;
    }

    public void removeAllMarkers() {
        safeRemove(startMarker);
        safeRemove(endMarker);
        safeRemove(bindRoadEndMarker);
        safeRemove(selfDrivingBindRoadStartMarker);
        // The car animation is cancelled before the car marker is removed, so its update listeners
        // stop driving that marker.
        clearAnimation();
        safeRemove(carMarker);
        safeRemove(trafficMarker);
        safeRemove(tollStationMarker);
        removePassPointMarkers();
        // Fields are nulled after removal so the show methods create new markers rather than
        // moving removed ones.
        tollStationMarker = null;
        selfDrivingBindRoadStartMarker = null;
        bindRoadEndMarker = null;
        trafficMarker = null;
        carMarker = null;
        endMarker = null;
        startMarker = null;
    }

    /**
     * Removes the given marker only. Any field that still points to it is left unchanged.
     */
    public void removeMarker(Marker marker) {
        safeRemove(marker);
    }

    public Marker addMarker(@DrawableRes int iconRes, @NonNull LatLng latLng, float rotate, float achorUx, float achorUy, int zIndex) {
        // The icon is decoded through the context and density-scaled before being wrapped again as
        // a descriptor.
        Bitmap bitmap = BitmapDescriptorFactory.fromResource(iconRes).getBitmap(context);
        bitmap = bitmapResize(bitmap);
        MarkerOptions options = new MarkerOptions(latLng)
                .anchor(achorUx, achorUy)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .rotateAngle(rotate)
                .is3D(false)
                .zIndex(zIndex)
                .displayLevel(zIndex);

        Marker marker = didiMap.addMarker(options);
        // Every marker from this class is made non-clickable.
        marker.setClickable(false);
        return marker;
    }

    public Marker addMarker(BitmapDescriptor descriptor, @NonNull LatLng latLng, float rotate, float achorUx, float achorUy, int zIndex) {
        Marker marker = null;
        // Returns null when the descriptor or position is null, so callers must check the result.
        if (descriptor != null && latLng != null) {
            Bitmap bitmap = bitmapResize(descriptor.getBitmap(context));
            MarkerOptions options = new MarkerOptions(latLng)
                    .anchor(achorUx, achorUy)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .rotateAngle(rotate)
                    .is3D(false)
                    .displayLevel(zIndex);
            marker = didiMap.addMarker(options);
            marker.setClickable(false);
        }
        return marker;
    }

    private Bitmap bitmapResize(Bitmap bitmap) {
        // 按屏幕密度相对 3x 缩放图标
        float displayDensity = context.getResources().getDisplayMetrics().density;
        // Icons are treated as drawn for density 3. For example, at density 2.0 the scale is about
        // 0.667 and a 90×90 bitmap becomes 60×60, while at density 3 the bitmap is returned
        // unchanged.
        float scale = displayDensity / 3f;
        if (scale == 1) {
            return bitmap;
        }
        return ImageUtil.scale(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale, ImageView.ScaleType.CENTER_CROP, true);
    }

    /**
     * Moves the car marker from the last recorded pose to the new fix, or creates the car marker
     * at z-index 65 if none exists yet.
     */
    public void animationCarMarker(DIDILocation location) {
        if (location == null) {
            return;
        }
        LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
        if (!UtilsFunction.isLatLngValid(loc)) {
            return;
        }
        if (carMarker != null) {
            // Any running animation is cancelled first so that two animator sets never write to
            // the marker at once.
            clearAnimation();
            carAnimationSet = new AnimatorSet();
            loc = new LatLng(location.getLatitude(), location.getLongitude());
            float angle = location.getBearing();
            // Position and bearing run as two animators started together, over 200 ms with a
            // linear interpolator.
            ValueAnimator carLatLngAnimator = ValueAnimator.ofObject(new CarLatLngEvaluator(), lastCarPosition, loc);
            ValueAnimator carRotateAngleAnimator = ValueAnimator.ofObject(AngleEvaluator.INSTANCE, lastBearing, angle);
            carAnimationSet.setDuration(200);
            carAnimationSet.setInterpolator(new LinearInterpolator());
            carLatLngAnimator.addUpdateListener(carLatLngAnimationUpdateListener);
            carRotateAngleAnimator.addUpdateListener(carRotateAngleAnimationUpdateListener);
            carAnimationSet.play(carLatLngAnimator).with(carRotateAngleAnimator);
            carAnimationSet.start();
            // The target pose is recorded straight away, so a fix that arrives mid-animation
            // starts its animation from this target, not from where the marker was drawn.
            lastCarPosition = loc;
            lastBearing = angle;
        } else {
            lastCarPosition = new LatLng(location.getLatitude(), location.getLongitude());
            lastBearing = location.getBearing();
            addCarMarker(lastCarPosition, lastBearing, 65);
        }
    }

    private void clearAnimation() {
        if (carAnimationSet != null) {
            carAnimationSet.cancel();
            carAnimationSet = null;
        }
    }

    public Marker getEndMarker() {
        return endMarker;
    }

    public Marker getStartMarker() {
        return startMarker;
    }

    public Marker getCarMarker() {
        return carMarker;
    }

    /**
     * passPointModes must have at least as many entries as passPoints, because it is indexed by
     * the same i. An empty or null list leaves the existing markers in place.
     */
    public void addCarpoolPassPointMarkers(List<LatLng> passPoints, int zIndex, int[] passPointModes) {
        if (passPoints != null && passPoints.size() > 0) {
            removePassPointMarkers();
            for (int i = 0; i < passPoints.size(); i++) {
                LatLng point = passPoints.get(i);
                if (point != null) {
                    // Later points get lower layers. For example, with zIndex 20 and three points,
                    // they get 20, 19 and 18. A null point is skipped but still uses up its index,
                    // so with the middle point null the others get 20 and 18.
                    Marker marker = addMarker(getCarpoolPassPointResId(passPointModes[i]), point, 0f, 0.5f, 1f, zIndex - i);
                    if (marker != null) {
                        mPassPointMarkers.add(marker);
                    }
                }
            }
        }
    }

    /**
     * Replaces all pass-point markers and returns the live list itself, not a copy. A null or
     * empty input keeps the current markers and returns them.
     */
    public List<Marker> addPassPointMarkers(List<DiDiMarkerPoint> markerPoints) {
        if (markerPoints != null && markerPoints.size() > 0) {
            removePassPointMarkers();
            for (int i = 0; i < markerPoints.size(); i++) {
                DiDiMarkerPoint point = markerPoints.get(i);
                if (point != null) {
                    // Each point supplies its own base zIndex, which is lowered by its index in
                    // the list, in the same way as for carpool points.
                    Marker marker = addMarker(getPassPointResId(point.modes), point.position, 0f, 0.5f, 1f, point.zIndex - i);
                    if (marker != null) {
                        mPassPointMarkers.add(marker);
                    }
                }
            }
        }
        return mPassPointMarkers;
    }

    /**
     * Returns the first marker added, or null when there are none.
     */
    public Marker getNextPassPointMarker() {
        if (mPassPointMarkers != null && mPassPointMarkers.size() > 0) {
            return mPassPointMarkers.get(0);
        }
        return null;
    }

    public void removePassPointMarkers() {
        if (mPassPointMarkers != null) {
            for (Marker marker : mPassPointMarkers) {
                safeRemove(marker);
            }
            mPassPointMarkers.clear();
        }
    }

    public List<Marker> getPassPointMarkers() {
        return mPassPointMarkers;
    }

    /**
     * Mode 0 and mode 1 get their own drawables, and any other mode gets the default pass-point
     * icon.
     */
    private int getCarpoolPassPointResId(int modes) {
        switch (modes) {
            case 0:
                return R.drawable.nav_pass_point_on; //上车点
            case 1:
                return R.drawable.nav_pass_point_off; //下车点
        }
        return R.drawable.nav_default_pass_point;
    }

    /**
     * Only 1 and 2 have their own icons, and any other value uses the icon for 1.
     */
    private int getPassPointResId(int size) {
        switch (size) {
            case 1:
                return R.drawable.nav_pass_point_one; //途经点1

            case 2:
                return R.drawable.nav_pass_point_two; //途经点2
        }
        return R.drawable.nav_pass_point_one;
    }

    private ValueAnimator.AnimatorUpdateListener carLatLngAnimationUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The null check lets an update that arrives after the car marker is cleared pass
            // without effect.
            if (carMarker != null) {
                LatLng latLng = (LatLng) animation.getAnimatedValue();
                carMarker.setPosition(latLng);
            }
        }
    };

    private ValueAnimator.AnimatorUpdateListener carRotateAngleAnimationUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (carMarker != null) {
                // The animated value comes from AngleEvaluator, starting at lastBearing and ending
                // at the new location's bearing.
                Float angle = (float) animation.getAnimatedValue();
                carMarker.setRotateAngle(angle);
            }
        }
    };

    private class CarLatLngEvaluator implements TypeEvaluator<LatLng> {
        /**
         * This function returns the result of interpolating the start and end LatLng values
         * with fraction representing the proportion between the start and end values. The
         * calculation is done on each of the separate components in the
         * LatLng objects(latitude and longitude).
         *
         * @param fraction   The fraction from the starting to the end values
         * @param startValue The start LatLng
         * @param endValue   The end LatLng
         * @return An interpolated LatLng, according to the provided fraction, between the
         * values specified by startValue and endValue
         */
        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            // Longitude and latitude are interpolated separately through the native helper with
            // the same fraction.
            double newLon = NativeSpeedUp.doubleEvaluateNative(startValue.longitude, endValue.longitude, fraction);
            double newLat = NativeSpeedUp.doubleEvaluateNative(startValue.latitude, endValue.latitude, fraction);
            return new LatLng(newLat, newLon);
        }
    }

    public Marker getTollMarker() {
        return tollStationMarker;
    }

    /**
     * Maps raw report codes to the category constants 1–9. Codes listed in the switch map
     * directly. Any code from 300 to 399 becomes CONTROL, and every other code, such as 104, 0 or
     * 600, becomes JAM.
     */
    public static int getTrafficReportType(int trafficReportType) {
        switch (trafficReportType) {
            case 100:
            case 101:
            case 102:
            case 103:
                return TRAFFIC_REPORT_TYPE_ACCIDENT;
            case 200:
            case 201:
            case 202:
                return TRAFFIC_REPORT_TYPE_WORK;
            case 400:
            case 401:
            case 402:
            case 403:
                return TRAFFIC_REPORT_TYPE_CLOSE;
            case 500:
            case 501:
            case 502:
                return TRAFFIC_REPORT_TYPE_PONDING;
            case RAW_TRAFFIC_REPORT_TYPE_RISE_MIRY:
                return TRAFFIC_REPORT_TYPE_RISE_MIRY;
            case RAW_TRAFFIC_REPORT_TYPE_RISE_NARROW:
                return TRAFFIC_REPORT_TYPE_RISE_NARROW;
            case RAW_TRAFFIC_REPORT_TYPE_RISE_DARK: //偏暗
                return TRAFFIC_REPORT_TYPE_RISE_DARK;
        }
        // This range check only runs for codes that no case above matched.
        if (trafficReportType >= 300 && trafficReportType < 400) {
            return TRAFFIC_REPORT_TYPE_CONTROL;
        }
        return TRAFFIC_REPORT_TYPE_JAM;
    }
}
