/*
 * Callbacks a host gets about a navigation session: start, failure, close with an arrival flag,
 * remaining-distance updates, a destination picked from a marker, MP3 voice package setup and the
 * start-button tap.
 */
package com.didi.nav.ui.outer;

import com.didi.nav.ui.voiceassist.modifydest.SelectDestMarker;

public interface OuterNavigationCallback {

    /**
     * 导航失败时回调
     *
     * @param message 错误信息
     */
    void onNavFailed(String message);

    /**
     * 导航结束时的回调
     *
     * @param isArrive true代表到达 false代表中途退出
     */
    void onNavClose(boolean isArrive);

    /**
     * 导航开始的回调
     */
    void onNavSuccess();

    /**
     * 更新剩余距离事件回调
     */
    void updateEda(int remainDistance);

    void onModifyDest(SelectDestMarker.SelectDestPoiInfo poi);

    /**
     * 设置MP3语音包
     */
    void onSetMp3PkgDirName();

    void userClickStartNavButton();

}
