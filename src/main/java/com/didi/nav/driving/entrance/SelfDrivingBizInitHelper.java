/*
 * Process-wide singleton that runs one-time setup of the self-driving module and tracks whether
 * the module is entered, and from which scene. init runs onceInit only on its first call with a
 * non-null context. bizIn sets up map settings, global map identity and tracking; bizOut stops
 * tracking and unregisters it from the EventBus. Entering while already in can only move the scene
 * up to home, and a home scene is left only by a home caller, so a business activity cannot shut
 * down tracking that home started.
 */
package com.didi.nav.driving.entrance;

import android.app.Application;
import android.content.Context;

import androidx.annotation.IntDef;

import com.didi.hawaii.HwMapGlobal;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.DeviceUtils;
import com.didi.nav.driving.sdk.speechsquare.SpeechSquareManager;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.navi.outer.NaviPreLoader;

import org.greenrobot.eventbus.EventBus;

public class SelfDrivingBizInitHelper {
    private static final String TAG = "SelfDrivingBizInitHelper";

    @IntDef({SCENE_NONE, SCENE_HOME, SCENE_BIZ_ACTIVITY})
    public @interface BizScene {}

    private static final int SCENE_NONE = 0;
    private static final int SCENE_HOME = 1;
    private static final int SCENE_BIZ_ACTIVITY = 2;
    private static final int BIZ_IN = 1;
    private static final int BIZ_OUT = 2;

    /**
     * Static and cleared only after onceInit, so a call with a null context leaves it set and
     * setup still pending.
     */
    private static boolean isInit = true;
    /**
     * Starts as out, so the first bizIn does the full setup.
     */
    private int curBizState = BIZ_OUT;
    private int curScene;

    private SelfDrivingBizInitHelper() {

    }

    public static SelfDrivingBizInitHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    static class SingleHolder {
        static final SelfDrivingBizInitHelper INSTANCE = new SelfDrivingBizInitHelper();
    }

    public void init(Context context) {
        if (context == null) {
            MR2Log.e(TAG, "SelfDrivingBizInitHelper init context=null");
            return;
        }
        if (isInit) {
            onceInit(context);
            isInit = false;
        }
    }

    private void onceInit(Context context) {
        MR2Log.i(TAG, "SelfDrivingBiz init");
        if (context != null) {
            ContextStore.setContext(context);
            SelfDrivingTrackManager.getInstance().init(context);
        } else {
            MR2Log.e(TAG, "SelfDrivingBiz init context=null");
        }
        // 初始化 tts
        SelfDrivingProvider.getTtsProvider().init();
        // 预加载
        NaviPreLoader.load();
    }

    public void bizIn(Application context, @BizScene int scene) {

        // A repeat entry never downgrades the scene: in from an activity then from home gives
        // home; in from home then from an activity stays home.
        if (curBizState == BIZ_IN) {
            if (curScene != SCENE_HOME && scene == SCENE_HOME) {
                curScene = SCENE_HOME;
            }
            return;
        }
        // State is updated before the context check, so a null context still marks the module as
        // entered.
        curBizState = BIZ_IN;
        curScene = scene;

        SpeechSquareManager.INSTANCE.checkCurPackageIsExpire(context);

        MR2Log.i(TAG, "SelfDrivingBiz in");

        if (context != null) {
            HaiTunMapSettingManager.getInstance(context).setDriverInfo(
                    SelfDrivingProvider.getBaseProvider().getUserId(),
                    SelfDrivingProvider.getBaseProvider().getBizType(),
                    SelfDrivingProvider.getBaseProvider().getPhoneNumber(),
                    SelfDrivingProvider.getBaseProvider().getToken(),
                    SelfDrivingProvider.getBaseProvider().getBizType(),
                    DeviceUtils.getVersionName(context)
            );

            HaiTunMapSettingManager.getInstance(context).getMapSettingDataFromServer();
        } else {
            MR2Log.e(TAG, "SelfDrivingBiz in context=null");
        }
        SelfDrivingTrackManager.getInstance().bizIn();
        SelfDrivingTrackManager.getInstance().startTrack();
        // Registering an already-registered subscriber makes EventBus throw, so a repeat is
        // skipped and logged.
        if(!EventBus.getDefault().isRegistered(SelfDrivingTrackManager.getInstance())) {
            EventBus.getDefault().register(SelfDrivingTrackManager.getInstance());
        } else {
            MR2Log.e(TAG, "EventBus register SelfDrivingTrackManager ignored");
        }
        HwMapGlobal.setAppVersion(DeviceUtils.getVersionName(context));
        HwMapGlobal.setPhoneNum(SelfDrivingProvider.getBaseProvider().getPhoneNumber());
        HwMapGlobal.setToken(SelfDrivingProvider.getBaseProvider().getToken());
        HwMapGlobal.setUid(SelfDrivingProvider.getBaseProvider().getUserId());
    }

    public void bizOut(Context context, @BizScene int scene) {
        //1、当前是主页场景而调用方不是主页场景时，不退出
        if(curScene == SCENE_HOME && scene != SCENE_HOME) {
            return;
        }
        //2、更新当前的bizState和scene
        curBizState = BIZ_OUT;
        // Resetting the scene to none lets the next bizIn take whatever scene its caller passes.
        curScene = SCENE_NONE;

        if (context == null) {
            MR2Log.e(TAG, "SelfDrivingBiz out context=null");
            return;
        }
        MR2Log.i(TAG, "SelfDrivingBiz out");
        SelfDrivingTrackManager.getInstance().stopTrack();
        SelfDrivingTrackManager.getInstance().bizOut();
        EventBus.getDefault().unregister(SelfDrivingTrackManager.getInstance());
    }



}
