/*
 * Default host for assistant actions, bound to a Fragment. startNavi and startRouteSelect first
 * close an open event vote panel. If the user is logged in they launch navigation or route
 * selection through EntranceNaviAbility; otherwise they open the login page. Both return
 * STATUS_SUCCESS even when only the login page was shown. The other methods do nothing, decline
 * with false or return no map, so ActionExecutor reports theme and televi changes as skipped and
 * map scale changes as failed.
 */
package com.didi.nav.driving.sdk.entrance;

import androidx.fragment.app.Fragment;

import com.didi.map.sdk.assistant.action.bean.ClairyanceChange;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.action.bean.MapThemeAction;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.nav.driving.sdk.base.map.IMap;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.sdk.common.utils.DidiNaviPref;
import com.didi.nav.ui.utils.ReportManagerV2;

public class DefaultActionExecutorCallback implements IActionExecutorCallback {

    /**
     * Supplies the context for preferences and hosts the launched pages; mRefer and mReferPage are
     * forwarded to the EntranceNaviAbility entry points.
     */
    private Fragment mFragment;
    private int mRefer;
    private String mReferPage;

    public DefaultActionExecutorCallback(Fragment mFragment, int refer, String referPage) {
        this.mFragment = mFragment;
        this.mRefer = refer;
        this.mReferPage = referPage;
    }

    @Override
    public int startNavi(PoiInfo poiInfo) {
        ReportManagerV2 mr2 = ReportManagerV2.getInstance();
        if (mr2.isEventVoteBottomViewOpen()) {
            mr2.hideEventVoteBottomView(false);
        }

        if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_NAVI)) {
            // naviType is 3 when the last navigation was stored as fast, otherwise 2.
            int naviType = DidiNaviPref.getInstance(mFragment.getContext()).getLastNaviIsFast()? 3 : 2;
            EntranceNaviAbility.startNavi(mFragment, mReferPage, naviType, poiInfo, null, "voice", "", "");
        } else {
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
        }
        return ActionExecutor.STATUS_SUCCESS;
    }

    @Override
    public int startRouteSelect(PoiInfo info) {
        ReportManagerV2 mr2 = ReportManagerV2.getInstance();
        if (mr2.isEventVoteBottomViewOpen()) {
            mr2.hideEventVoteBottomView(false);
        }
        if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_ROUTE_SELECT)) {
            EntranceNaviAbility.startRouteSelect(mFragment, info, 0, mRefer, mReferPage, 8194, null, "voice");
        } else {
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
        }

        return ActionExecutor.STATUS_SUCCESS;
    }

    @Override
    public void showPoiInfo(EndPoiData.BaseInfo baseInfo) {

    }

    @Override
    public void startSugPage(String mapQuery) {

    }

    @Override
    public boolean changeClairvoyanceState(ActionResult actionResult, ClairyanceChange clairvoyanceState) {
        return false;
    }
    @Override
    public boolean changeMapType(ActionResult actionResult, MapThemeAction mapTheme) {
        return false;
    }

    @Override
    public IMap getMap() {
        return null;
    }
}
