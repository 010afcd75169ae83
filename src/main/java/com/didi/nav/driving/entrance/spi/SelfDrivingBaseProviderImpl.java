/*
 * Supplies the driver app's answers to the driving SDK's base provider: identity, token, product
 * and city values, login state and screen jumps. Most values are read from the SelfDrivingInfos
 * singleton and its nested providers. The scene enter and exit hooks, foreground-service calls and
 * clearAppMapElements do nothing here, and several getters return fixed values. String getters
 * that come from upstream turn null into an empty string.
 */
package com.didi.nav.driving.entrance.spi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.nav.driving.entrance.qrcode.MapQrCodeActivity;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.map.IMap;
import com.didi.nav.driving.sdk.base.spi.AppType;
import com.didi.nav.driving.sdk.base.spi.MainPageMode;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingBaseProvider;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didi.nav.driving.sdk.carmgr.model.VehicleInfo;
import com.didi.nav.driving.sdk.carmgr.service.CarDataCenter;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(SelfDrivingBaseProvider.class)
public class SelfDrivingBaseProviderImpl implements SelfDrivingBaseProvider {

    /**
     * Returns the product id, the same value as getProductId.
     */
    @Override
    public int getBizType() {
        return SelfDrivingInfos.getInstance().getProductId();
    }

    @Override
    public AppType getAppType() {
        return AppType.DRIVER;
    }



    /**
     * Callers get an empty string in place of a null user id; getUserName, getPhoneNumber and
     * getToken do the same.
     */
    @Override
    public String getUserId() {
        return checkNonNullOrEmpty(SelfDrivingInfos.getInstance().getUserId());
    }

    @Override
    public String getUserName() {
        return checkNonNullOrEmpty(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getUserName());
    }

    @Override
    public String getPhoneNumber() {
        return checkNonNullOrEmpty(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getPhoneNumber());
    }

    @Override
    public String getToken() {
        return checkNonNullOrEmpty(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getToken());
    }
    /**
     * The listed scenes share one assignment through case fall-through and always report logged
     * in. Any other scene returns the biz login flag read from the login store. So
     * EntranceDispatcher never opens the login page for navigation, the web page or the poi top
     * list.
     */
    @Override
    public boolean isLogined(LoginScene scene) {
        boolean logined = OneLoginFacade.getStore().isBizLogin(192);

        switch (scene) {
            case SCENE_NAVI:
            case SCENE_SHARE:
            case SCENE_ROUTE_SELECT:
            case SCENE_DROUTER_TARGET_PAGE_WEBPAGE:
            case SCENE_DROUTER_TARGET_PAGE_DOLPHIN_POI_TOP_LIST:
            case SCENE_DROUTER_TARGET_PAGE_POI_DETAIL_WHITE_SHARK:
                // 这几个场景不校验登录状态
            logined = true;
        }

        return logined;
    }

    /**
     * isShowTipsView is not used. With no stored context, nothing happens and the caller gets no
     * signal.
     */
    @Override
    public void gotoLoginPage(boolean isShowTipsView) {
        Context context = ContextStore.getContext();
        if (context != null) {
            OneLoginFacade.getAction().go2Login(context);
        }
    }

    @Override
    public void enterDrvNavServiceScene() {

    }

    @Override
    public void exitDrvNavServiceScene() {

    }

    @Override
    public void enterDrvRouteScene() {

    }

    @Override
    public void exitDrvRouteScene() {

    }

    @Override
    public void enterDrvSearchScene() {

    }

    @Override
    public void exitDrvSearchScene() {

    }

    @Override
    public void enterDrvDstRecScene() {

    }

    @Override
    public void exitDrvDstRecScene() {

    }

    @Override
    public void enterDrvPoiDetailScene() {

    }

    @Override
    public void exitDrvPoiDetailScene() {

    }

    @Override
    public void enterMapPoiDetailScene() {

    }

    @Override
    public void exitMapPoiDetailScene() {

    }

    @Override
    public void clearAppMapElements() {

    }

    @Override
    public String getAccKey() {
        return SelfDrivingInfos.getInstance().getAccKey();
    }

    @Override
    public int getProductId() {
        return SelfDrivingInfos.getInstance().getProductId();
    }

    /**
     * The location and MIS city ids are the same value, both parsed by getCityId.
     */
    @Override
    public int getLocCityId() {
        return getCityId();
    }

    @Override
    public int getMisCityId() {
        return getCityId();
    }

    @Override
    public void startForegroundService(String title, String content) {

    }

    @Override
    public void stopForegroundService() {

    }

    /**
     * Forwarded only when the app has set its SelfDrivingProvider; otherwise the call is dropped.
     * outFullNavi works the same way.
     */
    @Override
    public void inFullNavi() {
        SelfDrivingProvider selfDrivingProvider = SelfDrivingInfos.getInstance().getSelfDrivingProvider();
        if (null != selfDrivingProvider) {
            selfDrivingProvider.inFullNavi();
        }
    }

    @Override
    public void outFullNavi() {
        SelfDrivingProvider selfDrivingProvider = SelfDrivingInfos.getInstance().getSelfDrivingProvider();
        if (null != selfDrivingProvider) {
            selfDrivingProvider.outFullNavi();
        }
    }

    @Override
    public String getCityName() {
        return "";
    }

    @Override
    public IMap getAppHomePageMap() {
        return null;
    }

    /**
     * Returns an empty string unless a context exists, the car-data toggle is open and a selected
     * vehicle is cached; only then is that vehicle's plate used.
     */
    @Override
    public String getPlateNumber() {
        String plateNumber = "";
        Context context = ContextStore.getContext();
        if (context != null && CarDataCenter.getInstance().isToggleOpen(context)) {
            VehicleInfo currentCar = CarDataCenter.getInstance().getCachedSelectedVehicle(context);
            if (null != currentCar) {
                plateNumber = currentCar.plateNo;
            }
        }
        return plateNumber;
    }

    @Override
    public String getBizId() {
        return "driving";
    }

    @Override
    public String getRequesterType() {
        return "2";
    }

    @Override
    public String getCallerId() {
        return "dolphin";
    }

    @Override
    public int getTrackBizType() {
        return 30022;
    }

    @Override
    public int getVisitorPlatform() {
        return 5;
    }

    @Override
    public void gotoScanQrCodePage(Fragment fragment, int reqeustCodeQrCode) {
        if (null != fragment) {
            Intent intent = new Intent(fragment.getActivity(), MapQrCodeActivity.class);
            fragment.startActivityForResult(intent, reqeustCodeQrCode);
        }
    }

    @Override
    public void gotoScanQrCodePage(Activity activity, int reqeustCodeQrCode) {
        if (null != activity) {
            Intent intent = new Intent(activity, MapQrCodeActivity.class);
            activity.startActivityForResult(intent, reqeustCodeQrCode);
        }
    }

    /**
     * Without a stored context, road-condition display reads as off.
     */
    @Override
    public boolean isSideBarRoadConditionEnabled() {
        if (null != ContextStore.getContext()) {
            return HaiTunMapSettingManager.getInstance(ContextStore.getContext()).getRouteTrafficStatus();
        }

        return false;
    }

    @Override
    public MainPageMode getMainPageMode() {
        return MainPageMode.UNKNOWN;
    }

    /**
     * Integer.valueOf failing on a null or non-numeric id falls back to 1: "12" gives 12, while ""
     * or "abc" give 1.
     */
    private int getCityId() {
        String cityId = SelfDrivingInfos.getInstance().getSelfDrivingProvider().getCityId();
        try {
            return Integer.valueOf(cityId);
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    public int getDefaultSource() {
        return SelfDrivingInfos.getInstance().getDriverDolphinProvider().getDefaultSource();
    }

    /**
     * Only level 0 gets HIGH_FREQUENCY; any other level, such as 1 or -1, gets NORMAL.
     */
    @Override
    public DIDILocationUpdateOption.IntervalMode getLocationIntervalMode(int level) {
        return level == 0 ? DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY : DIDILocationUpdateOption.IntervalMode.NORMAL;
    }

    /**
     * Maps null to an empty string and passes everything else through, including an empty string.
     */
    private String checkNonNullOrEmpty(String value) {
        return value == null ? "" : value;
    }

}
