/*
 * Runs one voice-assistant action on the current driving or navigation screen and reports how it
 * went. executeAction switches on the action string of an ActionResult, fetches the live callback
 * from VAManager through the two getter helpers, and calls into it. It writes a numeric status
 * into a new ActionExecResult, and some branches also write the spoken reply back into the
 * ActionResult (actionSuccTts or actionSkipTts), so callers must read both objects afterwards. The
 * status starts at 2, becomes 0 on success and 1 when the action is ignored; some branches set 3
 * or pass through a callback's own return value. Map zoom, route refresh, route change and traffic
 * text are split into private helpers that use the same callback lookup.
 */
package com.didi.nav.ui.voiceassist;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.EDAFuncStart;
import com.didi.map.sdk.assistant.action.bean.ETAFuncStart;
import com.didi.map.sdk.assistant.action.bean.NaviModeSwitch;
import com.didi.map.sdk.assistant.action.bean.NaviPositionCorrect;
import com.didi.map.sdk.assistant.action.bean.NaviViewSwitch;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.map.setting.sdk.extra.ISettingStorage;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.sdk.common.assistant.SelfDrivingCallback;
import com.didi.nav.sdk.common.assistant.SelfNavigationCallback;
import com.didi.nav.sdk.common.assistant.VAManager;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.R;
import com.didi.navi.outer.navigation.INaviWrapper;

/**
 * Holds no state; every member is static and each call looks up the callbacks from VAManager
 * again, so a callback registered or cleared between calls is picked up on the next call.
 */
public class FullNavActionExecutor {

    private static final String TAG = "FullNavActionExecutor";
    /**
     * Spoken fallback for ignored actions, used only when the result carries neither a skip TTS
     * nor a fail TTS text.
     */
    private static final String VOICE_DEFAULT_ERROR = "抱歉，执行失败，请重试";

    /**
     * The context is needed by the settings, voice, traffic, mode and view actions; didiMap is
     * read only by map_scale_change and may be null, which then gives status 2. The returned
     * object is always non-null, and result may be changed in place.
     */
    public static ActionExecResult executeAction(Context context, final DidiMap didiMap, ActionResult result) {
        ActionExecResult execResult = new ActionExecResult();
        execResult.exeStatus = 2;//默认失败

        // A null result returns status 2 with nothing else touched.
        if (result == null) {
            MR2Log.e(TAG, "executeAction, params null:" + result);
            return execResult;
        }
        MR2Log.i(TAG, "executeAction result.action=" + result.action);
        // Switching on a String throws NullPointerException if result.action is null, so callers
        // must set it; an unrecognised action reaches default and is ignored with status 1.
        switch (result.action) {
            case "navi_func_start":
                // The driving callback is returned only while the current page is "main_page", so
                // starting navigation from any other page fails with status 2; status 3 is set
                // only when startNavi returns true.
                SelfDrivingCallback selfDrivingCallback = getSelfDrivingCallback();
                if (selfDrivingCallback == null) {
                    return execResult;
                }
                if (selfDrivingCallback.startNavi(null)) {
                    execResult.exeStatus = 3;
                }
                break;
            case "navi_func_stop":
                SelfNavigationCallback naviClose = getSelfNavigationCallback();
                if (naviClose == null) {
                    return execResult;
                }
                // stopNavi reports nothing back, so status 3 is set whenever the navigation
                // callback exists.
                naviClose.stopNavi();
                execResult.exeStatus = 3;
                break;
            case "eta_func_start":
                SelfNavigationCallback etaStartCallBack = getSelfNavigationCallback();
                if (etaStartCallBack == null) {
                    return execResult;
                }

                // The property must parse and carry a non-empty eta_format template; otherwise the
                // action fails with status 2 before any ETA text is read.
                ETAFuncStart bean = ActionParser.parserActionProperty(result.action_Property, ETAFuncStart.class);
                if (bean == null || TextUtils.isEmpty(bean.eta_format)) {
                    MR2Log.e(TAG, "parser action_Property fail");
                    return execResult;
                }

                // Spaces are removed from the arrival and distance texts before they are spoken;
                // for example a distance text of "3.5 km" becomes "3.5km". The formatted arrival
                // time is used exactly as returned.
                String etaArrivalTime = etaStartCallBack.getETAText();
                if (!TextUtils.isEmpty(etaArrivalTime)) {
                    etaArrivalTime = etaArrivalTime.replace(" ", "");
                }
                String etaLeftDis = etaStartCallBack.getEDAText();
                if (!TextUtils.isEmpty(etaLeftDis)) {
                    etaLeftDis = etaLeftDis.replace(" ", "");
                }
                String etaFormatTime = etaStartCallBack.getFormatETAText();
                MR2Log.i(TAG, "EDA_FUNC_START EDAText=" + etaLeftDis);
                // All three texts must be non-empty; if any is missing the status stays 2 and
                // actionSuccTts is left as it was.
                if (!TextUtils.isEmpty(etaLeftDis) && !TextUtils.isEmpty(etaArrivalTime)
                        && !TextUtils.isEmpty(etaFormatTime)) {
                    execResult.exeStatus = 0;
                    // Each placeholder is replaced wherever it occurs: {left_dis} takes the
                    // distance text, {left_time} takes the text from getETAText and {arrival_time}
                    // takes the formatted arrival time.
                    result.actionSuccTts = bean.eta_format.replace("{left_dis}", etaLeftDis)
                            .replace("{left_time}", etaArrivalTime)
                            .replace("{arrival_time}", etaFormatTime);
                }
                break;
            // Same steps as eta_func_start, differing only in the property class and its
            // eda_format template.
            case "eda_func_start":
                SelfNavigationCallback edaStartCallBack = getSelfNavigationCallback();
                if (edaStartCallBack == null) {
                    return execResult;
                }

                EDAFuncStart mBeanEDA = ActionParser.parserActionProperty(result.action_Property, EDAFuncStart.class);
                if (mBeanEDA == null || TextUtils.isEmpty(mBeanEDA.eda_format)) {
                    MR2Log.e(TAG, "parser action_Property fail");
                    return execResult;
                }

                String arrivalTimeEDA = edaStartCallBack.getETAText();
                if (!TextUtils.isEmpty(arrivalTimeEDA)) {
                    arrivalTimeEDA = arrivalTimeEDA.replace(" ", "");
                }
                String leftDisEDA = edaStartCallBack.getEDAText();
                if (!TextUtils.isEmpty(leftDisEDA)) {
                    leftDisEDA = leftDisEDA.replace(" ", "");
                }
                String formatTimeEDA = edaStartCallBack.getFormatETAText();
                MR2Log.i(TAG, "EDA_FUNC_START EDAText=" + leftDisEDA);
                if (!TextUtils.isEmpty(leftDisEDA) && !TextUtils.isEmpty(arrivalTimeEDA)
                        && !TextUtils.isEmpty(formatTimeEDA)) {
                    execResult.exeStatus = 0;
                    result.actionSuccTts = mBeanEDA.eda_format.replace("{left_dis}", leftDisEDA)
                            .replace("{left_time}", arrivalTimeEDA)
                            .replace("{arrival_time}", formatTimeEDA);
                }
                break;

            case "navi_view_full":
                SelfNavigationCallback naviViewFullCallback = getSelfNavigationCallback();
                if (naviViewFullCallback == null) {
                    return execResult;
                }

                // Being full screen already means there is nothing to do, so the request is
                // ignored rather than failed. Otherwise setFullScreen is called with 1, the same
                // value changeRoad passes after a successful switch; navi_view_part and a failed
                // changeRoad pass 2.
                if (naviViewFullCallback.isFullScreen()) {
                    execResult.exeStatus = 1;//忽略
                } else {
                    naviViewFullCallback.setFullScreen(1);
                    execResult.exeStatus = 0;//成功
                }
                break;
            case "navi_view_part":
                SelfNavigationCallback naviViewPartCallback = getSelfNavigationCallback();
                if (naviViewPartCallback == null) {
                    return execResult;
                }

                // Mirror of navi_view_full: setFullScreen(2) is called only when isFullScreen is
                // true; otherwise the status is 1.
                if (naviViewPartCallback.isFullScreen()) {
                    naviViewPartCallback.setFullScreen(2);
                    execResult.exeStatus = 0;//成功
                } else {
                    execResult.exeStatus = 1;//忽略
                }

                break;
            case "navi_broadcast_next":
                SelfNavigationCallback broadcastNextCallback = getSelfNavigationCallback();
                if (broadcastNextCallback == null) {
                    return execResult;
                }
                // An empty next broadcast leaves status 2 and no TTS; otherwise the broadcast text
                // itself becomes the spoken success reply.
                String nextBroadcast = broadcastNextCallback.getNextBroadcast();
                MR2Log.i(TAG, "nextBroadcast:" + nextBroadcast);

                if (!TextUtils.isEmpty(nextBroadcast)) {
                    result.actionSuccTts = nextBroadcast;
                    execResult.exeStatus = 0;//成功
                }
                break;
            case "navi_position_correct":
                SelfNavigationCallback positionCorrectCallback = getSelfNavigationCallback();
                if (positionCorrectCallback == null) {
                    return execResult;
                }
                // The property must parse and carry a non-empty clear_position, or the action
                // fails with status 2.
                NaviPositionCorrect bean1 = ActionParser.parserActionProperty(result.action_Property, NaviPositionCorrect.class);
                if (bean1 == null || TextUtils.isEmpty(bean1.clear_position)) {
                    MR2Log.e(TAG, "parser action_Property fail");
                    return execResult;
                }

                String clearPosition = bean1.clear_position;
                // clear_position is mapped to a type from 0 to 5; any other string leaves type at
                // -1, which falls to the default branch below and leaves status 2.
                int type = -1;
                switch (clearPosition) {
                    case "main_road":
                        type = 0;
                        break;
                    case "side_road":
                        type = 1;
                        break;
                    case "auto_road":
                        type = 2;
                        break;
                    case "on_bridge":
                        type = 3;
                        break;
                    case "under_bridge":
                        type = 4;
                        break;
                    case "auto_bridge":
                        type = 5;
                        break;
                }

                // Types 0 to 2 read getMainSideParallelRoad and call switchMainRoad; types 3 to 5
                // read getBridgeParallelRoad and call switchBridge. Only readings of 1 and 2 are
                // acted on; any other reading, or a switch call returning false, leaves status 2.
                switch (type) {
                    case 0:
                        int btnRoadName = positionCorrectCallback.getMainSideParallelRoad();
                        MR2Log.i(TAG, "showBtnRoadName: " + btnRoadName);
                        // main_road: a reading of 1 calls switchMainRoad(1) and sets status 3 if
                        // it returns true; a reading of 2 counts as nothing to do and gives status
                        // 1.
                        if (btnRoadName == 1) {
                            if (positionCorrectCallback.switchMainRoad(1)) {
                                execResult.exeStatus = 3;
                            }
                        } else if (btnRoadName == 2) {
                            execResult.exeStatus = 1;
                        }
                        break;
                    case 1:
                        int btnRoadName1 = positionCorrectCallback.getMainSideParallelRoad();
                        MR2Log.i(TAG, "showBtnRoadName: " + btnRoadName1);
                        // side_road is the inverse: a reading of 2 calls switchMainRoad(2), and a
                        // reading of 1 is ignored with status 1.
                        if (btnRoadName1 == 2) {
                            if (positionCorrectCallback.switchMainRoad(2)) {
                                execResult.exeStatus = 3;
                            }
                        } else if (btnRoadName1 == 1) {
                            execResult.exeStatus = 1;
                        }
                        break;
                    case 2:
                        int btnRoadName2 = positionCorrectCallback.getMainSideParallelRoad();
                        MR2Log.i(TAG, "showBtnRoadName: " + btnRoadName2);
                        // auto_road never ignores: it passes the current reading, 1 or 2, straight
                        // to switchMainRoad.
                        if (btnRoadName2 == 1) {
                            if (positionCorrectCallback.switchMainRoad(1)) {
                                execResult.exeStatus = 3;
                            }
                        } else if (btnRoadName2 == 2) {
                            if (positionCorrectCallback.switchMainRoad(2)) {
                                execResult.exeStatus = 3;
                            }
                        }
                        break;
                    case 3:
                        int btnRoadName3 = positionCorrectCallback.getBridgeParallelRoad();
                        MR2Log.i(TAG, "showBtnRoadName: " + btnRoadName3);
                        // on_bridge follows the main_road pattern with the bridge calls: a reading
                        // of 1 switches, and 2 is ignored.
                        if (btnRoadName3 == 1) {
                            if (positionCorrectCallback.switchBridge(1)) {
                                execResult.exeStatus = 3;
                            }
                        } else if (btnRoadName3 == 2) {
                            execResult.exeStatus = 1;
                        }
                        break;
                    case 4:
                        int btnRoadName4 = positionCorrectCallback.getBridgeParallelRoad();
                        MR2Log.i(TAG, "showBtnRoadName: " + btnRoadName4);
                        // under_bridge follows the side_road pattern: a reading of 2 switches, and
                        // 1 is ignored.
                        if (btnRoadName4 == 2) {
                            if (positionCorrectCallback.switchBridge(2)) {
                                execResult.exeStatus = 3;
                            }
                        } else if (btnRoadName4 == 1) {
                            execResult.exeStatus = 1;
                        }

                        break;
                    // "auto_bridge" reads the bridge state and calls switchBridge with the same
                    // 1 or 2 value.
                    case 5:
                        int btnRoadName5 = positionCorrectCallback.getBridgeParallelRoad();
                        MR2Log.i(TAG, "showBtnRoadName: " + btnRoadName5);
                        if (btnRoadName5 == 1) {
                            if (positionCorrectCallback.switchBridge(1)) {
                                execResult.exeStatus = 3;
                            }
                        } else if (btnRoadName5 == 2) {
                            if (positionCorrectCallback.switchBridge(2)) {
                                execResult.exeStatus = 3;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case "navi_voice_on":
            case "navi_voice_off":
                SelfNavigationCallback voiceSettingCallback = getSelfNavigationCallback();
                if (voiceSettingCallback == null) {
                    return execResult;
                }
                // Any action reaching here other than navi_voice_on is navi_voice_off.
                boolean voice_on = result.action.equals("navi_voice_on");
                ISettingStorage instance = HaiTunMapSettingManager.getInstance(context);
                int broadcastType = instance.getNavTTSBroadcastType();
                // Turning voice on changes the stored type only when it is 2, resetting it to 0;
                // any other stored type is kept, so a stored 1 is sent back as 1. Turning voice
                // off always sends 2.
                if (voice_on) {
                    if (broadcastType == 2) {
                        broadcastType = 0;
                    }
                } else {
                    broadcastType = 2;
                }

                // The callback's return value is used as the status directly.
                execResult.exeStatus = voiceSettingCallback.setNavTTSType(context, broadcastType);
                break;
            case "navi_traffic_on":
            case "navi_traffic_off":
                // Active navigation is checked before the page; if navigation is not active and
                // the page is not "main_page", neither branch runs and the status stays 2.
                if (VoiceManager.getInstance().getIsOnSelfNavigation()) {
                    MR2Log.i(TAG, "IsOnSelfNavigation");
                    SelfNavigationCallback trafficSettingCallback = getSelfNavigationCallback();
                    if (trafficSettingCallback == null) {
                        MR2Log.e(TAG, "result.action=" + result.action + " error for SelfNavigationCallback is null");
                        return execResult;
                    }
                    boolean switchOn = result.action.equals("navi_traffic_on");
                    // Both branches use the callback's return value as the status, with true
                    // meaning the traffic switch should be on.
                    execResult.exeStatus = trafficSettingCallback.setNavTrafficOpen(context, switchOn);

                } else if (VoiceManager.getInstance().getCurPage().equals("main_page")) {
                    SelfDrivingCallback driveCallback = getSelfDrivingCallback();
                    MR2Log.i(TAG, "is on driving ");
                    if (driveCallback == null) {
                        MR2Log.e(TAG, "result.action=" + result.action + " error for SelfDrivingCallback is null");
                        return execResult;
                    }
                    boolean switchOn = result.action.equals("navi_traffic_on");
                    execResult.exeStatus = driveCallback.setTrafficEnabled(switchOn);
                }
                break;
            case "road_condition_broadcast":
                // The status is 0 even without a navigation callback or traffic info, because
                // getTrafficFindContent then returns the no-traffic string.
                execResult.exeStatus = 0;//成功
                result.actionSuccTts = getTrafficFindContent();
                break;
            case "navi_mode_switch":
                SelfNavigationCallback naviModeSwitchCallback = getSelfNavigationCallback();
                if (naviModeSwitchCallback == null) {
                    return execResult;
                }
                // The property must parse with a non-empty navi_mode; the parsed string goes to
                // setNavDayNightMode as is and its return value becomes the status.
                NaviModeSwitch bean5 = ActionParser.parserActionProperty(result.action_Property, NaviModeSwitch.class);
                if (bean5 == null || TextUtils.isEmpty(bean5.navi_mode)) {
                    MR2Log.e(TAG, "parser action_Property fail");
                    return execResult;
                }
                execResult.exeStatus = naviModeSwitchCallback.setNavDayNightMode(context, bean5.navi_mode);
                break;
            case "navi_view_switch":
                SelfNavigationCallback naviViewSwitchCallback = getSelfNavigationCallback();
                if (naviViewSwitchCallback == null) {
                    return execResult;
                }
                // The property must parse with a non-empty view_angle, which is handed to
                // setNavigationModel as is; its return value becomes the status.
                NaviViewSwitch bean6 = ActionParser.parserActionProperty(result.action_Property, NaviViewSwitch.class);
                if (bean6 == null || TextUtils.isEmpty(bean6.view_angle)) {
                    MR2Log.e(TAG, "parser action_Property fail");
                    return execResult;
                }

                execResult.exeStatus = naviViewSwitchCallback.setNavigationModel(context, bean6.view_angle);
                break;
            case "pop_opt_confirm":
            case "pop_opt_cancel":
                // Confirm and cancel share one branch; isActive selects the choose call or the
                // cancel call.
                boolean isActive = TextUtils.equals(result.action, "pop_opt_confirm");
                SelfNavigationCallback nClickPopCallback = getSelfNavigationCallback();
                // Unlike most actions, a missing callback or a missing wake scene here returns
                // status 3, not 2.
                if (nClickPopCallback == null) {
                    execResult.exeStatus = 3;
                    return execResult;
                }
                WakeScene currentWakeScene = VoiceManager.getInstance().getCurrentWakeScene();
                if (currentWakeScene == null) {
                    MR2Log.i(TAG, "current is not in wakeScene");
                    execResult.exeStatus = 3;
                    return execResult;
                }
                // AVOID_JAM and FAST_ROUTE both use the dynamic-route calls, while RAPID_CHARGE
                // uses the fast-road calls; each of the three returns status 3 at once.
                if (currentWakeScene == WakeScene.AVOID_JAM) {
                    if (isActive) {
                        nClickPopCallback.voiceChooseDynamicRoute();
                    } else {
                        nClickPopCallback.voiceCancelDynamicRoute();
                    }
                    execResult.exeStatus = 3;
                    return execResult;
                }
                if (currentWakeScene == WakeScene.FAST_ROUTE) {
                    if (isActive) {
                        nClickPopCallback.voiceChooseDynamicRoute();
                    } else {
                        nClickPopCallback.voiceCancelDynamicRoute();
                    }
                    execResult.exeStatus = 3;
                    return execResult;
                }
                if (currentWakeScene == WakeScene.RAPID_CHARGE) {
                    if (isActive) {
                        nClickPopCallback.voiceChooseFastRoad();
                    } else {
                        nClickPopCallback.voiceCancelFastRoad();
                    }
                    execResult.exeStatus = 3;
                    return execResult;
                }
                // Any other wake scene leaves the switch with status 2 and no callback invoked.
                break;
            // navi_end_replace_single has no body and falls through to the multiple case, so both
            // are handled alike.
            case "navi_end_replace_single":

            case "navi_end_replace_multiple":
                // A missing callback returns status 3; otherwise voiceEnterModifyDest receives the
                // whole result, and a false return leaves status 2.
                final SelfNavigationCallback confirmCallback = getSelfNavigationCallback();
                if (confirmCallback == null) {
                    execResult.exeStatus = 3;
                    return execResult;
                }
                if (!confirmCallback.voiceEnterModifyDest(result)) {
                    return execResult;
                } else {
                    execResult.exeStatus = 0;//成功
                }
                break;
            case "navi_end_replace_confirm":
            case "navi_end_replace_cancel":
            case "navi_end_replace_ignore":
                final SelfNavigationCallback slotCancelCallback = getSelfNavigationCallback();
                if (slotCancelCallback == null) {
                    execResult.exeStatus = 3;
                    return execResult;
                }
                // Only confirm calls voiceConfirmModifyDest; cancel and ignore both call
                // voiceCancelModifyDest. In either path a true return gives status 0 and a false
                // return gives status 2.
                if (result.action.equals("navi_end_replace_confirm")) {
                    if (!slotCancelCallback.voiceConfirmModifyDest(result)) {
                        return execResult;
                    } else {
                        execResult.exeStatus = 0;//成功
                    }
                } else {
                    if (!slotCancelCallback.voiceCancelModifyDest(result)) {
                        return execResult;
                    } else {
                        execResult.exeStatus = 0;//成功
                    }
                }
                break;
            case "navi_end_replace_null":
                final SelfNavigationCallback modifyNullCallback = getSelfNavigationCallback();
                // The cancel call's return value is not checked and the callback may be absent,
                // yet the status is always 0.
                if (modifyNullCallback != null) {
                    modifyNullCallback.voiceCancelModifyDest(result);
                }
                execResult.exeStatus = 0;//成功
                break;
            case "map_scale_change":
                // These helpers write their status into execResult themselves, and the value is
                // returned after the switch.
                mapScaleAction(result, didiMap, execResult);
                break;
            case "refresh_road":
                refreshRoad(execResult);
                break;
            case "change_road":
                changeRoad(result, execResult);
                break;
            case "rec_func_star":
            case "navi_route_switch":
            case "navi_voice_max":
            // These named actions share the default handling: the skip TTS is kept if set,
            // otherwise the fail TTS is used, otherwise VOICE_DEFAULT_ERROR, and the chosen text
            // is written back to result.actionSkipTts with status 1.
            default:
                String skipTts = result.actionSkipTts;
                if (TextUtils.isEmpty(skipTts)) {
                    skipTts = result.actionFailTts;

                    if (TextUtils.isEmpty(skipTts)) {
                        skipTts = VOICE_DEFAULT_ERROR;
                    }
                }
                MR2Log.i(TAG, "ignore|exception|nosupport");

                execResult.exeStatus = 1;//忽略
                result.actionSkipTts = skipTts;
                break;
        }
        return execResult;
    }

    private static void changeRoad(ActionResult result, ActionExecResult execResult) {
        // Like the other actions this goes through getSelfNavigationCallback, so a null
        // callback leaves status 2.
        SelfNavigationCallback selfNavigationCallback = getSelfNavigationCallback();
        if (selfNavigationCallback == null) {
            return;
        }
        // execResult is handed to the callback as well, but exeStatus is overwritten right after.
        // On true the status is 0, a fixed success TTS is set and setFullScreen(1) is called; on
        // false the status is 1, setFullScreen(2) is called and a short toast is shown, with no
        // TTS set.
        if (selfNavigationCallback.changeRoad(execResult)) {
            execResult.exeStatus = 0;
            result.actionSuccTts = "已切换至备选路线";
            selfNavigationCallback.setFullScreen(1);
        } else {
            execResult.exeStatus = 1;
            selfNavigationCallback.setFullScreen(2);
            SelfDrivingProvider.getToastProvider().showShortInfoToast("当前已是最优路线");
        }
    }

    private static void refreshRoad(ActionExecResult execResult) {
        // A null callback leaves status 2; otherwise status 3 is set without any
        // result from the refresh.
        SelfNavigationCallback refreshCallback = getSelfNavigationCallback();
        if (refreshCallback == null) {
            return;
        }
        refreshCallback.refreshRoad(4);
        execResult.exeStatus = 3;
    }

    /**
     * Builds the spoken traffic reply from the navigation callback's TrafficInfo, choosing a
     * string resource by info.type and filling it with position, road name, distance and time.
     */
    private static String getTrafficFindContent() {
        // A missing callback is treated as no traffic info.
        SelfNavigationCallback trafficCallback = getSelfNavigationCallback();
        INaviWrapper.TrafficInfo info = trafficCallback == null ? null : trafficCallback.getTrafficInfo();
        MR2Log.i(TAG, "getTrafficFindContent trafficInfo = " + info);
        if (info == null) {
            return ContextStore.getContext().getString(R.string.didinav_assist_route_notraffic);
        }
        // inJamSection picks the position word: the one for the current section when inside the
        // jam, otherwise the one for ahead.
        String positionDes = info.inJamSection ? "当前" : "前方";
        String distance = "";
        String time = "";
        // Distance stays empty unless it is positive; when positive it is the EDA value followed
        // by its unit, both from UtilsFunction.
        if (info.distance > 0) {
            distance = UtilsFunction.getEdaValue(info.distance) + UtilsFunction.getEdaUnit(info.distance);
        }
        // info.time divided by 60 is turned into an hour and minute pair, and each part is
        // appended only if positive. A pair of {1, 5} gives the hour part then the minute part,
        // {0, 20} gives only the minute part, and {0, 0} leaves time empty.
        int[] etaTime = UtilsFunction.getNaviEtaValue(info.time / 60);
        if (etaTime[0] > 0) {
            time = etaTime[0] + "小时";
        }
        if (etaTime[1] > 0) {
            time += etaTime[1] + "分钟";
        }
        // A missing road name becomes an empty string, so the format calls below never receive
        // null for it.
        String roadName = "";
        if (!TextUtils.isEmpty(info.roadName)) {
            roadName = info.roadName;
        }
        MR2Log.i(TAG, "getTrafficFindContent distance = " + distance + "   time = " + time);
        // Type 0 gives the unblocked message. Type 1 uses the block template with time when
        // info.time is positive, otherwise the block_slow template without time. Type 2 uses the
        // slow template, and any other type falls through to the no-traffic message. The format
        // arguments are position, road name, distance and, for the block template, time, in that
        // order.
        switch (info.type) {
            case 0:
                return ContextStore.getContext().getString(R.string.didinav_assist_route_unblock);
            case 1:
                if (info.time > 0) {
                    return String.format(ContextStore.getContext().getString(R.string.didinav_assist_route_block), positionDes, roadName, distance, time);
                } else {
                    return String.format(ContextStore.getContext().getString(R.string.didinav_assist_route_block_slow), positionDes, roadName, distance);
                }
            case 2:
                return String.format(ContextStore.getContext().getString(R.string.didinav_assist_route_slow), positionDes, roadName, distance);
        }
        return ContextStore.getContext().getString(R.string.didinav_assist_route_notraffic);
    }

    /**
     * Cancels the pending wake-scene prompt with the same scene-to-call mapping as pop_opt_cancel,
     * but sets no status and does nothing when the callback or the scene is missing.
     */
    private static void cancelWakeSceneDialog() {
        SelfNavigationCallback nClickPopCallback = getSelfNavigationCallback();
        if (nClickPopCallback == null) {
            return;
        }
        WakeScene currentWakeScene = VoiceManager.getInstance().getCurrentWakeScene();
        if (currentWakeScene == null) {
            return;
        }
        if (currentWakeScene == WakeScene.AVOID_JAM) {
            nClickPopCallback.voiceCancelDynamicRoute();
        } else if (currentWakeScene == WakeScene.FAST_ROUTE) {
            nClickPopCallback.voiceCancelDynamicRoute();
        } else if (currentWakeScene == WakeScene.RAPID_CHARGE) {
            nClickPopCallback.voiceCancelFastRoad();
        }
    }

    /**
     * Returns the driving callback only while the current page is "main_page"; on any other page
     * it returns null even if one is registered.
     */
    private static SelfDrivingCallback getSelfDrivingCallback() {
        if (VoiceManager.getInstance().getCurPage().equals("main_page")) {
            if (VAManager.getInstance().getSelfDrivingCallback() == null) {
                MR2Log.e(TAG, "getSelfDrivingCallback null");
                return null;
            }
            return VAManager.getInstance().getSelfDrivingCallback();
        } else {
            MR2Log.i(TAG, "not in self_driving_home");
            return null;
        }
    }

    /**
     * Unlike the driving getter this has no page check: the navigation callback is returned
     * whenever VAManager holds one.
     */
    private static SelfNavigationCallback getSelfNavigationCallback() {
        if (VAManager.getInstance().getSelfNavigationCallback() == null) {
            MR2Log.e(TAG, "getSelfNavigationCallback null");
            return null;
        }
        return VAManager.getInstance().getSelfNavigationCallback();
    }

    /**
     * Zooms the map for map_scale_change. A null map, a null camera position, an empty scale
     * action or an unknown action all set status 2, and a request already at the zoom limit sets
     * status 1.
     */
    private static void mapScaleAction(ActionResult result, DidiMap didiMap, ActionExecResult execResult) {
        if (didiMap == null) {
            MR2Log.d(TAG, "MAP_SCALE_CHANGE: DidiMap is null");
            execResult.exeStatus = 2;//失败
            return;
        }

        CameraPosition cameraPosition = didiMap.getCameraPosition();
        if (cameraPosition == null) {
            MR2Log.d(TAG, "MAP_SCALE_CHANGE: CameraPosition is null");
            execResult.exeStatus = 2;//失败
            return;
        }

        String mapScaleType = result.getMapScaleAction();
        if (TextUtils.isEmpty(mapScaleType)) {
            MR2Log.d(TAG, "MAP_SCALE_CHANGE: action is null");
            execResult.exeStatus = 2;//失败
        } else {
            float currentZoom = cameraPosition.zoom;
            float maxZoom = didiMap.getMaxZoomLevel();
            float minZoom = didiMap.getMinZoomLevel();

            switch (mapScaleType) {
                case "up":
                    // up and down move one step through zoomIn and zoomOut, while max and min jump
                    // straight to the limit. For example at zoom 17 with a maximum of 20, up moves
                    // in one level and gives status 0; at zoom 20 it gives status 1 and the camera
                    // does not move.
                    if (currentZoom < maxZoom) {
                        didiMap.moveCamera(CameraUpdateFactory.zoomIn());
                        execResult.exeStatus = 0;
                    } else {
                        execResult.exeStatus = 1;//地图已经在已经是最大精度，不能再放大了
                    }
                    break;
                case "down":
                    if (currentZoom > minZoom) {
                        didiMap.moveCamera(CameraUpdateFactory.zoomOut());
                        execResult.exeStatus = 0;
                    } else {
                        execResult.exeStatus = 1;//地图已经在已经是最小精度，不能再缩小了
                    }
                    break;
                case "max":
                    if (currentZoom < maxZoom) {
                        didiMap.moveCamera(CameraUpdateFactory.zoomTo(maxZoom));
                        execResult.exeStatus = 0;
                    } else {
                        execResult.exeStatus = 1;//地图已经在已经是最大精度，不能再放大了
                    }
                    break;
                case "min":
                    if (currentZoom > minZoom) {
                        didiMap.moveCamera(CameraUpdateFactory.zoomTo(minZoom));
                        execResult.exeStatus = 0;
                    } else {
                        execResult.exeStatus = 1;//地图已经在已经是最小精度，不能再缩小了
                    }
                    break;
                default:
                    execResult.exeStatus = 2;//失败
                    break;
            }
        }
    }


}
