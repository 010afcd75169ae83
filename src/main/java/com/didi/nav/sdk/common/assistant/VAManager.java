/*
 * Holds the callbacks that let the voice assistant act on the self-driving home screen and during
 * navigation. It also decides whether to show the assistant's guide bubble in navigation. Opening
 * a scene stores a callback and tells VoiceManager which scene is active, and quitting tells
 * VoiceManager and clears the callbacks. Bubble state is stored per user id in VoicePref. Every
 * user-keyed method reads that id from NavigationGlobalInfo and gives up when it is empty. A
 * non-null self-driving callback also serves as the sign that the home screen is open.
 */
package com.didi.nav.sdk.common.assistant;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.utils.VoicePref;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class VAManager {
    public static final String TAG_TITLE = "voas_";
    private static final String TAG = TAG_TITLE + "VAManager";
    /**
     * Created lazily in getInstance with double-checked locking.
     */
    private static VAManager Instance;

    private SelfDrivingCallback mSelfDrivingCallback;
    private SelfNavigationCallback mSelfNavigationCallback;

    public static VAManager getInstance() {
        if (null == Instance) {
            synchronized (VAManager.class) {
                if (null == Instance) {
                    Instance = new VAManager();
                }
            }
        }
        return Instance;
    }

    private VAManager() {
    }

    public void openSelfDrivingHome(SelfDrivingCallback callback) {
        mSelfDrivingCallback = callback;
        VoiceManager.getInstance().enterVAScene("main_page");
    }

    /**
     * The callback is stored after entering the navigation scene but before the ready-to-listen
     * text is requested, so it is in place when that request is made.
     */
    public void openSelfNavigation(SelfNavigationCallback callback) {
        VoiceManager.getInstance().enterVAScene("navi_page");
        mSelfNavigationCallback = callback;
        VoiceManager.getInstance().requestReadyToListeningText();
    }

    /**
     * Clears only the navigation callback. The self-driving one stays until quitSelfDrivingHome or
     * releaseCallbacks.
     */
    public void quitSelfNavigation() {
        mSelfNavigationCallback = null;
        VoiceManager.getInstance().quitSelfNavigation();
    }

    public SelfDrivingCallback getSelfDrivingCallback() {
        return mSelfDrivingCallback;
    }

    public SelfNavigationCallback getSelfNavigationCallback() {
        return mSelfNavigationCallback;
    }

    /**
     * 是否可以显示VA引导气泡：1.Apollo开关；2.用户没有用过语音助理；3.今天没有展示过；4.当前在自驾首页不展示
     */
    public boolean shouldShowNavGuideBubble(Context context) {
        if (null == context) {
            MR2Log.e(TAG, "shouldShowNavGuideBubble return false for context is null");
            return false;
        }
        String mUserId = NavigationGlobalInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(mUserId)) {
            MR2Log.e(TAG, "shouldShowNavGuideBubble return false for userId is null");
            return false;
        }

        IToggle toggle = Apollo.getToggle("map_hmi_didi_assistant_guide");
        // A null toggle counts as off, so the bubble is not shown.
        if (toggle != null && toggle.allow()) {
            boolean isUsed = VoicePref.getInstance(context).getIsUsedVoiceassistInNav(mUserId);
            if (isUsed) {
                MR2Log.i(TAG, "shouldShowNavGuideBubble return false for isUsedVoiceassist");
                return false;
            } else {
                // 上次展示VA引导气泡的时间
                long selfNavLastShowVoiceGuideTime = VoicePref.getInstance(context).getLastShowVAGuideTimeInNav(mUserId);
                // A stored time of 0 or less means the bubble was never shown. A positive time
                // that UtilsFunction.isToday accepts blocks another showing, e.g. one shown this
                // morning returns false for the rest of the day.
                if (selfNavLastShowVoiceGuideTime > 0 && UtilsFunction.isToday(selfNavLastShowVoiceGuideTime)) {
                    MR2Log.i(TAG, "shouldShowNavGuideBubble return false for today have show");
                    return false;
                } else {
                    // Non-null only between openSelfDrivingHome and quitSelfDrivingHome or
                    // releaseCallbacks, so this check reads as being on the home screen.
                    if (null != mSelfDrivingCallback) {
                        MR2Log.i(TAG, "shouldShowNavGuideBubble return false for current is self driving ");
                        return false;//如果当前是自驾不展示
                    } else {
                        return true;
                    }
                }
            }

        } else {
            MR2Log.e(TAG, "shouldShowNavGuideBubble return false for Apollo");
            return false;
        }
    }

    /**
     * 记录上次展示VA气泡的时间
     */
    public void setSelfNavLastShowVoiceGuideTime(Context context, long selfNavLastShowVoiceGuideTime) {
        // The user id is read before the context check, and either one missing makes the call a
        // logged no-op.
        String mUserId = NavigationGlobalInfo.getInstance().getUserId();
        if (null == context) {
            MR2Log.e(TAG, "setSelfNavLastShowVoiceGuideTime failed for context is null");
            return;
        }
        if (TextUtils.isEmpty(mUserId)) {
            MR2Log.e(TAG, "setSelfNavLastShowVoiceGuideTime failed for mUserId is null");
            return;
        }
        VoicePref.getInstance(context).setLastShowVAGuideTimeInNav(mUserId, selfNavLastShowVoiceGuideTime);
    }


    /**
     * 导航中展现VA气泡：1.光流上报-导航中展现VA气泡
     */
    public void VAGuideBubbleInNavShow(LatLng latLng, String code) {
        String mUserId = NavigationGlobalInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(mUserId)) {
            MR2Log.e(TAG, "VAGuideBubbleInNavShow failed for mUserId is null");
            return;
        }
        // A null location skips the report without logging, while a missing user id is logged.
        if (null != latLng) {
            AssistantOmegaReport.VAGuideBubbleInNavShow(latLng.latitude, latLng.longitude, mUserId, code);
        }
    }

    /**
     * 导航中点击VA气泡：1.光流上报-导航中点击VA气泡
     */
    public void VAGuideBubbleInNavClicked(LatLng latLng, String code) {
        String mUserId = NavigationGlobalInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(mUserId)) {
            MR2Log.e(TAG, "VAGuideBubbleInNavClicked failed for mUserId is null");
            return;
        }
        if (null != latLng) {
            AssistantOmegaReport.VAGuideBubbleInNavClicked(latLng.latitude, latLng.longitude, mUserId, code);
        }
    }

    /**
     * 存储用户是否使用过语音助理，按userId维度来进行存储
     */
    public void setIsUsedVoiceassistInNav(Context context, boolean isUsed) {
        String mUserId = NavigationGlobalInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(mUserId)) {
            MR2Log.e(TAG, "setIsUsedVoiceassistInNav failed for mUserId is null");
            return;
        }
        VoicePref.getInstance(context).setIsUsedVoiceassistInNav(mUserId, isUsed);
    }

    /**
     * The null checks change nothing, because both fields end up null either way.
     */
    public void releaseCallbacks() {
        if (null != mSelfDrivingCallback) {
            mSelfDrivingCallback = null;
        }
        if (null != mSelfNavigationCallback) {
            mSelfNavigationCallback = null;
        }
    }

    public void quitSelfDrivingHome() {
        VoiceManager.getInstance().quitSelfDrivingHome();
        // Runs after VoiceManager quits the home scene and clears both callbacks, including the
        // navigation one.
        releaseCallbacks();
    }

}
