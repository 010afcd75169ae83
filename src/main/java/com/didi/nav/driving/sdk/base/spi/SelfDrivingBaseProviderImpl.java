/*
 * Answers every SelfDrivingBaseProvider query with a fixed value and makes every action a no-op.
 * Identity strings are split. The key, caller, requester type, token and user id are empty
 * strings, while the biz id, city name, phone, user name and plate are null, so callers must
 * handle both. Numbers are 0 and booleans false. The app type is passenger, the location interval
 * NORMAL and the home page mode UNKNOWN.
 */
package com.didi.nav.driving.sdk.base.spi;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.nav.driving.sdk.base.map.IMap;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

/**
 * Fallback used when no host implementation is registered: no user (empty ids and keys, as the
 * host's provider answers without one), no map, scene changes ignored.
 */
class SelfDrivingBaseProviderImpl implements SelfDrivingBaseProvider {

    @Override
    public String getAccKey() {
        return "";
    }

    @Override
    public AppType getAppType() {
        // A missing host counts as a passenger app, not a driver app.
        return AppType.PASSENGER;
    }

    @Override
    public String getBizId() {
        return null;
    }

    @Override
    public int getBizType() {
        return 0;
    }

    @Override
    public int getTrackBizType() {
        return 0;
    }

    @Override
    public String getCallerId() {
        return "";
    }

    @Override
    public String getCityName() {
        return null;
    }

    @Override
    public int getLocCityId() {
        return 0;
    }

    @Override
    public int getMisCityId() {
        return 0;
    }

    @Override
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public int getProductId() {
        return 0;
    }

    @Override
    public String getRequesterType() {
        return "";
    }

    @Override
    public int getVisitorPlatform() {
        return 0;
    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public boolean isLogined(LoginScene scene) {
        // Every login scene reads as logged out, whatever scene is passed.
        return false;
    }

    /**
     * Does nothing, so the logged-out answer from isLogined stays as it is.
     */
    @Override
    public void gotoLoginPage(boolean noNaviStack) {

    }

    @Override
    public DIDILocationUpdateOption.IntervalMode getLocationIntervalMode(int scene) {
        // The normal interval is returned for every scene number.
        return DIDILocationUpdateOption.IntervalMode.NORMAL;
    }

    @Override
    public String getPlateNumber() {
        return null;
    }

    @Override
    public IMap getAppHomePageMap() {
        // There is no home map, so callers asking for the host map get null.
        return null;
    }

    @Override
    public void clearAppMapElements() {

    }

    /**
     * This and the other scene enter and exit hooks are all empty, so calling them in any order or
     * unpaired has no effect.
     */
    @Override
    public void enterMapPoiDetailScene() {

    }

    @Override
    public void exitMapPoiDetailScene() {

    }

    @Override
    public void enterDrvPoiDetailScene() {

    }

    @Override
    public void exitDrvPoiDetailScene() {

    }

    @Override
    public void exitDrvNavServiceScene() {

    }

    @Override
    public void exitDrvDstRecScene() {

    }

    @Override
    public void enterDrvNavServiceScene() {

    }

    @Override
    public void exitDrvRouteScene() {

    }

    @Override
    public void exitDrvSearchScene() {

    }

    @Override
    public void enterDrvDstRecScene() {

    }

    @Override
    public void enterDrvRouteScene() {

    }

    @Override
    public void enterDrvSearchScene() {

    }

    /**
     * Entering and leaving full navigation are ignored as well.
     */
    @Override
    public void inFullNavi() {

    }

    @Override
    public void outFullNavi() {

    }

    /**
     * Neither scan page opens, so no result ever comes back for the request code.
     */
    @Override
    public void gotoScanQrCodePage(Activity activity, int requestCode) {

    }

    @Override
    public void gotoScanQrCodePage(Fragment fragment, int requestCode) {

    }

    @Override
    public boolean isSideBarRoadConditionEnabled() {
        // The side-bar road condition always reads as off.
        return false;
    }

    /**
     * No foreground service starts, so the title and content are dropped and stopForegroundService
     * has nothing to end.
     */
    @Override
    public void startForegroundService(String title, String content) {

    }

    @Override
    public void stopForegroundService() {

    }

    @Override
    public MainPageMode getMainPageMode() {
        // UNKNOWN is returned rather than PSNGER_V6X, the enum's only other mode.
        return MainPageMode.UNKNOWN;
    }
}
