/*
 * Fetches data for a "where to go" panel and hands it back through the presenter's callbacks.
 * requestDestRectInfo asks the POI service for recommended destinations plus home and company, and
 * turns each usable entry into a PoiInfo flagged with whether it is collected.
 * requestHomeCompanyEtaInfo asks for a route to one PoiInfo. It turns the first route's travel
 * time into a text label and its traffic segments into colored bar slices sized by their share of
 * the length. Context, parameter and response problems go to onFail rather than being thrown, and
 * startRoute opens route selection from the fragment while it is still reachable.
 */
package com.didi.nav.driving.sdk.entrance;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.address.fastframe.CollectionUtil;
import com.didi.nav.driving.sdk.base.utils.HttpOmega;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.driving.sdk.net.DolphinApi;
import com.didi.nav.driving.sdk.net.ParamHelper;
import com.didi.nav.driving.sdk.net.model.DoublePoint;
import com.didi.nav.driving.sdk.net.model.MpRouteRes;
import com.didi.nav.driving.sdk.net.model.RouteDetail;
import com.didi.nav.driving.sdk.net.model.TrafficItem;
import com.didi.nav.driving.sdk.net.pb.MapNaviReq;
import com.didi.nav.driving.sdk.params.AddressHelper;
import com.didi.nav.driving.sdk.widget.RainbowBarDrawable;
import com.didi.nav.driving.sdk.widget.WhereToGoPresenter;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WhereToGoAbility implements WhereToGoPresenter.IWhereToGoAbility {

    private static final String TAG = "WhereToGoAbility";

    /**
     * Application context taken at construction, or null if the fragment had no context then; both
     * requests check it first and fail through the callback when it is null.
     */
    private Context mContext;

    /**
     * Held weakly so this object does not keep the fragment alive; startRoute reads it on each
     * call and does nothing once it has been collected.
     */
    private WeakReference<Fragment> mFragment;

    public WhereToGoAbility(Fragment fragment) {
        mContext = fragment.getContext() != null ? fragment.getContext().getApplicationContext() : null;
        mFragment = new WeakReference<>(fragment);
    }

    /**
     * 请求目的地推荐信息
     */
    @Override
    public void requestDestRectInfo(final WhereToGoPresenter.IRequestDestRectInfoCallback callback) {
        if (mContext == null) {
            callback.onFail("getContext == null");
            return;
        }
        // Without recommendation parameters there is nothing to send, so the caller gets onFail
        // and no request is made.
        final AddressParam recParams = AddressHelper.getInstance().getDestRecParams(mContext);
        if (null == recParams) {
            callback.onFail("recParam == null");
            return;
        }
        MR2Log.i(TAG, "requestDestRectInfo params=" + recParams);

        PoiBaseApiFactory.createDidiDolphinApi(mContext)
                .getRecommendList(recParams, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                MR2Log.i(TAG, "requestDestRectInfo success, RpcRecSug: " + rpcRecSug);
                if (null == rpcRecSug) {
                    String errorInfo = rpcRecSug != null ? rpcRecSug.errno + "/" + rpcRecSug.errmsg : "null";
                    callback.onFail("recResult is empty errmsg=" + errorInfo);
                    return;
                }
                // Entries with a null POI or missing base_info are dropped, so the list can be
                // shorter than rec_destination or empty; an empty list still reaches onSuccess.
                List<PoiInfo> dataList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(rpcRecSug.rec_destination)) {
                    for (RpcPoi poi : rpcRecSug.rec_destination) {
                        if (poi != null && poi.base_info != null) {
                           boolean isCollect =  CollecttionAbility.checkPoiCollected(poi);
                            dataList.add(PoiInfo.build(poi,isCollect));
                        }
                    }
                }

                // Home and company are passed only when they carry a non-empty poi_id; otherwise
                // the callback receives null for that slot.
                PoiInfo homePoiInfo = null;
                if (null != rpcRecSug.home_poi
                        && null != rpcRecSug.home_poi.base_info
                        && !TextUtils.isEmpty(rpcRecSug.home_poi.base_info.poi_id)) {
                    boolean collected =  CollecttionAbility.checkPoiCollected(rpcRecSug.home_poi);
                    homePoiInfo = PoiInfo.build(rpcRecSug.home_poi,collected);
                }

                PoiInfo companyPoiInfo = null;
                if (null != rpcRecSug.company_poi
                        && null != rpcRecSug.company_poi.base_info
                        && !TextUtils.isEmpty(rpcRecSug.company_poi.base_info.poi_id)) {
                    boolean collected =  CollecttionAbility.checkPoiCollected(rpcRecSug.company_poi);
                    companyPoiInfo = PoiInfo.build(rpcRecSug.company_poi,collected);
                }

                callback.onSuccess(dataList, homePoiInfo, companyPoiInfo);
            }

            @Override
            public void onFail(IOException e) {
                MR2Log.i(TAG, "requestDestRectInfo fail");
                callback.onFail(e.getMessage());
            }
        });
    }

    @Override
    public void requestHomeCompanyEtaInfo(float startLat, float startLng, PoiInfo poiInfo, final WhereToGoPresenter.IRequestRouteStatusCallback callback) {
        if (mContext == null) {
            callback.onFail("getContext == null");
            return;
        }

        // poiInfo is dereferenced with no null check, so callers must pass a destination; its
        // double coordinates are narrowed to float for the request.
        MapNaviReq mapNaviRequest = ParamHelper.buildRequest(mContext, startLat, startLng, (float) poiInfo.latitude, (float) poiInfo.longitude, poiInfo.id, poiInfo.name,
                poiInfo.cityId, false, "home_company");

        DolphinApi.getInstance().futureEtaInfo(mapNaviRequest, new RpcService.Callback<MpRouteRes>() {
            @Override
            public void onSuccess(MpRouteRes response) {
                // A null body is tracked as a parse failure and a non-zero ret as a result
                // failure; the caller gets the same onFail message either way.
                if (response == null || response.getRet() != 0) {
                    callback.onFail("requestHomeCompanyEtaInfo success, but response is null");
                    if (response == null) {
                        HttpOmega.trackMapHttpResParserFail("/selfdriving/json");
                    } else {
                        HttpOmega.trackMapHttpResRetFail("/selfdriving/json");
                    }
                    return;
                }

                List<RouteDetail> routes = response.getRoutes();
                if (CollectionUtil.isEmpty(routes)) {
                    callback.onFail("requestHomeCompanyEtaInfo success, but routes is null or empty");
                    HttpOmega.trackMapHttpResParserFail("/selfdriving/json");
                    return;
                }

                // Only the first route feeds both the time label and the traffic bar.
                RouteDetail routeDetail = routes.get(0);

                // The prefix is empty, so the label is just the formatted duration.
                String etaDesc = etaDescription("", routeDetail.getEtaSec());

                List<TrafficItem> trafficItemList = routeDetail.getTraffic();
                if (CollectionUtil.isEmpty(trafficItemList)) {
                    callback.onFail("trafficItemList is null or empty");
                    return;
                }

                List<RainbowBarDrawable.Item> itemDataList = new ArrayList<>();

                List<Float> distanceList = new ArrayList<>();

                float totalDistance = 0.0f;
                for (TrafficItem trafficItem : trafficItemList) {
                    DoublePoint start = trafficItem.getStartPoint();
                    DoublePoint end = trafficItem.getEndPoint();

                    // Segments without both endpoints add a zero distance, so distanceList stays
                    // the same length as trafficItemList for the get(i) in the second loop.
                    if (null != start && null != end) {
                        float dis = (float) UtilsFunction.calcdistance(start.getLng(), start.getLat(), end.getLng(), end.getLat());
                        distanceList.add(dis);
                        totalDistance += dis;
                    } else {
                        distanceList.add(0.0f);
                    }
                }

                // Guards the division below, where a zero total would make every share 0/0, which
                // is NaN for floats.
                if (totalDistance == 0.0) {
                    callback.onFail("totalDistance is 0.0");
                    return;
                }

                for (int i = 0; i < trafficItemList.size(); i++) {
                    TrafficItem trafficItem = trafficItemList.get(i);

                    // Each slice's width is its length divided by the total, so the shares add up
                    // to 1. Lengths of 300 and 100 give 0.75 and 0.25, and a segment with a
                    // missing endpoint gets 0.
                    RainbowBarDrawable.Item item = new RainbowBarDrawable.Item(trafficItem.getTrafficStatusColor(mContext), distanceList.get(i) / totalDistance);

                    itemDataList.add(item);
                }
                callback.onSuccess(itemDataList, etaDesc);
            }

            @Override
            public void onFailure(IOException e) {
                // Transport errors are reported to the caller with the exception message and
                // tracked as an exception against the same path.
                callback.onFail(e.getMessage());
                HttpOmega.trackMapHttpResException("/selfdriving/json", e);
            }
        });
    }

    @Override
    public void doWhereToGo() {

    }

    @Override
    public void startFavorites() {

    }

    @Override
    public void startCollectionRecPage(int type, int pageBizType) {

    }

    @Override
    public void startRoute(PoiInfo poi, int searchBizType) {
        // Does nothing when the POI is null or the fragment is gone; the remaining arguments are
        // fixed values passed straight to route selection.
        Fragment fragment = mFragment != null ? mFragment.get() : null;
        if (poi == null) {
            return;
        }
        if (fragment != null) {
            EntranceNaviAbility.startRouteSelect(mFragment.get(), poi, searchBizType, 8, "homepage", 4100, null, "click");
        }
    }

    /**
     * Appends the duration to doDesc in whole units, truncating: anything under 60 seconds,
     * including zero or negative input, shows one minute, and up to 60 minutes shows minutes only.
     * Beyond that it shows hours and minutes, or days and hours once a full day is reached,
     * leaving out parts that are zero. For example, 3700 seconds is 61 minutes, giving 1 hour 1
     * minute. 90000 seconds is 1500 minutes, or 25 hours, giving 1 day 1 hour with no minutes.
     */
    private static String etaDescription(String doDesc, int etaSec) {
        String etaDesc = doDesc;
        int minuteFull = etaSec / 60;
        if (minuteFull <= 0) {
            etaDesc += (1 + "分钟");
        } else if (minuteFull <= 60) {
            etaDesc += (minuteFull + "分钟");
        } else {
            int hourFull = minuteFull / 60;
            int dayFull = hourFull / 24;
            boolean noMinute = false;
            if (dayFull > 0) {
                etaDesc += (dayFull + "天");
                noMinute = true;
            }
            int hourRemain = hourFull % 24;
            if (hourRemain != 0) {
                etaDesc += (hourRemain + "小时");
            }

            if (!noMinute) {
                int minuteRemain = minuteFull % 60;
                if (minuteRemain != 0) {
                    etaDesc += (minuteRemain + "分钟");
                }
            }
        }
        return etaDesc;
    }
}
