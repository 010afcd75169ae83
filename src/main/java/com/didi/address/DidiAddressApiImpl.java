/*
 * Opens the address search and favorites screens from an activity or a fragment, and runs view
 * setup either on the main thread or on the executor. All four screen-opening methods follow one
 * path: they build an explicit Intent, put the caller's AddressParam and any given points into
 * extras, start the screen for a result, and set the same slide-in animation. The result comes
 * back to the caller's onActivityResult under the request code it passed. initialView always
 * prepares cities on the calling thread first, and PoiSelectorCommonUtil then decides where the
 * rest of the setup runs.
 */
package com.didi.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.didi.address.collection.CollectionActivity;
import com.didi.address.fastframe.CollectionUtil;
import com.didi.address.search.SearchAddressActivity;
import com.didi.address.util.PoiSelectorCommonUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.search.RpcPoiWithParent;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class DidiAddressApiImpl implements IDidiAddressApi {

    public static final String DESTINATION_MAP_ADDRESS_EXTRA = "poi_confirm_map_select_address";
    public static final String POI_CONFIRM_QUERY_ADDRESS_EXTRA = "poi_confirm_query_address";
    public static final String POI_CONFIRM_TO_SUG_REQUEST_CODE_EXTRA = "poi_confirm_to_sug_request_code_extra";

    private DidiAddressTheme mTheme = null;
    /**
     * Public and mutable so a caller can swap in another executor; the field is read only when
     * initOthersInSubThread schedules its work, so a replacement must be set before initialView is
     * called.
     */
    public Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * Package-private constructors, so instances come only from code in com.didi.address; the
     * no-argument form passes a null theme.
     */
    DidiAddressApiImpl() {
        this(null);
    }

    DidiAddressApiImpl(DidiAddressTheme theme) {
        mTheme = theme;
    }

    @Override
    public void initialView(final Context context) {
        initialCities(context);

        if (PoiSelectorCommonUtil.isInitialViewInMainThread()) {
            initialViewInternal(context);
        } else {
            initOthersInSubThread(context);
        }
    }

    /**
     * Runs the view setup on the executor. If it throws an Exception there, the same setup is
     * posted to the UI thread, and a second failure at that point is not caught.
     */
    private void initOthersInSubThread(final Context context) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    initialViewInternal(context);
                } catch (Exception e) {
                    // Retry on the main thread if initialization fails on the worker thread
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            initialViewInternal(context);
                        }
                    });
                }
            }
        };
        executor.execute(runnable);
    }

    @Override
    public void searchAddress(Activity activity, AddressParam param, RpcPoiWithParent departure, ArrayList<RpcPoiWithParent> wayPoint
            , RpcPoiWithParent destination
            , int requestCode
            , boolean isShowMap)
            throws AddressException {
        // A null or finishing activity makes the call return silently, with no screen started and
        // no exception thrown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent i = new Intent(activity, SearchAddressActivity.class);
        i.putExtra("ExtraAddressParam", param);
        if (departure != null) {
            i.putExtra("search_params_start", departure);
        }
        // Way points are added only when the list is non-empty, so for a null or empty list the
        // search screen sees no such extra, just as for a null departure or destination.
        if (!CollectionUtil.isEmpty(wayPoint)) {
            i.putExtra("search_params_waypoint", wayPoint);
        }
        if (destination != null) {
            i.putExtra("search_params_end", destination);
        }
        // With the map shown, CLEAR_TOP plus SINGLE_TOP reuse a SearchAddressActivity already in
        // the task: the screens above it are closed and this Intent is delivered to it, instead of
        // a new instance being stacked.
        if (isShowMap) {
            int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            i.addFlags(flag);
        }
        // The request code also travels as an extra so the search screen can read which request it
        // is serving.
        i.putExtra(POI_CONFIRM_TO_SUG_REQUEST_CODE_EXTRA, requestCode);
        activity.startActivityForResult(i, requestCode);
        // This must follow startActivityForResult because it sets the animation for that
        // transition; 0 means the caller gets no exit animation.
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    @Override
    public void searchAddress(Fragment fragment, AddressParam param, RpcPoiWithParent departure,ArrayList<RpcPoiWithParent> wayPoint,RpcPoiWithParent destination, int requestCode, boolean isShowMap)
            throws AddressException {
        // The isAdded check protects the later getActivity calls, which need the fragment to be
        // attached to a host.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        Intent i = new Intent(fragment.getActivity(),
                SearchAddressActivity.class);
        i.putExtra("ExtraAddressParam", param);
        if (departure != null) {
            i.putExtra("search_params_start", departure);
        }
        if (!CollectionUtil.isEmpty(wayPoint)) {
            i.putExtra("search_params_waypoint", wayPoint);
        }
        if (destination != null) {
            i.putExtra("search_params_end", destination);
        }
        if (isShowMap) {
            int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            i.addFlags(flag);
        }
        i.putExtra(POI_CONFIRM_TO_SUG_REQUEST_CODE_EXTRA, requestCode);
        // Starting through the fragment sends the result to the fragment's own onActivityResult.
        fragment.startActivityForResult(i, requestCode);

        // Fragment has no overridePendingTransition, so the animation is set on the host activity.
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }


    @Override
    public void openFavorites(Activity activity, AddressParam param,
                              int requestCode, boolean isShowMap) throws AddressException {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Same flow as searchAddress, but no points and no request-code extra are passed.
        Intent i = new Intent(activity, CollectionActivity.class);
        i.putExtra("ExtraAddressParam", param);
        if (isShowMap) {
            int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            i.addFlags(flag);
        }
        activity.startActivityForResult(i, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    @Override
    public void openFavorites(Fragment fragment, AddressParam param,
                              int requestCode, boolean isShowMap) throws AddressException {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        Intent i = new Intent(fragment.getActivity(), CollectionActivity.class);
        i.putExtra("ExtraAddressParam", param);
        if (isShowMap) {
            int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            i.addFlags(flag);
        }
        fragment.startActivityForResult(i, requestCode);

        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in,0);
    }

    private void initialCities(Context context) {
    }

    private void initialViewInternal(Context context) {
    }

}
