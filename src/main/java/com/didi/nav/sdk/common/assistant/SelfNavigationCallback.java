/*
 * Declares what a voice assistant can ask of an active navigation session. This covers stopping
 * it, reading remaining distance, time and traffic, switching between parallel roads or bridge
 * levels, and changing the destination. It also covers toggling voice, the traffic bar, display
 * modes and overview. An implementation is passed to VAManager.openSelfNavigation and read back
 * through getSelfNavigationCallback until quitSelfNavigation or releaseCallbacks clears it.
 */
package com.didi.nav.sdk.common.assistant;

import android.content.Context;

import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.navi.outer.navigation.INaviWrapper;

public interface SelfNavigationCallback {

    /**
     * 关闭导航
     */
    void stopNavi();


    /**
     * 获取导航状态下剩余距离
     */
    String getEDAText();

    /**
     * 获取导航状态下剩余时间
     */
    String getETAText();

    /**
     * 获取导航状态下剩余距离和剩余时间(format)
     */
    String getFormatETAText();


    /**
     * 导航中让导航播报命令
     */
    String getNextBroadcast();

    /**
     * 导航状态下获取 当前路况状态
     */
    INaviWrapper.TrafficInfo getTrafficInfo();


    /**
     * 切换主辅路
     */
    boolean changeRoad(ActionExecResult pairValue);

    /**
     * 设置TTS语音播报类型
     */
    int setNavTTSType(Context context, int mode);

    /**
     * 导航声音开关
     */
    int setNavVoiceOpen(Context context, boolean bool);

    /**
     * The model arrives as a String, not an int like setNavTTSType, so the implementation must
     * parse it.
     */
    int setNavigationModel(Context context, String pair);

    int setNavDayNightMode(Context context, String mSize);


    /**
     * Returns a boolean, unlike the int-returning setters above.
     */
    boolean switchMainRoad(int indexOrZero);


    /**
     * 路况条的打开和关闭
     */
    int setNavTrafficOpen(Context context, boolean bool);

    /**
     * 语音上报路况
     */
    int voiceTrafficReport();

    /**
     * 语音上报路况结束
     */
    void voiceTrafficReportFinish();

    /**
     * Bridge counterpart of switchMainRoad, with the same int argument and boolean result.
     */
    boolean switchBridge(int indexOrZero);


    /**
     * 语音进入修改目的地
     */
    boolean voiceEnterModifyDest(ActionResult actionResult);


    /**
     * 语音确认修改目的地
     */
    boolean voiceConfirmModifyDest(ActionResult actionResult);

    /**
     * Cancel step paired with voiceEnterModifyDest and voiceConfirmModifyDest, taking the same
     * ActionResult.
     */
    boolean voiceCancelModifyDest(ActionResult actionResult);


    /**
     * 选择快速通道
     */
    void voiceChooseFastRoad();

    /**
     * 取消快速通道
     */
    void voiceCancelFastRoad();

    /**
     * This method sets select to dynamic route.
     */
    void voiceChooseDynamicRoute();

    /**
     * This method sets cancel to dynamic route.
     */
    void voiceCancelDynamicRoute();

    /**
     * 当前是否是全览状态
     */
    boolean isFullScreen();

    /**
     * 发起全览
     */
    void setFullScreen(int screenType);

    /**
     * 获取主辅路状态
     */
    int getMainSideParallelRoad();

    /**
     * 获取桥上桥下状态
     */
    int getBridgeParallelRoad();

    /**
     * Implementations decide whether to use the int argument named ignore.
     */
    boolean refreshRoad(int ignore);

}
