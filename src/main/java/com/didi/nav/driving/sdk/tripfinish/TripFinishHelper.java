/*
 * Assembles the trip-finish request by combining the given trip info with the current user id and
 * business type from the base provider, plus visitor info built from the context.
 */
package com.didi.nav.driving.sdk.tripfinish;

import android.content.Context;

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.net.ParamHelper;
import com.didi.nav.driving.sdk.tripfinish.model.TripInfo;

public class TripFinishHelper {

    /**
     * A new request is built on every call, and tripInfo is stored as given; TripFinishPresenter
     * checks context and tripInfo for null before calling.
     */
    public static TripFinishRequest getTripFinishRequest(Context context, TripInfo tripInfo) {
        TripFinishRequest tripFinishRequest = new TripFinishRequest();
        tripFinishRequest.UID = SelfDrivingProvider.getBaseProvider().getUserId();
        tripFinishRequest.bizType = SelfDrivingProvider.getBaseProvider().getBizType();
        tripFinishRequest.visitorInfo = ParamHelper.createVisitorInfo(context);
        tripFinishRequest.tripInfo = tripInfo;
        return tripFinishRequest;
    }

}
