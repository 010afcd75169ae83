/*
 * Opens navigation to a charging station, using trip details that gotoMap stores in static fields.
 * After checking location permission, gotoMap opens a bottom dialog that offers the in-app DiDi
 * route and any installed third-party map. The dialog's click handlers, the road book popup logic
 * and the tracking methods all read the same fields. If gotoMap has not yet run, they see empty
 * names and a null station id. Because the state is static, the most recent gotoMap call
 * overwrites the trip for every later caller.
 */
package com.garmetro.charge.nav;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.LatLng;
import com.didi.payment.base.utils.ApolloUtil;
import com.didichuxing.upgrade.util.ToastUtil;
import com.weldavel.biz_core.utils.UIUtils;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.garmetro.charge.R;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.widget.RoadBookGuidePopup;

import java.util.HashMap;
import java.util.List;

public final class Entrance {
    private static boolean sHasRoadBook;
    private static String sToName = "";
    private static String sFullStationId;
    private static String sFromName = "";

    /**
     * The start point comes from gotoMap's oriLat/oriLon and the destination from lat/lon.
     * sDistance is passed only to the road book popup.
     */
    private static double sOriginLat, sOriginLon, sDestlat, sDestLon, sDistance;
    private static String sSource = "";
    /**
     * Kept so later calls can tell whether a popup is already showing and can dismiss it.
     * tryOpenRoadBookDialog replaces it each time it opens a new popup.
     */
    private static RoadBookGuidePopup sRoadBookGuidePopup;


    /**
     * These two flags are only reported, in autoCloseRoadBookDialog's event. roadBookshow is set
     * when the popup opens and changes otherwise only through setRoadBookshow.
     */
    private static boolean gunsWarn;
    private static boolean roadBookshow;

    public static void setGunsWarn(boolean isWarn) {
        gunsWarn = isWarn;
    }

    public static void setRoadBookshow(boolean run) {
        roadBookshow = run;
    }

    public static String getsFullStationId() {
        return sFullStationId;
    }


    /**
     * All arguments are stored before the permission check, so a call that fails for lack of
     * permission still replaces the previous trip.
     */
    public static void gotoMap(String from, String to, double oriLat, double oriLon, double lat, double lon, boolean hasRoadBook, String stationId, double distance, String source) {
        try {
            sFromName = from;
            sToName = to;
            sOriginLat = oriLat;
            sOriginLon = oriLon;
            sDestlat = lat;
            sDestLon = lon;
            sHasRoadBook = hasRoadBook;
            sFullStationId = stationId;
            sDistance = distance;
            sSource = source;
            // Both coarse and fine location must be granted. If either is missing, the user sees a
            // toast and no dialog opens.
            if (XXPermissions.isGranted(UIUtils.getApp(), Permission.ACCESS_COARSE_LOCATION) &&
                    XXPermissions.isGranted(UIUtils.getApp(), Permission.ACCESS_FINE_LOCATION)) {
                startThirdNav();
            } else {
                ToastUtil.getInstance().showShort(ChargeApplication.getAppContext(), "定位权限未开启，导航失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void startThirdNav() {
        //是否展示滴滴导航入口
        final int didiNaviApolloResult = ApolloUtil.getApolloExperimentValue("app_common_config", "use_didi_map", 1);
        final List<String> availableNavPackages = CheckExist.isAvailableList(ChargeApplication.getAppContext());
        // The dialog is skipped only when both options are unavailable. For example, no map
        // installed with value 0 shows a toast and returns, while no map installed with value 1
        // still opens the dialog with just the DiDi entry.
        if (availableNavPackages.size() == 0 && didiNaviApolloResult != 1) {
            Toast.makeText(ChargeApplication.getTopActivity(), "您未安装地图软件，请安装后再发起导航", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Inflated with no parent. The code below only ever switches views to VISIBLE, so each
            // entry's hidden state comes from the layout itself.
            View navigationView = LayoutInflater.from(ChargeApplication.getTopActivity()).inflate(R.layout.dialog_navigation, null);
            final TextView didiNavView = navigationView.findViewById(R.id.txt_didiNav);
            final ConstraintLayout layout = navigationView.findViewById(R.id.thirdNavLayout);
            final TextView baiduNavView = navigationView.findViewById(R.id.txt_baiduNav);
            final TextView gaodeNavView = navigationView.findViewById(R.id.txt_gaodeNav);
            final TextView tencentNavView = navigationView.findViewById(R.id.txt_tencentNav);
            TextView dismissView = navigationView.findViewById(R.id.dismiss);
            final Dialog dialog = new Dialog(ChargeApplication.getTopActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(navigationView);
            Window window = dialog.getWindow();
            // Together, gravity, a transparent background, the animation and MATCH_PARENT width
            // make the dialog a full-width sheet anchored to the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.BottomDialogAnim);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
            dialog.setCanceledOnTouchOutside(true);

            if (didiNaviApolloResult == 1) {
                didiNavView.setVisibility(View.VISIBLE);
            }
            //有已安装的第三方地图时才显示三家地图导航入口
            if (availableNavPackages.size() != 0) {
                layout.setVisibility(View.VISIBLE);
            }
            // The layout works as an expand row: tapping it hides itself and reveals one entry per
            // package in the list captured when the dialog was built.
            layout.setOnClickListener(v -> {
                layout.setVisibility(View.GONE);
                //展示已安装的第三方地图导航入口
                for (String packageName : availableNavPackages) {
                    if (packageName.equals(NavConstants.BAIDU_PACKAGENAME)) {
                        baiduNavView.setVisibility(View.VISIBLE);
                        if (didiNaviApolloResult == 1) {
                            // The divider above the BAIDU entry appears only when the DiDi entry
                            // sits above it.
                            navigationView.findViewById(R.id.view_divider_baidu).setVisibility(View.VISIBLE);
                        }
                    } else if (packageName.equals(NavConstants.GAODE_PACKAGENAME)) {
                        gaodeNavView.setVisibility(View.VISIBLE);
                    } else if (packageName.equals(NavConstants.TENCENT_PACKAGENAME)) {
                        tencentNavView.setVisibility(View.VISIBLE);
                    }
                }
                // Each divider is shown only if some entry above it is visible. For example, with
                // GAODE and TENCENT installed and DiDi off, the GAODE divider stays hidden and the
                // TENCENT divider appears because the GAODE entry is visible.
                if (gaodeNavView.getVisibility() == View.VISIBLE && (baiduNavView.getVisibility() == View.VISIBLE || didiNaviApolloResult == 1)) {
                    navigationView.findViewById(R.id.view_divider_gaode).setVisibility(View.VISIBLE);
                }
                if (tencentNavView.getVisibility() == View.VISIBLE && (baiduNavView.getVisibility() == View.VISIBLE || gaodeNavView.getVisibility() == View.VISIBLE || didiNaviApolloResult == 1)) {
                    navigationView.findViewById(R.id.view_divider_tencent).setVisibility(View.VISIBLE);
                }
            });
            // Each third-party handler logs one click event with a navitype code, launches the app
            // toward the stored destination and dismisses the dialog. Only the TENCENT handler
            // also passes the start name.
            baiduNavView.setOnClickListener(view -> {
                HashMap map = new HashMap();
                map.put("stationid", sFullStationId);
                map.put("stationname", sToName);
                //导航类型：1 高德 2 百度 3 腾讯
                map.put("navitype", 2);
                OmegaUtils.trackEvent("charge_chc_app_thirdnavi_ck", map);
                BaiduNav.baiduGuide(view.getContext(), sToName, sDestlat, sDestLon);
                dialog.dismiss();
            });
            gaodeNavView.setOnClickListener(view -> {
                HashMap map = new HashMap();
                map.put("stationid", sFullStationId);
                map.put("stationname", sToName);
                map.put("navitype", 1);
                OmegaUtils.trackEvent("charge_chc_app_thirdnavi_ck", map);
                GaoDeNav.gaodeGuide(view.getContext(), sToName, sDestlat, sDestLon);
                dialog.dismiss();
            });
            tencentNavView.setOnClickListener(view -> {
                HashMap map = new HashMap();
                map.put("stationid", sFullStationId);
                map.put("stationname", sToName);
                map.put("navitype", 3);
                OmegaUtils.trackEvent("charge_chc_app_thirdnavi_ck", map);
                TencentNav.tencentGuide(view.getContext(), sFromName, sToName, sDestlat, sDestLon);
                dialog.dismiss();
            });
            // The DiDi handler logs under its own event name, with the station key spelled
            // station_id and the source added.
            didiNavView.setOnClickListener(view -> {
                HashMap map = new HashMap();
                map.put("station_id", sFullStationId);
                map.put("source", sSource);
                map.put("stationname", sToName);
                OmegaUtils.trackEvent("charge_chc_chargeapp_didinavigationbtn_ck", map);
                Entrance.startDiDiNav();
                dialog.dismiss();
            });
            dismissView.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * 启动滴滴导航
     */
    private static void startDiDiNav() {
        // Builds a deep link from the stored start and end points. Both points also get the
        // logged-in uid, but only their names and coordinates go into the URI.
        try {
            //起点
            NaviPoi mStartPoi = new NaviPoi();
            mStartPoi.uid = LoginController.getInstance().getUid();
            mStartPoi.name = sFromName;
            mStartPoi.point = new LatLng(sOriginLat, sOriginLon);

            NaviPoi mEndPoi = new NaviPoi();
            mEndPoi.uid = LoginController.getInstance().getUid();
            mEndPoi.name = sToName;
            mEndPoi.point = new LatLng(sDestlat, sDestLon);

            // Names are encoded before being joined into the URI, so a name containing '&' or '='
            // stays a single parameter value.
            Uri uri = Uri.parse("dididriving://selfdriving/?from_page=weltetor_charge&target_page=full_navi&navi_start_lng=" + mStartPoi.point.longitude +
                    "&navi_start_lat=" + mStartPoi.point.latitude +
                    "&navi_start_name=" + Uri.encode(mStartPoi.name) +
                    "&navi_end_lng=" + mEndPoi.point.longitude +
                    "&navi_end_lat=" + mEndPoi.point.latitude +
                    "&navi_end_name=" + Uri.encode(mEndPoi.name) +
                    "&is_through_home=1");

            Intent intent = new Intent();
            intent.setData(uri);
            // The intent is limited to this app's own package, so the link resolves only to an
            // activity of this app. A null top activity throws here, and the catch below absorbs
            // it.
            intent.setPackage(ChargeApplication.getTopActivity().getPackageName());
            ChargeApplication.getTopActivity().startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    public static boolean hasRoadBook() {
        return sHasRoadBook;
    }


    /**
     * The event is logged on every call, even when no popup was showing. It shares the DiDi
     * button's event name and differs only by its fields.
     */
    public static void autoCloseRoadBookDialog(boolean isArriver) {
        if (sRoadBookGuidePopup != null && sRoadBookGuidePopup.isShow()) {
            sRoadBookGuidePopup.dismiss();
        }
        HashMap map = new HashMap();
        map.put("insufficient_guns", gunsWarn);
        map.put("isarrive", isArriver);
        map.put("openroadbook", roadBookshow);
        map.put("station_id", sFullStationId);
        OmegaUtils.trackEvent("charge_chc_chargeapp_didinavigationbtn_ck", map);
    }

    /**
     * Logs a navigation failure with the caller's code, tagged with the current station and
     * source.
     */
    public static void omegaNavFailed(int failcode) {
        HashMap map = new HashMap();
        map.put("station_id", sFullStationId);
        map.put("source", sSource);
        map.put("errorcode", failcode);
        map.put("stationname", sToName);
        OmegaUtils.trackEvent("charge_chc_chargeapp_didinavigationerror_sw", map);
    }

    public static void openMonitorNavIfDebug(Context context) {


    }


    public static void omegaToRoadBookClick() {
        HashMap map = new HashMap();
        map.put("station_id", sFullStationId);
        map.put("source", sSource);
        map.put("event", "roadbook");
        map.put("stationname", sToName);
        OmegaUtils.trackEvent("charge_chc_chargeapp_didinavigation_eventcallback_ck", map);
    }


    public static void tryOpenRoadBookDialog(int distance) {
        // The threshold comes from the experiment value and defaults to 100.
        int navigationRemiderDistance = ApolloUtil.getApolloExperimentValue("app_common_config", "road_book_distance", 100);
        // The popup opens only if all of these hold: distance is strictly between 0 and the
        // threshold, the station has a road book, no popup is already showing, and the top
        // activity is absent or its class name contains SelfDrivingBizActivity. For example, 80
        // against the default 100 passes, while 100 or 0 does not.
        if (distance < navigationRemiderDistance &&
                distance > 0 &&
                hasRoadBook() &&
                !(sRoadBookGuidePopup != null && sRoadBookGuidePopup.isShow()) &&
                !(ChargeApplication.getTopActivity() != null && !ChargeApplication.getTopActivity().getLocalClassName().contains("SelfDrivingBizActivity"))
        ) {
            HashMap map = new HashMap();
            map.put("station_id", sFullStationId);
            map.put("source", sSource);
            map.put("event", "roadbook");
            map.put("stationname", sToName);
            OmegaUtils.trackEvent("charge_chc_chargeapp_didinavigation_eventcallback_sw", map);
            // Set before the popup is built, so a later autoCloseRoadBookDialog reports that the
            // road book was offered.
            roadBookshow = true;
            // The new popup replaces the stored reference. The isShow check above then prevents a
            // second one while this one is visible.
            sRoadBookGuidePopup = new RoadBookGuidePopup(ChargeApplication.getTopActivity(), sFullStationId, sDistance);
            new XPopup.Builder(ChargeApplication.getTopActivity()).hasStatusBar(true).isLightStatusBar(true)
                    .enableDrag(false)
                    .moveUpToKeyboard(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(sRoadBookGuidePopup)
                    .show();
        }

    }


}
