/*
 * Contract the host app implements to give the driving SDK account, city, product and location
 * data, plus hooks for scene changes, login, QR scanning and a foreground service.
 * SelfDrivingProvider loads it through ServiceLoader when that class initializes and keeps the
 * last implementation found. It then immediately calls getAppType, getUserId, getUserName,
 * getPhoneNumber and getToken to log them, so those getters must already work at that point.
 * Callers then reach the instance through getBaseProvider. The enter/exit and in/out methods come
 * in pairs that bracket a scene.
 */
package com.didi.nav.driving.sdk.base.spi;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.nav.driving.sdk.base.map.IMap;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface SelfDrivingBaseProvider {

    public static final int LOCATION_SCENE_IN_NAV = 0;

    public static final int LOCATION_SCENE_OUT_NAV = 1;

    String getAccKey(); //司乘互动--accKey

    /**
     * Must not return null: SelfDrivingProvider calls ordinal() on the result during its class
     * initialization.
     */
    AppType getAppType();

    String getBizId();

    int getBizType();

    int getTrackBizType();

    String getCallerId();

    String getCityName();

    int getLocCityId();

    int getMisCityId();

    String getPhoneNumber();

    int getProductId();

    String getRequesterType();

    int getVisitorPlatform();

    String getToken();

    String getUserId();

    String getUserName();

    boolean isLogined(LoginScene scene);

    void gotoLoginPage(boolean noNaviStack);

    DIDILocationUpdateOption.IntervalMode getLocationIntervalMode(int scene);

    String getPlateNumber(); //返回车牌号

    IMap getAppHomePageMap();

    void clearAppMapElements();

    void enterMapPoiDetailScene();

    void exitMapPoiDetailScene();

    /**
     * Returns 10000 unless an implementation overrides it.
     */
    default int getDefaultSource() {
        return 10000;
    }

    void enterDrvPoiDetailScene();

    void exitDrvPoiDetailScene();

    void exitDrvNavServiceScene();

    void exitDrvDstRecScene();

    void enterDrvNavServiceScene();

    void exitDrvRouteScene();

    void exitDrvSearchScene();

    void enterDrvDstRecScene();

    void enterDrvRouteScene();

    void enterDrvSearchScene();

    void inFullNavi();

    void outFullNavi();

    void gotoScanQrCodePage(Activity activity, int requestCode);

    void gotoScanQrCodePage(Fragment fragment, int requestCode);

    boolean isSideBarRoadConditionEnabled();

    void startForegroundService(String title, String content);

    void stopForegroundService();

    MainPageMode getMainPageMode();
}
