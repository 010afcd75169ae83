/*
 * Contract for the presenter of the collected-address screen. It covers loading the common address
 * list, setting the home or company entry and reporting back through a callback, adding one
 * address, and deleting addresses one at a time, in a batch, or by home/company type.
 */
package com.didi.address.collection.presenter;

import com.sdk.poibase.model.RpcPoi;

import java.util.List;

public interface ICollectionPresenter {

    void requestCommonAddress();


    /**
     * The callback type is nested in CollectionPresenter, so every implementer and caller of this
     * contract also depends on that class.
     */
    void updateHomeAndCompanyAddress(RpcPoi rpcPoi,
                                     int type,
                                     CollectionPresenter.OnUpdateHomeAndCompanyCallback callback,
                                     boolean isBindCard);

    void addCommonAddress(RpcPoi rpcPoi);

    void deleteBatchAddress(List<RpcPoi> rpcPoiList);

    void deleteCommonAddress(String destination);

    void deleteHomeAndCompanyAddress(int addressType, int storeSource);


}
