/*
 * Contract for opening the address search and favorites screens from an activity or a fragment,
 * plus view setup; selected results come back through onActivityResult.
 */
package com.didi.address;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.search.RpcPoiWithParent;

import java.util.ArrayList;

public interface IDidiAddressApi {
    /**
     * Equal to Activity.RESULT_OK, so callers compare the returned resultCode against this value
     * to detect a chosen address.
     */
    int RESULT_ADDRESS = Activity.RESULT_OK;

    void initialView(Context context);


    /**
     * departure, wayPoints and destination preset the search screen, requestCode comes back with
     * the result, and isShowMap decides whether an existing search screen is reused.
     */
    void searchAddress(Activity activity, AddressParam param,
                       RpcPoiWithParent departure, ArrayList<RpcPoiWithParent> wayPoints,
                       RpcPoiWithParent destination, int requestCode,
                       boolean isShowMap) throws AddressException;

    /**
     * Fragment form of the search call; the result is delivered to the fragment rather than to its
     * activity.
     */
    void searchAddress(Fragment fragment, AddressParam param,
                       RpcPoiWithParent departure,  ArrayList<RpcPoiWithParent> wayPoints,
                       RpcPoiWithParent destination, int requestCode,
                       boolean isShowMap) throws AddressException;

    /**
     * @param activity    activity
     * @param param       addressParam
     * @param requestCode request code for startActivityForResult
     * @throws AddressException
     */
    void openFavorites(Activity activity, AddressParam param,
                       int requestCode, boolean isShowMap) throws AddressException;

    void openFavorites(Fragment fragment, AddressParam param,
                       int requestCode, boolean isShowMap) throws AddressException;
}
