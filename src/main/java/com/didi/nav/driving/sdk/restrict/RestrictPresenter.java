/*
 * Fetches restriction numbers for a city through DolphinApi and routes the result to an IView. A
 * null response or a non-zero ret becomes onFailed, ret 0 becomes showView, and an IOException
 * becomes onFailed with the exception text. Each failure kind is also reported through HttpOmega
 * under the same path. The time of the last shown success lets callers ask whether a refetch is
 * due.
 */
package com.didi.nav.driving.sdk.restrict;

import android.content.Context;

import com.didi.nav.driving.sdk.base.utils.HttpOmega;
import com.didi.nav.driving.sdk.carmgr.model.FetchRestricNumRequest;
import com.didi.nav.driving.sdk.carmgr.model.FetchRestricNumResponse;
import com.didi.nav.driving.sdk.net.DolphinApi;
import com.didi.nav.driving.sdk.net.ParamHelper;
import com.didi.nav.driving.sdk.util.DateUtil;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class RestrictPresenter {
    public static final String TAG = "RestrictPresenter";

    private IView mView;
    /**
     * Zero means no success yet. It is set only when ret is 0 and a view is attached.
     */
    private long mLastSuccessTimeStamp = 0;

    public RestrictPresenter(IView resView) {
        mView = resView;
    }

    /**
     * Returns with no callback when context is null, so the view gets neither showView nor
     * onFailed.
     */
    public void getNums(Context context, final int cityId) {
        if (context == null) {
            MR2Log.e(TAG, "getNums failed for context is null");
            return;
        }
        final FetchRestricNumRequest req = ParamHelper.getFetchRestricNumRequest(context, cityId);
        MR2Log.i(TAG, "getRestrictNum cityId = " + cityId);
        DolphinApi.getInstance().getRestrictNum(req, new RpcService.Callback<FetchRestricNumResponse>() {
            @Override
            public void onSuccess(FetchRestricNumResponse fetchPersonalTrackRecordResponse) {
                if (fetchPersonalTrackRecordResponse == null) {
                    if (mView != null) {
                        mView.onFailed("null_response");
                    }
                    HttpOmega.trackMapHttpResParserFail("/fetch/restrictnum");
                    return;
                }
                MR2Log.i(TAG, "value = " + fetchPersonalTrackRecordResponse);
                if (fetchPersonalTrackRecordResponse.ret == 0) {
                    if (mView != null) {
                        mView.showView(fetchPersonalTrackRecordResponse);
                        // The timestamp is taken after showView, and it is not updated when mView
                        // is null.
                        mLastSuccessTimeStamp = System.currentTimeMillis();
                    }
                } else {
                    if (mView != null) {
                        // ret becomes the reason string; for example, ret 5 gives "5".
                        mView.onFailed(fetchPersonalTrackRecordResponse.ret + "");
                    }
                    HttpOmega.trackMapHttpResRetFail("/fetch/restrictnum");
                }
            }

            @Override
            public void onFailure(IOException e) {
                MR2Log.i(TAG, "exception = " + e);
                if (mView != null) {
                    mView.onFailed("exception = " + e);
                }
                HttpOmega.trackMapHttpResException("/fetch/restrictnum", e);
            }
        });
    }

    /**
     * Returns true before any success, or once the current time passes the value
     * DateUtil.get24ThTime derives from the last success. It returns false in between.
     */
    public boolean shouldReFetchRestrictNums(){
        if(mLastSuccessTimeStamp == 0){
            return true;
        }else if(System.currentTimeMillis() > DateUtil.get24ThTime(mLastSuccessTimeStamp)){
            return true;
        }
        return false;
    }

}
