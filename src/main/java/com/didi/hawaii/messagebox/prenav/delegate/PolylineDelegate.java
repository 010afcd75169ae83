/*
 * Draws the route choices of a pre-navigation map as polylines, raising the selected route above
 * the others, and places the destination ETA marker and the traffic bubbles for that route.
 * addAllPolyLine removes old lines and adds new ones. When it is asked for a jump animation, it
 * leaves the lines cut to zero and defers the markers. animatePolyline then reveals the main line
 * over 800 ms and the other lines over 300 ms, and showEndInfo places the markers between the two
 * stages. The manager-owned polylineList, the selected polylineRoute, the two animator fields and
 * the clearPolyline flag are shared by all of these steps and by their callbacks.
 */
package com.didi.hawaii.messagebox.prenav.delegate;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.messagebox.R;
import com.didi.hawaii.messagebox.common.PreNavOmegaUtils;
import com.didi.hawaii.messagebox.common.UtilsFunction;
import com.didi.hawaii.messagebox.msg.IAliveJamPicTrafficMessage;
import com.didi.hawaii.messagebox.msg.ITrafficDescriptorMessage;
import com.didi.hawaii.messagebox.msg.ITrafficEventMessage;
import com.didi.hawaii.messagebox.prenav.Poi;
import com.didi.hawaii.messagebox.prenav.overlay.map.OnMapMarkerClickListener;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.nav.driving.glidewrapper.GlideWrapper;
import com.didi.nav.driving.glidewrapper.target.CustomTargetWrapper;
import com.didi.nav.driving.glidewrapper.transformation.CenterCropTransformation;
import com.didi.nav.driving.glidewrapper.transformation.RoundRectTransformation;
import com.didi.navi.outer.navigation.FutureTrafficDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class PolylineDelegate extends BasePreNavOverlayDelegate {

    /**
     * addPolyLine uses entry 0 as the texture for the selected route and entry 2 for every other
     * route.
     */
    private final static String[] TEXTURE_COLOR_NAMES = {"color_texture.png", "color_texture_night.png",
            "color_texture_unselected.png", "color_texture_unselected_night.png"};

    private static final int WORD_PER_LINE_ADDRESS = 6;
    /**
     * Length in milliseconds of the first reveal stage; the second stage for non-main lines is
     * fixed at 300 ms.
     */
    private static final long ROUTE_ANIMATE_TIME = 800;
    /**
     * One shared strategy instance, used by cutLines to format the destination name shown in the
     * ETA bubble.
     */
    private static final DefaultTextStategy sDefaultTextStategy = new DefaultTextStategy();

    private static final int NAVI_FPS = ApolloHawaii.IS_RENDER_DROP_FRAME ? 6 : 2;

    /**
     * Supplies the name printed in the ETA bubble and the POI id whose map label is hidden while
     * routes are drawn and shown again by hideAllPolyline.
     */
    private Poi destPoi;
    /**
     * Polyline of the selected route, replaced each time a selected route is added. The main
     * animator dereferences it on every frame, so animatePolyline needs a selected route to have
     * been drawn first.
     */
    private Polyline polylineRoute = null;
    /**
     * Non-null only while the first reveal stage runs; startMainAnimator returns early while it is
     * set, so two main stages never overlap.
     */
    private ValueAnimator polylineAnimator = null;
    private ValueAnimator secondaryPolylineAnimator = null;
    /**
     * Work queued through postRunnable, run in order and then emptied by showEndInfo, after the
     * main stage ends or is cancelled.
     */
    private ArrayList<Runnable> runnables = new ArrayList<>();
    /**
     * Set by clear() and reset by addAllPolyLine; the main animator's end and cancel callbacks
     * check it so that no marker is drawn for a route that was cleared.
     */
    private boolean clearPolyline = false;
    /**
     * The same list object the manager holds. It collects every polyline added here, main and
     * alternatives, so the animators and hideAllPolyline can reach them all.
     */
    private final List<Polyline> polylineList;

    PolylineDelegate(PreNavManagerImpl manager) {
        super(manager);
        polylineList = manager.polylineList;
    }

    /**
     * The runnable is not run here. It waits for showEndInfo, which runs only when a main
     * animation ends or is cancelled while clearPolyline is false.
     */
    void postRunnable(Runnable runnable) {
        runnables.add(runnable);
    }

    public void setDestPoi(Poi destPoi) {
        this.destPoi = destPoi;
    }

    /**
     * Without jump animation the lines are fully visible at once, and the end marker and bubbles
     * are placed during the same call.
     */
    void addAllPolyLine(List<NavigationPlanDescriptor> routes, int selectedIndex) {
        addAllPolyLine(routes, selectedIndex, false);
    }

    /**
     * Replaces all drawn routes. selectedIndex must not be negative, because routes.get is called
     * with it. If it is at or past the end, every route is drawn as an alternative and
     * currentPlanRoute is left unchanged.
     */
    void addAllPolyLine(List<NavigationPlanDescriptor> routes, int selectedIndex, boolean needJumpAnimation) {
        // Reset before the empty check, so even a null or empty list re-arms the animator
        // callbacks, though it leaves the existing lines in place.
        clearPolyline = false;
        if (routes == null || routes.size() <= 0) {
            return;
        }

        // Old lines and collision routes go first; each addPolyLine call registers its own route
        // for collision again.
        hideAllPolyline();
        preNavManager.preNavDrawer.clearRoute4Collision();
        NavigationPlanDescriptor selectedRoute = null;

        /* add unselected polyline first */
        for (int i = 0; i < routes.size(); i++) {
            NavigationPlanDescriptor trafficRoute = routes.get(i);
            if (i != selectedIndex) {
                addPolyLine(trafficRoute, false, needJumpAnimation);
            } else {
                // Recorded before the selected line is drawn; addEndETAMarker reads its ETA, and
                // showEndInfo reads it for the bubbles.
                preNavManager.currentPlanRoute = trafficRoute;
            }
        }

        /* then add selected polyline */
        if (selectedIndex < routes.size()) {
            // Tracking takes a 1-based position, so index 0 is reported as "1".
            PreNavOmegaUtils.trackFutureTrafficBubble(routes.get(selectedIndex), String.valueOf(selectedIndex + 1));
            selectedRoute = routes.get(selectedIndex);
            addPolyLine(selectedRoute, true, needJumpAnimation);

            // With jump animation the lines were added cut to 0 %, so the end and ETA markers and
            // the bubbles wait for showEndInfo at the end of the main stage; otherwise they are
            // drawn now.
            if (!needJumpAnimation) {
                // An explicit end point from the parameter holder wins; the manager's route end
                // point is the fallback.
                LatLng latLng = preNavParamHolder.getEndPoint();
                if (latLng != null) {
                    addEndETAMarker(latLng);
                } else {
                    addEndETAMarker(preNavManager.getRouteEndMarkerLatLng());
                }
                handlerBubbleInRoute(selectedRoute, selectedIndex);
            }
        }
    }

    /**
     * Each queued runnable runs once, in insertion order, and the queue is emptied so a later
     * animation does not repeat them.
     */
    private void executeRunnable() {
        for (Runnable runnable : runnables) {
            runnable.run();
        }
        runnables.clear();
    }

    /**
     * 处理路线上添加的气泡
     */
    private void handlerBubbleInRoute(NavigationPlanDescriptor route, int index) {
        // A null route leaves the current bubbles untouched. Otherwise every old bubble is removed
        // first, so bubbles from an earlier route do not stay next to the new ones.
        if (route != null) {
            removeBubbleInRoute();
            if (route.getTollPos() != null) {
                HWLog.i(TAG, "tollpos = " + route.getTollPos());
                preNavDrawer.showTollStationMarker(route.getTollPos());
            }
            addFutureTrafficMarker(route);
            handleTrafficBubble(index, route);
        }
    }

    /**
     * 移除路线上添加的气泡
     */
    private void removeBubbleInRoute() {
        // The end ETA marker is not removed here; addEndETAMarker removes that marker itself
        // before redrawing it.
        preNavDrawer.removeTollStationMarker();
        preNavDrawer.removeLiveJamPicTrafficMarker();
        preNavDrawer.removeAccidentVideoMarker();
        preNavDrawer.removeFutureTrafficMarker();
    }

    /**
     * 路线动画
     */
    void animatePolyline() {
        // The guard looks only at the manager's originRoutes; the frame update still needs
        // polylineRoute to be non-null.
        if (preNavManager.originRoutes == null) {
            HWLog.i(TAG, "addAllPolylineAnimated originRoutes == null and return");
            return;
        }

        startMainAnimator();
    }

    /**
     * 开始路线动画 step1
     */
    private void startMainAnimator() {
        if (polylineAnimator != null) {
            HWLog.i(TAG, "polylineAnimator is animating. If need cancel, use cancelAnimate().");
            return;
        }
        // The value runs linearly from 0 to 1 and becomes the selected line's cut percent. For
        // example, after 400 of the 800 ms, value 0.5 draws half of the main route.
        polylineAnimator = ValueAnimator.ofFloat(0, 1);
        polylineAnimator.setDuration(ROUTE_ANIMATE_TIME);
        polylineAnimator.setInterpolator(new LinearInterpolator());
        polylineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                polylineRoute.setCutLinePercent(value, false);
            }
        });
        polylineAnimator.addListener(new Animator.AnimatorListener() {
            // On Android, cancel() calls onAnimationCancel and then onAnimationEnd. This flag lets
            // onAnimationEnd tell the two paths apart.
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared first, so a new main animation can start even when the rest of this
                // callback returns early.
                polylineAnimator = null;
                // After clear(), the end marker, bubbles and second stage are skipped so nothing
                // is drawn for a cleared route. A cancelled run has already handled them.
                if (clearPolyline || cancelled) {
                    return;
                }

                showEndInfo();
                startSecondaryAnimator();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel jumps straight to the final state: the main line and all alternatives
                // are shown in full and the end info is drawn, but the second stage is never
                // started.
                cancelled = true;
                polylineAnimator = null;
                if (clearPolyline) {
                    return;
                }

                polylineRoute.setCutLinePercent(1, false);
                showEndInfo();
                for (Polyline polyline : polylineList) {
                    if (!polyline.getPolylineOptions().isMainRoute()) {
                        polyline.setCutLinePercent(1, false);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        polylineAnimator.start();
    }


    /**
     * Runs in this order: end marker, ETA marker, route bubbles for currentPlanRoute, and finally
     * the queued runnables. The bubble index passed is 0, so tracking reports position 1.
     */
    private void showEndInfo() {
        startEndMarkerAnimator();
        LatLng latLng = preNavParamHolder.getEndPoint();
        if (latLng != null) {
            addEndETAMarker(latLng);
        } else {
            addEndETAMarker(preNavManager.getRouteEndMarkerLatLng());
        }
        handlerBubbleInRoute(preNavManager.currentPlanRoute, 0);
        executeRunnable();
    }

    /**
     * 显示终点
     */
    private void startEndMarkerAnimator() {
        // The end point is taken from the parameter holder with no fallback, unlike the ETA
        // marker, which falls back to the manager's route end.
        LatLng end = preNavParamHolder.getEndPoint();
        preNavDrawer.showEndMarker(end);
    }

    /**
     * 开始路线动画 step2
     */
    private void startSecondaryAnimator() {
        // Second stage: over 300 ms all non-main lines are revealed together from 0 to 1, while
        // the main line stays at 100 %.
        secondaryPolylineAnimator = ValueAnimator.ofFloat(0, 1);
        secondaryPolylineAnimator.setDuration(300);
        secondaryPolylineAnimator.setInterpolator(new LinearInterpolator());
        secondaryPolylineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (Polyline polyline : polylineList) {
                    // The animated value is the same for every line in one frame; the isMainRoute
                    // flag set in addPolyLine decides which lines move.
                    float value = (float) animation.getAnimatedValue();
                    if (!polyline.getPolylineOptions().isMainRoute()) {
                        polyline.setCutLinePercent(value, false);
                    }
                }
            }
        });
        secondaryPolylineAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the field on end and on cancel lets cancelAnimate skip a stage that is
                // already finished.
                secondaryPolylineAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled second stage leaves every alternative fully drawn instead of partly
                // cut.
                for (Polyline polyline : polylineList) {
                    if (!polyline.getPolylineOptions().isMainRoute()) {
                        polyline.setCutLinePercent(1, false);
                    }
                }
                secondaryPolylineAnimator = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        secondaryPolylineAnimator.start();
    }

    /**
     * 取消线路动画
     */
    void cancelAnimate() {
        // Cancelling the main stage goes through its cancel listener, which fills in every line
        // and shows the end info unless clear() was called.
        if (polylineAnimator != null) {
            polylineAnimator.cancel();
        }
        if (secondaryPolylineAnimator != null) {
            secondaryPolylineAnimator.cancel();
        }
    }

    /**
     * A route without points or without a traffic index is skipped silently: it gets no collision
     * entry, no line and no place in polylineList.
     */
    private void addPolyLine(NavigationPlanDescriptor traffic, boolean isSelected, boolean needJumpAnimation) {
        if (traffic == null || traffic.getRoutePoints() == null
                || traffic.getRouteTrafficIndex() == null) {
            return;
        }
        preNavManager.preNavDrawer.addRoute4Collision(traffic.getRoutePoints());
        PolylineOptions options = new PolylineOptions();
        options.setLatLngs(traffic.getRoutePoints());
        // Traffic index points are merged into the route here; for the selected route,
        // getNewPoints() below reads the result back.
        options.insertNewRouteLatLngs(traffic.getRouteTrafficIndex(), traffic.getTrafficInsertPoint());
        options.setLineType(6);
        options.addAllRoadNames(traffic.getRouteSectionWithNameList());
        if (isSelected) {
            options.arrow(true);
            // A z-index of 50 against 10, together with the direction arrow, keeps the selected
            // route visible above and apart from the alternatives.
            options.zIndex(50);
            options.setMainRoute(true);
            options.setColorTexture(TEXTURE_COLOR_NAMES[0], "", 1);
        } else {
            options.arrow(false);
            options.zIndex(10);
            options.setMainRoute(false);
            options.setColorTexture(TEXTURE_COLOR_NAMES[2], "", 1);
        }

        long routeId;
        try {
            // A non-numeric or null id falls back to -1. For example, "123" becomes 123 and "abc"
            // becomes -1.
            routeId = Long.parseLong(traffic.getRouteId());
        } catch (Exception e) {
            routeId = -1;
            HWLog.i(TAG, "parseLong failed and routeId = -1");
        }

        options.setRouteId(routeId);
        options.visible(true);
        options.lineCap(true);
        // The map may return null; in that case the route is not tracked, although it stays
        // registered for collision.
        Polyline resultPolyline = mDidiMap.addPolyline(options);

        HWLog.i(TAG, "addPolyline routeId = " + routeId + " ,selected = " + isSelected);
        if (resultPolyline != null) {
            resultPolyline.setRouteId(routeId);
            resultPolyline.setWidth(10);
            if (isSelected) {
                resultPolyline.setNaviRouteLineErase(true);
                try {
                    // The previous main line is removed before the new one takes its place, and
                    // any exception from remove is ignored so the swap still happens.
                    if (polylineRoute != null) {
                        polylineRoute.remove();
                        polylineRoute = null;
                    }
                } catch (Exception e) {
                }
                polylineRoute = resultPolyline;
                // When the options carry colors, the points are reset from the merged list with
                // colors[1] and colors[0], so that array needs at least two entries.
                if (polylineRoute.getPolylineOptions().getColors() != null) {
                    polylineRoute.setPoints(polylineRoute.getPolylineOptions().getNewPoints(), polylineRoute.getPolylineOptions().getColors()[1], polylineRoute.getPolylineOptions().getColors()[0]);
                }
            } else {
                resultPolyline.setNaviRouteLineErase(false);
                resultPolyline.setVisible(true);
            }
            // A cut of 0 % hides the line until animatePolyline reveals it.
            if (needJumpAnimation) {
                resultPolyline.setCutLinePercent(0, false);
            }
            // Every line added is recorded here, including alternatives, so the animators and
            // hideAllPolyline can reach it.
            polylineList.add(resultPolyline);
        }
    }

    /**
     * Returns false for an empty name and for the fixed labels "my location", "point on map" and
     * "destination", so the address row is hidden for those.
     */
    private static boolean isValidDestName(String destName) {
        return !TextUtils.isEmpty(destName) && !"我的位置".equals(destName)
                && !"地图上的点".equals(destName) && !"终点".equals(destName);
    }

    /**
     * 从 layout 中创建 Landmark 的 bitmap
     */
    public static Bitmap[] getEndETAMarkerBitmap(Context context, String destName, int etaTimeSec) {
        // One inflated view is measured and drawn three times with different gravities, giving a
        // centered, a start-aligned and an end-aligned copy of the same bubble.
        View layout = LayoutInflater.from(context).inflate(R.layout.self_multi_routes_end_eta_layout, null, false);
        // The ETA is divided down to whole minutes, so 125 s becomes 2. The helper must return at
        // least two parts; otherwise the method returns null.
        String[] arriveTimeParts = UtilsFunction.getLightNaviArriveTime(etaTimeSec / 60);
        if (arriveTimeParts.length > 1) {
            LinearLayout root_layout = layout.findViewById(R.id.root_layout);
            TextView text_start = layout.findViewById(R.id.text_start);
            TextView eta_bubble_address = layout.findViewById(R.id.eta_bubble_address);
            if (isValidDestName(destName)) {
                eta_bubble_address.setVisibility(View.VISIBLE);
                eta_bubble_address.setText(cutLines(destName, WORD_PER_LINE_ADDRESS));
            } else {
                eta_bubble_address.setVisibility(View.GONE);
            }
            text_start.setText(arriveTimeParts[0]);
            TextView text_time = layout.findViewById(R.id.text_time);
            text_time.setText(arriveTimeParts[1]);
            TextView text_end = layout.findViewById(R.id.text_end);
            // "到达" means "arrive" and closes the arrival-time phrase.
            text_end.setText("到达");

            // Index 2 holds the centered image, 1 the start-aligned one and 0 the end-aligned one.
            // addEndETAMarker passes them on in the order 2, 0, 1.
            Bitmap[] result = new Bitmap[3];

            root_layout.setGravity(Gravity.CENTER_HORIZONTAL);
            eta_bubble_address.setGravity(Gravity.LEFT);
            // An unspecified measure lets the view take its natural size, and layout() must run
            // before it can be drawn into a bitmap. Both steps repeat after each gravity change.
            layout.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
            Bitmap centerBitmap = UtilsFunction.createBitmapFromView(layout);
            // A slot stays null if bitmap creation fails; the caller then requires all three to be
            // present.
            if (centerBitmap != null) {
                result[2] = centerBitmap;
            }

            root_layout.setGravity(Gravity.START);
            eta_bubble_address.setGravity(Gravity.LEFT);
            layout.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
            Bitmap leftBitmap = UtilsFunction.createBitmapFromView(layout);
            if (leftBitmap != null) {
                result[1] = leftBitmap;
            }
            root_layout.setGravity(Gravity.END);
            eta_bubble_address.setGravity(Gravity.RIGHT);
            layout.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
            Bitmap rightBitmap = UtilsFunction.createBitmapFromView(layout);
            if (rightBitmap != null) {
                result[0] = rightBitmap;
            }
            return result;
        }
        return null;
    }

    /**
     * Needs a position and a current route. The old ETA marker is removed even when destPoi is
     * null, in which case no new marker is drawn.
     */
    private void addEndETAMarker(LatLng latlng) {
        if (latlng == null) {
            HWLog.i(TAG, "add end eta marker failed, latLng == null");
            return;
        }

        if (preNavManager.currentPlanRoute == null) {
            HWLog.i(TAG, "add end eta marker failed currentPlanRoute is null");
            return;
        }
        preNavDrawer.removeEndETAMarker();
        // 终点marker
        if (this.destPoi != null) {
            // The destination's own map POI label is hidden only for a positive numeric id;
            // hideAllPolyline shows it again. compareTo returns 1 only when the value is greater
            // than zero, so "0" and "-5" are skipped and "abc" is caught and logged.
            if (this.destPoi.poiId != null && !TextUtils.isEmpty(this.destPoi.poiId)) {
                try {
                    BigInteger poiId = new BigInteger(this.destPoi.poiId);
                    if (poiId.compareTo(BigInteger.ZERO) == 1) {
                        mDidiMap.setPoiHidden(poiId, true);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    HWLog.i(TAG, "addEndETAMarker invalid dest poiId" + this.destPoi.poiId);
                }
            }
            Bitmap[] bitmaps = getEndETAMarkerBitmap(context, this.destPoi.poiName, preNavManager.currentPlanRoute.getEtaTimeSecond());
            // The marker is drawn only if all three gravity variants were created.
            if (bitmaps != null && bitmaps.length == 3 && bitmaps[0] != null && bitmaps[1] != null && bitmaps[2] != null) {
                preNavDrawer.showEndETAMarker(bitmaps[2], bitmaps[0], bitmaps[1], latlng);
            }
        }
    }

    /**
     * Acts only when lines exist, so the POI label is shown again only after some routes were
     * drawn. Markers and bubbles are not removed here.
     */
    void hideAllPolyline() {
        // 移除所有线路
        if (polylineList.size() > 0) {
            for (Polyline polyline : polylineList) {
                polyline.remove();
            }
            polylineList.clear();

            if (this.destPoi != null && this.destPoi.poiId != null && !TextUtils.isEmpty(this.destPoi.poiId)) {
                try {
                    BigInteger poiId = new BigInteger(this.destPoi.poiId);
                    if (poiId.compareTo(BigInteger.ZERO) == 1) {
                        mDidiMap.setPoiHidden(poiId, false);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    HWLog.i(TAG, "hideAllPolyline invalid dest poiId" + this.destPoi.poiId);
                }
            }
        }
    }

    /**
     * Picks which route bubbles to show. When both a live jam and an accident video are present in
     * state 0, only the one with the higher priority is shown, and a tie such as 3 against 3 goes
     * to the accident. In any other state both are shown. When only one kind is present, that one
     * is shown.
     */
    private void handleTrafficBubble(int selectedIndex, NavigationPlanDescriptor selectedRoute) {
        if (selectedRoute == null) {
            HWLog.i(TAG, "handleTrafficBubble selectedRoute == null and return.");
            return;
        }
        final String selectedRouteId = selectedRoute.getRouteId();
        final String tripId = selectedRoute.getPlanTripId();
        IAliveJamPicTrafficMessage liveJamPicTrafficMessage = messageManager.getMessageByRouteIdAndType(selectedRouteId, IAliveJamPicTrafficMessage.class);
        ClickBlockBubbleParam clickBlockBubbleParam = liveJamPicTrafficMessage == null ? null : liveJamPicTrafficMessage.getClickBlockBubbleParam();

        ITrafficEventMessage accidentMessage = getFirstAccidentMessage(selectedRouteId);
        TrafficEventRoutePoint accidentVideoEventPoint = accidentMessage == null ? null : accidentMessage.getTrafficEventRoutePoint();

        /* 满足展示事故还是直播的判断 */
        boolean showAccidentVideoMarker = false;
        boolean showLiveJamMarker = false;
        if (accidentVideoEventPoint != null && clickBlockBubbleParam != null) {
            if (preNavManager.currentPreNavState == 0) {
                boolean showLiveJam = clickBlockBubbleParam.priority > accidentVideoEventPoint.vPriority;
                showAccidentVideoMarker = !showLiveJam;
                showLiveJamMarker = showLiveJam;
            } else {
                showAccidentVideoMarker = true;
                showLiveJamMarker = true;
            }
        } else {
            showLiveJamMarker = clickBlockBubbleParam != null;
            showAccidentVideoMarker = accidentVideoEventPoint != null;
        }
        HWLog.i(TAG, "handleTrafficBubble: showAccidentVideoMarker = " + showAccidentVideoMarker + ", showLiveJamMarker = " + showLiveJamMarker);
        if (showLiveJamMarker) {
            showAliveJamBubble(liveJamPicTrafficMessage, tripId, selectedIndex, selectedRouteId);
        }

        if (showAccidentVideoMarker) {
            showAccidentBubble(accidentMessage, tripId, selectedIndex, selectedRouteId);
        }
    }

    /**
     * The marker is added twice: at once without a thumbnail, and again once the thumbnail has
     * loaded. Both lists of thumbnail URLs must be non-null; video thumbnails are preferred over
     * picture thumbnails.
     */
    private void showAliveJamBubble(IAliveJamPicTrafficMessage message, String tripId, int index, String selectedRouteId) {
        // 存在直播拥堵信息
        final ClickBlockBubbleParam bubbleParam = message.getClickBlockBubbleParam();
        if (bubbleParam == null)
            return;

        // 路线打点
        PreNavOmegaUtils.omegaLivejamRouteselectionTrafficBubbleSw(bubbleParam, tripId, index + 1, selectedRouteId);
        HWLog.i(TAG, "live jam: index = " + index + ", begin to show:" + bubbleParam);
        addLiveJamMarker(null, message, selectedRouteId, tripId, index);

        String thumbUrl = "";
        if (bubbleParam.blockVideoThumbUrls.size() > 0) {
            thumbUrl = bubbleParam.blockVideoThumbUrls.get(0);
        } else if (bubbleParam.thumbUrl.size() > 0) {
            thumbUrl = bubbleParam.thumbUrl.get(0);
        } else {
            HWLog.i(TAG, "handleTrafficBubble showLiveJamMarker thumbUrl = null");
        }

        // The thumbnail is 34 dp square, center-cropped and given rounded corners with radius 3.
        int thumbSize = UtilsFunction.dip(context, 34);
        GlideWrapper.with(context)
                .asBitmap()
                .load(thumbUrl)
                .transform(new CenterCropTransformation(), new RoundRectTransformation(3))
                .into(new CustomTargetWrapper<Bitmap>(thumbSize, thumbSize) {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        HWLog.i(TAG, "livejam:" + index + ", got thumbs ok:" +
                                bubbleParam + ", resource:" + bitmap.getWidth() + ", "
                                + bitmap.getHeight());
                        // addLiveJamMarker checks the route id and hidden state again, so a late
                        // load for a route that is no longer selected draws nothing.
                        addLiveJamMarker(bitmap, message, selectedRouteId, tripId, index);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        HWLog.i(TAG, "livejam, got thumbs fail:" + bubbleParam);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * Mirrors the live jam path: a placeholder marker is added at once, and the final marker
     * follows when the video thumbnail has loaded.
     */
    private void showAccidentBubble(ITrafficEventMessage message, String tripId, int index, String selectedRouteId) {
        // 路线打点
        final TrafficEventRoutePoint accidentVideoEventPoint = message.getTrafficEventRoutePoint();
        if (accidentVideoEventPoint == null)
            return;

        PreNavOmegaUtils.omegaRouteselectionAccidentVideoBubbleSw(accidentVideoEventPoint, tripId,
                index + 1, selectedRouteId);

        HWLog.i(TAG, "accident video:" + index + ", begin to show:" + accidentVideoEventPoint);
        addAccidentVideoMarker(null, message, selectedRouteId, tripId, index);

        int thumbSize = UtilsFunction.dip(context, 34);
        GlideWrapper.with(context)
                .asBitmap()
                .load(accidentVideoEventPoint.vThumbnailUrl)
                .transform(new CenterCropTransformation(), new RoundRectTransformation(3))
                .into(new CustomTargetWrapper<Bitmap>(thumbSize, thumbSize) {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        HWLog.i(TAG, "accident video:" + index + ", got thumbs ok:" +
                                accidentVideoEventPoint + ", resource:" + bitmap.getWidth() + ", "
                                + bitmap.getHeight());
                        addAccidentVideoMarker(bitmap, message, selectedRouteId, tripId, index);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        HWLog.i(TAG, "accident video, got thumbs fail:" + accidentVideoEventPoint);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * Returns the first message, in list order, whose point has a type from 100 to 199 (integer
     * division by 100 gives 1, so 105 passes and 250 does not) and a non-empty thumbnail URL. Null
     * messages and messages without a point are skipped.
     */
    private ITrafficEventMessage getFirstAccidentMessage(String selectedRouteId) {
        final List<ITrafficEventMessage> messages = messageManager.getMessageListByRouteIdAndType(selectedRouteId, ITrafficEventMessage.class);
        if (messages == null || messages.size() <= 0) {
            return null;
        }

        for (ITrafficEventMessage message : messages) {
            if (message == null || message.getTrafficEventRoutePoint() == null) {
                continue;
            }
            final TrafficEventRoutePoint point = message.getTrafficEventRoutePoint();

            final boolean isAccidentType = point.mType / 100 == 1;
            final boolean hasThumb = !TextUtils.isEmpty(point.vThumbnailUrl);
            if (isAccidentType && hasThumb) {
                return message;
            }
        }

        return null;
    }

    /**
     * Draws nothing while the map is hidden or when the bubble belongs to a route that is no
     * longer current. thumb may be null for the placeholder pass. An icon click is tracked with a
     * 1-based position and then handed to the click handler.
     */
    private void addLiveJamMarker(final Bitmap thumb, final IAliveJamPicTrafficMessage message, final String currentRouteId, final String tripId, final int index) {
        if (preNavParamHolder.isHidden() || !TextUtils.equals(currentRouteId, getCurrentRouteId())) {
            HWLog.i(TAG, "addLiveJamMarker: isHidden or different routeId and return");
            return;
        }

        if (message == null || message.getClickBlockBubbleParam() == null) {
            HWLog.i(TAG, "addLiveJamMarker: no data and return.");
            return;
        }
        final ClickBlockBubbleParam clickBlockBubbleParam = message.getClickBlockBubbleParam();
        preNavDrawer.addLiveJamTrafficMarker(clickBlockBubbleParam.latLng, thumb, new OnMapMarkerClickListener() {
            @Override
            public void onMapMarkerIconClick(String s) {
                PreNavOmegaUtils.omegaLivejamRouteselectionTrafficBubbleCk(clickBlockBubbleParam, tripId, index + 1, currentRouteId);
                preNavManager.preNavClickHandler.handleAliveJamClick(message, false);
            }

            @Override
            public void onMapMarkerBubbleClick(String s) {

            }
        });
    }

    /**
     * Like addLiveJamMarker, this relies on the message's route point being non-null, which
     * getFirstAccidentMessage has already ensured.
     */
    private void addAccidentVideoMarker(final Bitmap thumb, final ITrafficEventMessage message, final String currentRouteId, final String tripId, final int index) {
        if (preNavParamHolder.isHidden() || !TextUtils.equals(currentRouteId, getCurrentRouteId())) {
            HWLog.i(TAG, "addAccidentVideoMarker: isHidden or different routeId and return");
            return;
        }

        if (message == null) {
            return;
        }
        final TrafficEventRoutePoint accidentVideoEventPoint = message.getTrafficEventRoutePoint();
        preNavDrawer.addAccidentVideoBubbleMarker(accidentVideoEventPoint.pos, thumb, accidentVideoEventPoint.bubbleText, new OnMapMarkerClickListener() {
            @Override
            public void onMapMarkerIconClick(String s) {
                PreNavOmegaUtils.omegaRouteselectionAccidentVideoBubbleCk(accidentVideoEventPoint, tripId, index + 1, currentRouteId);
                preNavManager.preNavClickHandler.handleAccidentBubbleClick(message);
            }

            @Override
            public void onMapMarkerBubbleClick(String s) {

            }
        });
    }

    /**
     * 前方拥堵
     */
    private void addFutureTrafficMarker(NavigationPlanDescriptor traffic) {
        // A future traffic tag is drawn only if a descriptor exists, its tag value is not "-1" and
        // it has a position.
        ITrafficDescriptorMessage m = messageManager.getMessageByRouteIdAndType(traffic.getRouteId(), ITrafficDescriptorMessage.class);
        FutureTrafficDescriptor futureTraffic = null;
        if (m != null) {
            futureTraffic = m.getFutureTrafficDescriptor();
        }

        HWLog.i(TAG, "addFutureTrafficMarker futureTraffic = " + futureTraffic);
        if (futureTraffic != null && !TextUtils.equals(futureTraffic.tagValue, "-1") && futureTraffic.tagPosition != null) {
            preNavDrawer.addFutureTrafficMarker(futureTraffic.tagPosition, futureTraffic.tagValue);
        }
    }

    @Override
    public void clear() {
        // Lines, markers and animators are left as they are; the flag only stops the main
        // animator's callbacks from drawing end info until addAllPolyLine resets it.
        clearPolyline = true;
    }

    /**
     * Formats the destination name through the shared text strategy before it is set on the
     * address view.
     */
    private static String cutLines(String name, int maxNums) {
        return sDefaultTextStategy.transform(name);
    }
}
