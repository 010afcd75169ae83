/*
 * Loads trip-overview data for a view and tracks page visibility time. A view is attached through
 * a weak reference; getTripFinishInfo builds a request through TripFinishHelper and sends it
 * through DolphinApi. The async callback reports to the view only while it is still attached and
 * not yet collected, and every failure path records a tracking event for the same endpoint. The
 * page state and entry-time fields let onPageResume and onPagePause measure how long the page was
 * visible and why it was left.
 */
package com.didi.nav.driving.sdk.tripfinish;

import android.content.Context;

import com.didi.nav.driving.sdk.base.utils.HttpOmega;
import com.didi.nav.driving.sdk.net.DolphinApi;
import com.didi.nav.driving.sdk.tripfinish.model.TripInfo;
import com.didi.nav.driving.sdk.util.OmegaConstant;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 行程总览页面presenter
 */
public class TripFinishPresenter {
    public static final String TAG = "TripFinishPresenter";

    /**
     * Weak, so a pending request does not keep the view alive; after detachView, callbacks skip
     * the view.
     */
    private Reference<ITripFinishView> mViewRef;

    public void attachView(ITripFinishView view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * Logs and returns if context or tripinfo is null; otherwise results arrive later through the
     * attached view's showView or onFailed.
     */
    public void getTripFinishInfo(Context context,TripInfo tripinfo) {
        if (context == null){
            MR2Log.e(TAG,"getTripFinishInfo failed for context is null");
            return;
        }
        if (tripinfo == null){
            MR2Log.e(TAG,"getTripFinishInfo failed for tripInfo is null");
            return;
        }
        TripFinishRequest tripFinishRequest = TripFinishHelper.getTripFinishRequest(context,tripinfo);
        MR2Log.e(TAG,"tripFinishRequest: "+tripFinishRequest.toString());
        DolphinApi.getInstance().getTripFinishInfo(tripFinishRequest,
                new RpcService.Callback<TripFinishResponse>() {

                    @Override
                    public void onSuccess(TripFinishResponse response) {
                        // A null body goes to the view as the fixed reason null_response and is
                        // tracked as a parse failure.
                        if (response == null) {
                            if (mViewRef != null && mViewRef.get() != null) {
                                mViewRef.get().onFailed("null_response");
                            }
                            //接口返回内容解析失败
                            HttpOmega.trackMapHttpResParserFail("/fetch/tripreplay");
                            return;
                        }
                        // ret 0 means success; any other value, such as 3, reaches onFailed as the
                        // string "3" and is tracked as a business error.
                        if (response.ret == 0) {
                            if (mViewRef != null && mViewRef.get() != null) {
                                mViewRef.get().showView(response);
                            }
                        } else {
                            if (mViewRef != null && mViewRef.get() != null) {
                                mViewRef.get().onFailed("" + response.ret);
                            }
                            //业务返回错误
                            HttpOmega.trackMapHttpResRetFail("/fetch/tripreplay");
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        MR2Log.i(TAG, "exception = " + e);
                        if (mViewRef != null && mViewRef.get() != null) {
                            mViewRef.get().onFailed("exception = " + e);
                        } else {
                            MR2Log.i(TAG, "onFailure ,mViewRef is null");
                        }
                        //请求异常
                        HttpOmega.trackMapHttpResException("/fetch/tripreplay", e);
                    }
                });
    }

    //状态机
    private PageState mCurrentPageState = PageState.FORE_GROUND;

    public enum PageState{
        FORE_GROUND, //在前台
        BACK_GROUND, //在后台
        WEB_VIEW,    //web 承接页
        CLOSE_PAGE   //关闭页面
    }

    /**
     * A state set here, such as WEB_VIEW, is kept by onPagePause and reported as a page change
     * rather than backgrounding.
     */
    public void setState(PageState state) {
        mCurrentPageState = state;
    }



    /**
     * Entry time in milliseconds, set by onPageResume; 0 means no visible interval is open.
     */
    private long enterTime;


    public void onPageCreate(boolean showRoutePreference, String referPage) {
        // The entrance type is 2 when the route preference is shown and 1 otherwise.
        SelfDrivingOmega.trackTripFinishEntrance(showRoutePreference ? 2 : 1, referPage);
    }
    public void onPageResume() {
        // Resetting to FORE_GROUND keeps a marker set before the last pause from carrying into the
        // next one.
        mCurrentPageState = PageState.FORE_GROUND;
        enterTime = System.currentTimeMillis();
    }

    public void onPagePause(String referPage) {
        if (mCurrentPageState == PageState.FORE_GROUND) {
            mCurrentPageState = PageState.BACK_GROUND;
        }
        long currentTime = System.currentTimeMillis();
        // Tracks only after a resume opened an interval and the clock moved forward; for example,
        // entering at 10000 ms and pausing at 13500 ms reports 3500.
        if (enterTime > 0 && currentTime > enterTime) {
            SelfDrivingOmega.trackPagePauseAndExit(OmegaConstant.PageID.TRIP_RE_VIEW,
                    (mCurrentPageState == PageState.BACK_GROUND ? OmegaConstant.QuitType.BACK_GROUND :  OmegaConstant.QuitType.PAGE_CHANGE),
                    (currentTime - enterTime), referPage == null ? "" : referPage);
        }
        // Clearing the entry time stops a second pause without a resume from reporting again.
        enterTime = 0;
    }
}
