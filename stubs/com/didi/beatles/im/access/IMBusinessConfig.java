/*
 * Stand-in for the IM SDK's per-business configuration: the plugins a business registers and its
 * chat page options (peer avatar, common-word style, bottom bar class, phone and link handling).
 * No business registers one here, so each has these defaults.
 */
package com.didi.beatles.im.access;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.didi.beatles.im.module.entity.IMSession;

import java.util.ArrayList;
import java.util.List;

public class IMBusinessConfig {

    private final List<Integer> pluginList = new ArrayList<>();

    public List<Integer> getPluginList() {
        return pluginList;
    }

    public boolean isShowPeerAvatar() {
        return true;
    }

    public int getCommonWordType() {
        return 0;
    }

    /** The bottom bar class of the common-words-only input; null means the default bar. */
    public String getBottomBarClass() {
        return null;
    }

    public void onClickPhone(Activity activity, String phoneNum) {
    }

    public void onChatTitleRightIconClick(Activity activity, View view) {
    }

    /** Whether the business opens a message's link itself. */
    public boolean interceptMessageUrl(Context context, IMSession session, String url) {
        return false;
    }
}
