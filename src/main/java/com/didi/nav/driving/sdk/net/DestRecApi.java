/*
 * Sends a parking recommendation request through a POI base API that is created from the context,
 * after checking its inputs.
 */
package com.didi.nav.driving.sdk.net;

import android.content.Context;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BaseModel;
import com.sdk.poibase.IDolphinPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

public class DestRecApi extends BaseModel {
    private final IDolphinPoiBaseApi iDolphinPoiBaseApi;

    public DestRecApi(Context context) {
        super(context);
        iDolphinPoiBaseApi = PoiBaseApiFactory.createDidiDolphinApi(context, false);
    }

    public boolean getParkRec(AddressParam addressParam, BodyInfo recommendRequest, IHttpListener<RpcRecSug> iHttpListener) {
        // Returns false without sending when the address, the request or the API is null; the
        // listener is not checked and goes straight into the call.
        if (addressParam == null || iDolphinPoiBaseApi == null || recommendRequest == null ) {
            MR2Log.i("DestRecApi","addressParam is null or iPoiBaseApi is null");
            return false;
        }
        iDolphinPoiBaseApi.getTextSearchListWithPost(addressParam, recommendRequest, iHttpListener);
        // True only means the request was handed off; results arrive later through the listener.
        return true;
    }
}
