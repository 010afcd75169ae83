/*
 * Handles the outcome of an along-route search for the route selection fragment. A null, empty or
 * failed result hides the along-route view and markers. A non-empty result shows the view, fills
 * the fragment's brand list with the given change listener and passes the results to its
 * preNavManager. It reads the fragment's fields directly, so it has to stay in the same package.
 */
package com.didi.nav.driving.sdk.multiroutes;

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.multiroutes.alongsearch.AlongSearchDialog;
import com.didi.nav.driving.sdk.multiroutes.alongsearch.BrandListView;
import com.didi.nav.driving.sdk.net.model.AlongSearchResult;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.sdk.util.collection.CollectionUtil;

class SelfDrvRoutesSelFragmentAlongCallback implements AlongSearchDialog.AlongWaySearchCallback{

    final SelfDrvRoutesSelFragment fragment;
    final BrandListView.OnSelectBrandChangedListener onSelectChange;

    SelfDrvRoutesSelFragmentAlongCallback(SelfDrvRoutesSelFragment fragment,BrandListView.OnSelectBrandChangedListener onSelectChange){
        this.fragment = fragment;
        this.onSelectChange = onSelectChange;
    }

    @Override
    public void onResult(AlongSearchResult result) {
        if(result!=null){
            if(CollectionUtil.isEmpty(result.getResult())){
                fragment.hideAlongSearchViewAndMarker();
                SelfDrivingProvider.getToastProvider().showShortInfoToast("沿途无结果");
            }else{
                // When is2ndRecall is 0, the results are applied quietly with flag 0. Any other
                // value first shows a different info toast and passes flag 1 to
                // setAlongRouteResult.
                if(result.is2ndRecall()== 0){
                    fragment.showAlongSearchView();
                    fragment.brandListView.setData(result.getAlongRouteBrandList(),onSelectChange);
                    fragment.preNavManager.setAlongRouteResult(result.getResult(),0);
                }else{
                    SelfDrivingProvider.getToastProvider().showShortInfoToast("沿途无结果\n以为您推荐周边结果");
                    fragment.showAlongSearchView();
                    fragment.brandListView.setData(result.getAlongRouteBrandList(),onSelectChange);
                    fragment.preNavManager.setAlongRouteResult(result.getResult(),1);
                }
            }
        }else{
            // A null result gets no toast, only a logged error, unlike an empty one.
            fragment.hideAlongSearchViewAndMarker();
            MR2Log.e("SelfDrvRoutesFragment","RouteSearchResult is null!");
        }

    }

    @Override
    public void onError() {
        fragment.hideAlongSearchViewAndMarker();
        SelfDrivingProvider.getToastProvider().showShortErrorToast("网络异常，请稍后重试");
    }
}
