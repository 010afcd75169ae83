/*
 * Contract the collected-address screen offers its presenter. It covers switching between
 * progress, content, empty and error states, entering and leaving edit and delete modes, showing
 * result toasts by string resource, pushing a new address list or refreshing one row, and
 * reflecting the cloud-sync switch.
 */
package com.didi.address.collection.view;

import com.didi.address.fastframe.IView;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

public interface ICollectionView extends IView{

    boolean isActive();

    void editing();

    void deleteItems();

    void deleteItem();

    void editComplete();

    void setTitleBarRightBtnEnabled(boolean enable);

    void showCompleteToast(int resId);

    void showErrorToast(int resId);

    void updateCommonAddress(List<RpcPoi> rpcPoiList);

    void notifyItemChanged(int rpcPoiIndex);

    void showProgressView();

    void showContentView();

    void showNoCollectionView();

    void showCollectionErrorView(String error);

    void updateCloudSyncButton(boolean isSyncOpen);
}
