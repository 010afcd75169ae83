/*
 * Configures the generic suggestion presenter for the cruise page. It allows only the exact-place
 * and fuzzy-query actions, broadcasts only the fuzzy query, and enables itself only through a
 * remote feature toggle that defaults to off. Welcome playback, quitting and the start of an
 * action are bridged to the DriverAssistant start and end signals. The assistant config and the
 * hint list match CruiseOrangePresenter, which reads PRODUCT_ID and ACCKEY from here.
 */
package com.didi.map.sdk.assistant.driver.cruise;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.NaviAssistConfig;
import com.didi.map.sdk.assistant.NaviAssistHintContent;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.driver.DriverAssistant;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orange.sug.SugOrangePresenter;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.ArrayList;

/**
 * description ：抢单建议的业务逻辑
 */
public class CruiseSugOrangePresenter extends SugOrangePresenter {

    private static final String TAG = "CruiseSug";

    /**
     * Read by both presenters for SDK init and for the assistant config.
     */
    public static final String PRODUCT_ID = "450";
    public static final String ACCKEY = "YOUR_ACC_KEY";

    public CruiseSugOrangePresenter(Context context, String pageName, String recommendPoi, Bundle bundle) {
        super(context, pageName, recommendPoi, bundle);
    }

    @Override
    protected void onWelcomePlayDone() {
        super.onWelcomePlayDone();
        // The start is signalled only after the base welcome handling has finished.
        DriverAssistant.getInstance().notifyDriverAssistantStart();
    }

    @Override
    protected void onQuitViewInner() {
        super.onQuitViewInner();
        DriverAssistant.getInstance().notifyDriverAssistantEnd();
    }

    @Override
    protected void onStartExecuteAction(ActionResult actionResult) {
        super.onStartExecuteAction(actionResult);
        DriverAssistant.getInstance().notifyDriverAssistantEnd();
    }


    @Override
    protected boolean isAllowedAction(ActionResult actionResult) {
        // Accepts exactly these three action names. A null action fails every TextUtils.equals
        // check and is rejected.
        return TextUtils.equals("navi_poi_func_start", actionResult.action)
                || TextUtils.equals("sug_exa_func_start", actionResult.action)
                || TextUtils.equals("sug_func_start", actionResult.action);
    }

    @Override
    protected boolean isAllowedBroadCast(ActionResult actionResult) {
        // The fuzzy query is the only action broadcast.
        return TextUtils.equals("sug_func_start", actionResult.action);
    }

    @Override
    protected boolean isAllow(Context context) {
        boolean isAllowed = false;
        // The toggle defaults to off, and a null toggle also leaves isAllowed false.
        IToggle apolloToggle = Apollo.getToggle("driver_roadorder_voice_switch", false);
        if (apolloToggle != null) {
            isAllowed = apolloToggle.allow();
        }
        return isAllowed;
    }

    @Override
    protected void initAssistantConfig() {
        log("initAssistantConfig");
        NaviAssistConfig cfg = new NaviAssistConfig();
        cfg.requestType = "2";
        cfg.productId = PRODUCT_ID;
        cfg.accKey = ACCKEY;
        NaviAssistManager.getInstance(mContext).updateAssistConfig(cfg);
    }

    @Override
    protected void requestListeningContentIfNeed() {
        // Unlike CruiseOrangePresenter, this overwrites the list on every call and does not check
        // the page name or existing contents.
        ArrayList<String> atcivityContent = new ArrayList<>();
        atcivityContent.add(CruiseOrangePresenter.DEFAULT_CRUISE_TIPS);
        NaviAssistHintContent.getInstance().setReadyToListeningContents(mCurrentPageName, atcivityContent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears this page's hint list after the base teardown, so a later presenter for the page
        // starts without it.
        NaviAssistHintContent.getInstance().setReadyToListeningContents(mCurrentPageName, null);
    }

    @Override
    public int getAssistantProductId() {
        return 2;
    }

    @Override
    public String getClientName() {
        return "TaxiDidiClient";
    }

    @Override
    protected String getLogTAG() {
        return TAG;
    }
}
