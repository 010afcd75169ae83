/*
 * Binds DiDiNavigationV2 navigation behaviour to the IDidiNavigationPresenter interface without
 * adding logic; the constructor hands context, map, request parameters and marker drawer straight
 * to the superclass.
 */
package com.didi.nav.ui;

import android.content.Context;

import com.didi.map.outer.map.DidiMap;
import com.didi.nav.sdk.common.navigation.DiDiNavigationV2;
import com.didi.nav.sdk.common.navigation.ReqParam;
import com.didi.nav.sdk.common.utils.MapDrawMarker;

public class DidiNavigationPresenter
        extends DiDiNavigationV2
        implements IDidiNavigationPresenter {

    public DidiNavigationPresenter(Context context,
                                   DidiMap map,
                                   ReqParam reqParam,
                                   MapDrawMarker mapDrawMarker) {
        super(context, map, reqParam, mapDrawMarker);
    }
}
