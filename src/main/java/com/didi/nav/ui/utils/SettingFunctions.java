/*
 * Connects the stored map settings in HaiTunMapSettingManager to a running navigation presenter,
 * its map and a caller listener. openQuickActivity turns a page key into a page path and shows the
 * quick-settings dialog. registerSettingBroadcastReceiver creates a receiver that handles local
 * broadcasts carrying a setting tag. For each recognised tag it rereads the stored value and
 * pushes it into the presenter, the map or the listener. The receiver lives in one static field,
 * so a second registration overwrites the reference and only the latest receiver can be
 * unregistered. The day/night and route-strategy helpers build presenter input from the last known
 * location and the stored preferences.
 */
package com.didi.nav.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.map.setting.sdk.haitun.HaiTunQuickSettingDialogFragment;
import com.didi.map.setting.sdk.pathprefer.PathPreferenceFunc;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.daynight.DayNightManager;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.ui.R;
import com.didi.nav.ui.provider.DrivingRestrictProvider;
import com.didi.nav.ui.provider.ProviderManager;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

public class SettingFunctions {

    /**
     * Holds the one receiver built by registerSettingBroadcastReceiver. unRegisterSettingBroadcast
     * resets it to null, so a second unregister call does nothing.
     */
    private static BroadcastReceiver mSettingBroadcastReceiver;
    /**
     * Static flag set to true by openQuickActivity and readable from other classes.
     */
    public static boolean isQuickSettingShow = false;

    /**
     * Marks the dialog as shown and sets the window-show flag in the settings manager before the
     * dialog opens. The context must be a FragmentActivity, or the cast throws ClassCastException.
     */
    public static void openQuickActivity(Context context, boolean bFullScreen,
                                         String pageKey, boolean windowShow, boolean cancel, String selectedTag, int width, int height) {
        isQuickSettingShow = true;

        HaiTunMapSettingManager.getInstance(context).setWindowShow(true);
        String path = getQuickPagePath(pageKey);
        HaiTunQuickSettingDialogFragment.showDialog(
                (FragmentActivity) context,
                bFullScreen, path, true, cancel, windowShow, selectedTag,width,height);
    }

    /**
     * Maps a page key to the dialog page path; for example "send_off" gives "trip_fastsetting".
     * Any key other than the three listed gives an empty path, and a null key throws
     * NullPointerException from the string switch.
     */
    private static String getQuickPagePath(String pageKey) {
        String path;
        switch (pageKey) {
            case "heat":
                path = "hot_fastsetting";
                break;
            case "send_off":
                path = "trip_fastsetting";
                break;
            case "pick_up":
                path = "pickup_fastsetting";
                break;
            default:
                path = "";
        }
        return path;
    }

    /**
     * The presenter, map and listener are captured when the receiver is registered. A null
     * presenter makes every broadcast do nothing. The map is touched only by the "traffic" tag,
     * and the listener only by the preference, orientation and voice-assist tags. Registration
     * goes through LocalBroadcastManager, so only broadcasts sent through that manager in this
     * process reach the receiver.
     */
    public static void registerSettingBroadcastReceiver(final Context context,
                                                        final DiDiNavigationContract.INavigationPresenter presenter,
                                                        final DidiMap map, final onSettingsChangedListener listener) {
        mSettingBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context cxt, Intent intent) {
                // Guards against a null intent or an empty action, then matches the action
                // ignoring case, on top of the filter's own check.
                if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction()
                        .equalsIgnoreCase("android.intent.action.SettingDirectionReceiver")) {
                    String tag = intent.getStringExtra("setting_nav_tag");
                    // Checked before the tag is read, so no setting is applied without a
                    // presenter.
                    if (presenter == null) return;
                    // A missing or empty tag is ignored, and an unrecognised tag falls through to
                    // default and does nothing.
                    if (!TextUtils.isEmpty(tag)) {
                        switch (tag) {
                            case "setting_path_preference":
                                // 路线偏好
                                if (presenter.isInFullNav() && !presenter.isInFastNavi()) {
                                    // The preference is applied only in full navigation outside
                                    // fast navigation, so the isFastNavi argument is false
                                    // whenever this guard has just passed. The rebuilt strategy is
                                    // pushed into the presenter, the route is refreshed with
                                    // argument 1, and only then is the listener told.
                                    RouteStrategy rs = getRouteStrategy(cxt,
                                            presenter.isInFastNavi());
                                    presenter.setRouteStrategy(rs.isAutoRecommend(),
                                            rs.isTimeFirst(), rs.isHighwayFirst(),
                                            rs.isAvoidJam(), rs.isAvoidCharge(),
                                            rs.isAvoidRestrict());
                                    presenter.refreshRoute(1);
                                    if (listener != null) {
                                        listener.onPrefertypeChanged(rs);
                                    }
                                }
                                break;
                            // Like direction, guide and night, this case returns early outside
                            // full navigation, so the listener is not called there.
                            case "orientation":
                                // 横竖屏
                                if (!presenter.isInFullNav()) return;
                                if (listener != null) {
                                    listener.onOrientationSettingChange();
                                }
                                break;
                            case "voice":
                                // 语音
                            {
                                // The on/off state is read back from the settings manager, not
                                // from the intent. A spoken confirmation plays only when the extra
                                // "from" equals "quick", ignoring case.
                                String from = intent.getStringExtra("from");
                                boolean voiceOpen = HaiTunMapSettingManager.getInstance(cxt)
                                        .getNavVoice();
                                presenter.setNavVoiceOpen(voiceOpen);
                                if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("quick")) {
                                    if (voiceOpen) {
                                        SelfDrivingTtsPlayer.onVoiceBroadcast(new DiDiTtsText(
                                                cxt.getResources()
                                                        .getString(R.string.nav_open_voice_tts)));
                                    } else {
                                        SelfDrivingTtsPlayer.onVoiceBroadcast(new DiDiTtsText(
                                                cxt.getResources()
                                                        .getString(R.string.nav_close_voice_tts)));
                                    }
                                }
                            }
                            break;
                            case "tts_broadcast_type": {
                                //语音TTS播报
                                String from = intent.getStringExtra("from");
                                int voiceType = HaiTunMapSettingManager
                                        .getInstance(cxt).getNavTTSBroadcastType();
                                // Type 2 turns voice off and leaves the play mode untouched. Any
                                // other value, such as 0 or 1, is passed on as the play mode and
                                // turns voice on.
                                boolean voiceOpen = true;
                                if (2 != voiceType) {
                                    presenter.setNGVoicePlayMode(voiceType);
                                    voiceOpen = true;
                                }else{
                                    voiceOpen = false;
                                }
                                presenter.setNavVoiceOpen(voiceOpen);
                                if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("quick")) {
                                    // Only types 0, 1 and 2 have a spoken confirmation; any other
                                    // value changes the mode without speaking.
                                    switch (voiceType) {
                                        case 0:
                                            SelfDrivingTtsPlayer.onVoiceBroadcast(new DiDiTtsText(
                                                    cxt.getResources()
                                                            .getString(R.string.nav_open_voice_detail)));
                                        break;
                                        case 1:
                                            SelfDrivingTtsPlayer.onVoiceBroadcast(new DiDiTtsText(
                                                    cxt.getResources()
                                                            .getString(R.string.nav_open_voice_brief)));
                                        break;
                                        case 2: {
                                            SelfDrivingTtsPlayer.onVoiceBroadcast(new DiDiTtsText(
                                                    cxt.getResources()
                                                            .getString(R.string.nav_close_voice_tts)));
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                            case "direction":
                                // 方向
                                if (!presenter.isInFullNav()) return;
                                int direction = HaiTunMapSettingManager.getInstance(cxt)
                                        .getNavigationDirection();
                                // A stored direction of 1 selects FULL_3D, and any other value
                                // selects FULL_3D_NORTH.
                                if (direction == 1) {
                                    presenter.setNavigationModel(
                                            NavigationAdapter.ViewMode.FULL_3D, false);

                                } else {
                                    presenter.setNavigationModel(
                                            NavigationAdapter.ViewMode.FULL_3D_NORTH, false);
                                }
                                break;
                            case "guide":
                                //辅助线
                                if (!presenter.isInFullNav()) return;
                                boolean guideLineOpen = HaiTunMapSettingManager.getInstance(cxt)
                                        .getGuideLineStatus();
                                // The guide-line flag is global. The view mode is then set again
                                // from the stored direction.
                                NavigationGlobal.setGuideLineOpen(guideLineOpen);
                                int direction2 = HaiTunMapSettingManager.getInstance(cxt)
                                        .getNavigationDirection();
                                // This test checks for 2 rather than 1. A stored value outside 1
                                // and 2 therefore gives FULL_3D here but FULL_3D_NORTH in the
                                // "direction" case.
                                if (direction2 == 2) {
                                    presenter.setNavigationModel(
                                            NavigationAdapter.ViewMode.FULL_3D_NORTH, false);
                                } else {
                                    presenter.setNavigationModel(
                                            NavigationAdapter.ViewMode.FULL_3D, false);
                                }
                                break;
                            case "traffic":
                                //路况
                                boolean isOpen = HaiTunMapSettingManager.getInstance(cxt)
                                        .getRouteTrafficStatus();
                                // Unlike direction or night, traffic is applied without checking
                                // for full navigation, and it uses the captured map rather than
                                // the presenter.
                                map.setTrafficEnabled(isOpen);
                                break;
                            case "traffic_breviary":
                                //缩略图
                                boolean trafficBreviaryOpen = HaiTunMapSettingManager.getInstance(cxt)
                                        .getTrafficBreviary();
                                // The allowance is stored first so that onReceiveSettingsChanged
                                // sees the new value.
                                presenter.setRoadConditionsSettingAllow(trafficBreviaryOpen);
                                presenter.onReceiveSettingsChanged();
                                break;
                            case "mjonav":
                                //MJO
                                boolean isAllowMJO = HaiTunMapSettingManager.getInstance(cxt).getIsAllowMjonav();
                                // Applied in any navigation state with the value read from the
                                // settings manager.
                                presenter.setEnableMJO(isAllowMJO);
                                break;
                            case "window":
                                //窗口
                                presenter.onSettingWindowChanged();
                                break;
                            case "night":
                                //日夜
                                if (!presenter.isInFullNav()) return;
                                // Only in full navigation; recomputes both the real and the
                                // displayed day/night state from location and setting.
                                updateDayNightMode(cxt, presenter);
                                break;
                            case "voice_assist":
                                //语音助手
                                boolean isAllowVoiceAssist = HaiTunMapSettingManager.getInstance(cxt).getIsAllowVoiceAssist();
                                if (listener != null) {
                                    listener.onVoiceAssist(isAllowVoiceAssist);
                                }
                                break;
                            case "close_quick_setting_dialog":
                                // 关闭窗口
                                presenter.onDialogShow(false, 2,
                                        "closeQuickSet");
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(mSettingBroadcastReceiver,
                new IntentFilter("android.intent.action.SettingDirectionReceiver"));
    }

    /**
     * 解除广播接收者
     */
    public static void unRegisterSettingBroadcast(Context context) {
        // The null check makes calls before registration, or repeated calls, do nothing.
        if (mSettingBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(mSettingBroadcastReceiver);
            mSettingBroadcastReceiver = null;
        }
    }

    /**
     * 日夜模式切换
     */
    public static void updateDayNightMode(Context context,
                                          DiDiNavigationContract.INavigationPresenter presenter) {
        // With no presenter nothing is read and nothing is set.
        if (presenter == null) {
            return;
        }
        // When a last known location exists, the real day/night flag always follows it. The
        // displayed mode then follows the stored setting: 1 reuses the location result, 2 forces
        // day and 3 forces night. Without a location, setting 1 leaves the displayed mode
        // unchanged, and any setting other than 1, 2 or 3 also changes nothing.
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        LatLng carPos = null;
        if (location != null) {
            carPos = new LatLng(location.getLatitude(), location.getLongitude());
        }
        if (carPos != null) {
            presenter.setRealDayNight(DayNightManager.isNight(carPos));
        }
        int nightSetting = HaiTunMapSettingManager.getInstance(context).getMapNightModeStatus();
        switch (nightSetting) {
            case 1://自动切换
                if (carPos != null) {
                    presenter.setDayNightMode(DayNightManager.isNight(carPos));
                }
                break;
            case 2: //日间
                presenter.setDayNightMode(false);
                break;
            case 3://夜间
                presenter.setDayNightMode(true);
                break;
        }
    }

    public static void setRealDayNight(Context context,
                                       DiDiNavigationContract.INavigationPresenter presenter) {
        // Repeats only the location step of updateDayNightMode. With no last known location no
        // call is made; when there is one, presenter must be non-null.
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        LatLng carPos = null;
        if (location != null) {
            carPos = new LatLng(location.getLatitude(), location.getLongitude());
        }
        if (carPos != null) {
            presenter.setRealDayNight(DayNightManager.isNight(carPos));
        }
    }

    /**
     * 按当前日夜设置判断是否为夜间
     *
     * @return true 夜间, false 日间或无法判断
     */
    public static boolean isNight(Context context) {
        // Setting 1 answers from the last known location, and setting 3 gives true. Setting 2, any
        // other value, and setting 1 with no location all return false, so the result cannot tell
        // day from an unknown state.
        int nightSetting = HaiTunMapSettingManager.getInstance(context).getMapNightModeStatus();
        switch (nightSetting) {
            case 1://自动切换
                DIDILocation location = DIDILocationManager.getInstance(
                        context).getLastKnownLocation();
                LatLng carPos = null;
                if (location != null) {
                    carPos = new LatLng(location.getLatitude(), location.getLongitude());
                    return DayNightManager.isNight(carPos);
                }
                break;
            case 3://夜间
                return true;
        }
        return false;
    }

    /**
     * 路线策略
     */
    public static RouteStrategy getRouteStrategy(Context context, boolean isFastNavi) {
        // Rapid arrival mirrors isFastNavi. If the stored preference id counts as auto-recommend
        // or unknown, auto recommend is turned on and the four specific flags keep RouteStrategy's
        // defaults. Otherwise each flag is decoded from that one id, so several can be true
        // together if PathPreferenceFunc reports them.
        RouteStrategy strategy = new RouteStrategy();
        strategy.setRapidArrival(isFastNavi);
        int preferenceId = HaiTunMapSettingManager.getInstance(context).getPathPreference();
        boolean isAutoRecommend = PathPreferenceFunc.isAutoRec(preferenceId)
                || PathPreferenceFunc.isUnknown(preferenceId);
        strategy.setAutoRecommend(isAutoRecommend);
        if (!isAutoRecommend) {
            boolean isAvoidCharge = PathPreferenceFunc.isAvoidCharge(preferenceId);
            boolean isAvoidJam = PathPreferenceFunc.isAvoidJam(preferenceId);
            boolean isHighWayFirst = PathPreferenceFunc.isHighWayFirst(preferenceId);
            boolean isTimeFirst = PathPreferenceFunc.isTimeFirst(preferenceId);
            strategy.setAvoidCharge(isAvoidCharge);
            strategy.setAvoidJam(isAvoidJam);
            strategy.setHighwayFirst(isHighWayFirst);
            strategy.setTimeFirst(isTimeFirst);
        }
        //加入是否限行设置
        boolean restrictState = isRestriction(context);
        // Restriction avoidance is set in both branches, independently of the preference id.
        strategy.setAvoidRestrict(restrictState);
        return strategy;
    }

    /**
     * 是否进行限行
     * true：限行
     * false：非限行
     */
    public static boolean isRestriction(Context context) {
        // Without a registered restrict provider, restriction is treated as off.
        DrivingRestrictProvider restrictProvider = ProviderManager.getInstance().getRestrictProvider();
        if (restrictProvider == null) {
            return false;
        }
        return restrictProvider.getRestrictState(context);
    }

    /**
     * Callbacks for settings that the receiver hands to the caller instead of applying them
     * itself; each is called only when a non-null listener was given at registration.
     */
    public interface onSettingsChangedListener {
        void onPrefertypeChanged(RouteStrategy routeStrategy);

        void onOrientationSettingChange();

        void onVoiceAssist(boolean isAllowVoiceAssist);
    }
}
