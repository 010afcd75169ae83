package com.didi.nav.sdk.common.widget.roadcondition;

import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.navi.outer.navigation.NavigationTrafficResult;

import java.util.List;

/**
 * Coordinates the road-condition bar. It passes route, traffic and event data through
 * MapRoadConditionsDataHandler to the IMapRoadConditionsView and decides when the bar is visible.
 * Every state setter ends in onStatusChanged. That method shows the bar only when the setting
 * allows it, navigation has started and traffic is ready, and none of user operation, full view,
 * voice assist or crossing enlargement is active. In portrait with a listener, showing also
 * resizes the bar from the listener's edge height minus the current bottom button height.
 * startNavi supplies that listener, which is also the source of driven distance, and onDestroy
 * drops it.
 */
public class MapRoadConditionsHolder {

    private static final String TAG = "lcyMRCHolder";

    private MapRoadConditionsDataHandler mMapRoadConditionsModel;

    private IMapRoadConditionsView mRoadConditionsView;

    /**
     * Supplied at startNavi. It gives the height available for the bar, the orientation and the
     * total distance driven, which is used to rescale progress.
     */
    public interface OuterDataListener{
        int getEdgependdingHeight();
        boolean isLandscape();
        float getDrivedDistance();
    }
    private OuterDataListener mOuterDataListener;

    private boolean isOnShowCrossingEnlargement;
    private boolean isOnOperation;

    private boolean isStartNavi;
    private boolean isSettingAllowShow;

    private boolean isVoiceAssistMode;
    private boolean isTrafficReady;
    private boolean isOnFullView;
    private boolean bGray;
    /**
     * Pixels taken off the computed bar height after clamping. It is updated only when the value
     * changes.
     */
    private int reduceHeight;

    private int zoombackHeight;
    /**
     * bottomBtnHeight switches between the 52dp zoom-back height and this 73dp height through
     * outMjo and inMjo.
     */
    private int mjoBtnHeight;
    private int bottomBtnHeight;
    private int maxHeight;

    public MapRoadConditionsHolder(IMapRoadConditionsView roadConditionsView){
        mMapRoadConditionsModel = new MapRoadConditionsDataHandler();
        mRoadConditionsView = roadConditionsView;

        zoombackHeight = UtilsFunction.dip(mRoadConditionsView.getAppContext(), 52f);
        mjoBtnHeight = UtilsFunction.dip(mRoadConditionsView.getAppContext(), 73);
        bottomBtnHeight = zoombackHeight;

        // This lower bound on the preferred height applies before the available-height clamp in
        // show().
        maxHeight = (int)mRoadConditionsView.getAppContext().getResources().getDimension(R.dimen.nav_road_contitions_maxheight);

        // Every visibility flag starts false, so the bar stays hidden until setting, navigation
        // and traffic all report ready.
        hideRoadConditionView();
        MR2Log.i(TAG, "init MapRoadConditionsHolder, zoombackHeight:" + zoombackHeight + ", maxHeight:" + maxHeight);
    }

    public void setRoadConditionsSettingShow(boolean show) {
        isSettingAllowShow = show;
        onStatusChanged("Setting");
    }

    /**
     * 全局模块广播路口放大图时的变化，普通态时，放大图时隐藏控件
     */
    public void setShowBigMode(boolean isBigMode) {
        isOnShowCrossingEnlargement = isBigMode;
        onStatusChanged("setShowBigMode");
    }

    /**
     * 收到规划路线数据，路线变化时重新计算并刷新自车位置
     */
    public void selectRoute(String routeId, List<LatLng> pointList) {
        if (mMapRoadConditionsModel.selectRoute(routeId, pointList)) {
            // Progress 0 on the new polyline is reported. If the listener reports driven distance
            // d, the data handler counts all of d as driven before the route, so the car sits at d
            // / (d + route length).
            onCarPositionChange(0, 0, 0);
        }
    }

    public void setNavigationPresenter(DiDiNavigationContract.INavigationPresenter navigationPresenter) {
        if (mRoadConditionsView != null) {
            mRoadConditionsView.setNavigationPresenter(navigationPresenter);
        }
    }

    /**
     * 收到新的路况信息后计算ColorBlock，直接绘制到控件上
     */
    public void trafficGetFinish(NavigationTrafficResult trafficResult) {
        List<MapRoadConditionsDataHandler.ColorBlock> colorBlockList = mMapRoadConditionsModel.requestCalcTraffic(trafficResult);
        // A null result, for example with no route or a mismatched routeId, stops in
        // onTrafficCalculated and leaves isTrafficReady unchanged.
        onTrafficCalculated(colorBlockList);
    }

    /**
     * 收到动态车上事件绘制到控件上
     */
    public void onTrafficEventListChanged(List<MapTrafficIcon> trafficIconList, String routeId) {
        if (trafficIconList != null && trafficIconList.size() > 0) {
            MR2Log.i(TAG, "onTrafficEventListChanged,s:" + routeId + ", show trafficIcon:" + trafficIconList.size());
            if (mRoadConditionsView != null) {
                // The handler returns null when no route is selected, and the view then receives
                // null just as it does for an empty event list.
                mRoadConditionsView.updateTrafficIcons(mMapRoadConditionsModel.getTrafficIconPosScale(trafficIconList));
            }
        } else {
            MR2Log.i(TAG, "onTrafficEventListChanged,s:" + routeId + ", hide trafficIcon");
            if (mRoadConditionsView != null) {
                mRoadConditionsView.updateTrafficIcons(null);
            }
        }
    }

    /**
     * 置灰控件内容，GPS信号低于一定值开始置灰
     */
    public void changeVehicleGray(boolean bGray) {
        this.bGray = bGray;
        MR2Log.i(TAG, "changeVehicleGray bGray");
        if (mRoadConditionsView !=  null) {
            mRoadConditionsView.onCarGray(this.bGray);
        }
    }

    /**
     * 导航过程中实时调用给个点，驾车进度
     */
    public void onCarPositionChange(int result1, int result2, float percent) {
        if (mRoadConditionsView == null) {
            return;
        }

        float drivedDistance = 0f;
        // With no listener the distance stays 0, so the data handler returns percent unchanged.
        if (mOuterDataListener != null) {
            // 通过外部获得已经驶过路径的距离
            drivedDistance = mOuterDataListener.getDrivedDistance();
        }

        percent = mMapRoadConditionsModel.getActuelyPercent(percent, drivedDistance);
        // The handler returns either the input percent or a non-negative ratio, so only a negative
        // input is dropped here.
        if (percent >= 0) {
            mRoadConditionsView.onCarPositionChange(percent);
        }
    }

    /**
     * 进入导航，准备好状态标记
     */
    public void startNavi(OuterDataListener outerDataListener) {
        mOuterDataListener = outerDataListener;
        isStartNavi = true;
        onStatusChanged("startNavi");
    }

    /**
     * 停止导航后清理标记
     */
    public void stopNavi() {
        MR2Log.i(TAG, "stopNavi()");
        // outMjo restores the bottom height and runs its own status pass while the old flags still
        // hold. The flags cleared afterwards leave the setting and voice-assist state intact.
        outMjo();
        isStartNavi = false;
        isOnFullView = false;
        isOnOperation = false;
        isOnShowCrossingEnlargement = false;
        isTrafficReady = false;
        onStatusChanged("stopNavi");

        if (mMapRoadConditionsModel != null) {
            // This resets only the driven-distance offset. The selected route stays, so the same
            // routeId is not treated as a new route later.
            mMapRoadConditionsModel.stopNavi();
        }
    }

    /**
     * 全部显示模式，不显示控件
     */
    public void onFullView() {
        isOnFullView = true;
        onStatusChanged("onFullView");
    }

    /**
     * 退出全览模式，清理状态，回到自车视角
     */
    public void onResetState() {
        isOnOperation = false;
        isOnFullView = false;
        onStatusChanged("onResetState");
    }

    /**
     * 用户移动地图操作后，控件不绘制
     */
    public void onOperation(boolean isOperation) {
        isOnOperation = isOperation;
        onStatusChanged("onOperation");
    }

    /**
     * 语音助手模式变化时，语音助手激活时不绘制控件
     */
    public void onVoiceAssistModeChange(boolean isVoiceAssistModeAvailable) {
        isVoiceAssistMode = isVoiceAssistModeAvailable;
        onStatusChanged("onVoiceAssistModeChange");
    }

    public void onReceiveSettingsChanged() {
        onStatusChanged("onReceiveSettingsChanged");
    }

    public void onBigViewClicked() {
        isOnShowCrossingEnlargement = false;
        onStatusChanged("onBigViewClicked");
    }

    public void onGpsSignalLow(boolean low) {
        changeVehicleGray(low);
    }

    /**
     * 进入子页面event, 向上有位移
     */
    public void inMjo() {
        if(mRoadConditionsView != null){
            // The car position is re-posted before the bottom height changes. The new height takes
            // effect through the status pass that follows.
            mRoadConditionsView.postLastCarPosition();
        }
        bottomBtnHeight = mjoBtnHeight;
        onStatusChanged("inMjo");
    }

    /**
     * 退出子页面event, 向下有位移
     */
    public void outMjo() {
        if(mRoadConditionsView != null){
            mRoadConditionsView.postLastCarPosition();
        }
        bottomBtnHeight = zoombackHeight;
        onStatusChanged("outMjo");
    }

    public void onDestroy() {
        MR2Log.i(TAG, "onDestroy()");
        // Among the flags only isStartNavi is reset here, and no status pass runs afterwards.
        isStartNavi = false;
        if (mMapRoadConditionsModel != null) {
            mMapRoadConditionsModel.clear();
        }

        if (mRoadConditionsView != null) {
            mRoadConditionsView.destory();
        }
        mOuterDataListener = null;
    }

    private void onTrafficCalculated(List<MapRoadConditionsDataHandler.ColorBlock> colorBlockList) {
        if (colorBlockList == null) {
            return;
        }
        // The flag is set only after a successful conversion and stays true until stopNavi, so
        // later show decisions no longer wait for traffic.
        isTrafficReady = true;
        if (mRoadConditionsView != null) {
            mRoadConditionsView.onTrafficGetFinish(colorBlockList);
        }
        onStatusChanged("onTrafficCalculated");
    }

    public void hideRoadConditionView() {
        if (mRoadConditionsView != null) {
            mRoadConditionsView.hide();
        }
    }

    public void showRoadConditionView() {
        if (mRoadConditionsView != null) {
            // The bar is not forced visible; the usual visibility rules are re-evaluated.
            onStatusChanged("showRoadConditionView");
        }
    }

    public void onSizeChanged() {
        if (mRoadConditionsView != null) {
            onStatusChanged("onSizeChanged");
        }
    }

    public void onReduceHeightChanged(int reduceHeight) {
        // An unchanged value skips the status pass and avoids a redundant resize.
        if (this.reduceHeight == reduceHeight) {
            return;
        }
        this.reduceHeight = reduceHeight;
        onStatusChanged("onReduceHeightChanged-" + reduceHeight);
    }

    private void onStatusChanged(String sourceStr) {
        String log =  "source:" + sourceStr + ", set:" + isSettingAllowShow + ", start:" + isStartNavi + ", traffOk:" + isTrafficReady +
                ", crossing:" + isOnShowCrossingEnlargement + ", operation:" + isOnOperation + ", fullView:" +  isOnFullView +
                ", isvoas:" + isVoiceAssistMode;

        // All three preconditions must hold. Otherwise the bar is hidden whatever the other flags
        // say.
        if (isSettingAllowShow && isStartNavi && isTrafficReady) {
            if (isOnOperation || isOnFullView || isVoiceAssistMode || isOnShowCrossingEnlargement) {
                log += ", hide";
                hideRoadConditionView();
            } else {
                if (mRoadConditionsView != null) {
                    log += show();
                } else {
                    log += ", mRoadConditionsView == null";
                }
            }
        } else {
            log += ", hide";
            hideRoadConditionView();
        }
        MR2Log.i(TAG, log);
    }

    private String show() {
        String detailLog = "";
        // In landscape or without a listener the bar is shown without resizing, so it keeps
        // whatever height it last had.
        if (mOuterDataListener == null || mOuterDataListener.isLandscape()) {
            detailLog += ",show," + "mOuterDataListener == null";
        }else {
            int edgeendingHeight = mOuterDataListener.getEdgependdingHeight();
            // Example: edge 1000, bottom 150 and maxHeight 400 give available 850. Since 850 >
            // 400, the height becomes 80% of 1000, which is 800, and stays within 850. Edge 500
            // would instead give available 350, and 400 is clamped down to 350.
            int availableHeight = edgeendingHeight - bottomBtnHeight;
            int marginRatio = 20;

            int newHeight = maxHeight;
            if (availableHeight > newHeight) {
                newHeight = (int)(edgeendingHeight * (100 - marginRatio)/100f);
                if (newHeight < maxHeight) {
                    newHeight = maxHeight;
                }
            }

            if (newHeight > availableHeight) {
                newHeight = availableHeight;
            }
            // reduceHeight is subtracted after the clamp, so the final height is at most
            // availableHeight minus reduceHeight.
            newHeight -= reduceHeight;
            mRoadConditionsView.resizeHeight(newHeight);

            detailLog += ",show," + "eding:" + edgeendingHeight + ", aH:" + availableHeight + ", mH:" + maxHeight + ", nH:" + newHeight;
        }

        mRoadConditionsView.show();
        return detailLog;
    }
}
