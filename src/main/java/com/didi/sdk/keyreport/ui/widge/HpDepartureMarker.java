/*
 * Keeps a single DepartureMarkerWrapperView that is placed as the map's top view. Instances come
 * only from the static addMarker, which returns null when the context or map is null. The instance
 * methods forward to that view and do nothing when it is missing. The static removeMarker takes no
 * instance and clears whatever top view the map holds.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;

/**
 * 高峰封装类，方便对基础地图的弹出框操作
 *
 */
public class HpDepartureMarker {
    private static final String TAG = HpDepartureMarker.class.getSimpleName();
    private  DepartureMarkerWrapperView mDepartureMarkerWrapperView = null;//高峰view

    /**
     * Private, so the wrapper view is always set by addMarker right after construction.
     */
    private HpDepartureMarker() {
    }

    public DepartureMarkerWrapperView getMarker() {
        return mDepartureMarkerWrapperView;
    }

    public void startJumpAnimation(DepartureMarkerView.AnimationFinishListener animationFinishListener) {
        if(mDepartureMarkerWrapperView != null){
            mDepartureMarkerWrapperView.startJump(animationFinishListener);
        }
    }

    public void startLoadingAnimation() {
        if(mDepartureMarkerWrapperView != null){
            mDepartureMarkerWrapperView.startLoading();
        }
    }

    public void setMainColor(int color, int crossPixel, int angle) {
        if(mDepartureMarkerWrapperView != null){
            mDepartureMarkerWrapperView.setMainColor(color,crossPixel,angle);
        }
    }

    public void enLarge() {
        if(mDepartureMarkerWrapperView != null){
            mDepartureMarkerWrapperView.enLarge();
        }
    }

    public void setNormal() {
        if(mDepartureMarkerWrapperView != null){
            mDepartureMarkerWrapperView.setNormal();
        }
    }

    /**
     * Each call builds a new wrapper view and hands it to the map as its top view.
     */
    public static HpDepartureMarker addMarker(Context context,Map map) {
        Log.i(TAG, "addDepartureMarker()");
        if(context ==null ||map ==null){
            return null;
        }
        HpDepartureMarker hpdm = new HpDepartureMarker();
        //=== 构造子view
        hpdm.mDepartureMarkerWrapperView = new DepartureMarkerWrapperView(context);
        map.setTopViewToCenter(hpdm.mDepartureMarkerWrapperView, 0.5f, 1.0f);
        Log.i(TAG, "addDepartureMarker()  执行");
        return hpdm;
    }

    /**
     * Works on the map alone, so it also removes a top view that this class did not add.
     */
    public static void removeMarker(Map map) {
        Log.i(TAG, "removeMarker()");
        if(map!=null){
            map.removeTopView();
        }
    }

    /**
     * Returns 0 when there is no view. Android also reports a height of 0 before the view has been
     * laid out.
     */
    public int getMakerHeight() {
        if(mDepartureMarkerWrapperView != null){
            return mDepartureMarkerWrapperView.getHeight();
        }
        return 0;
    }
}
