/*
 * Runs the saved-address screen. It loads home, company and collected places through the
 * CollectionManager singleton, merges them into one display list and pushes that list to a view
 * that is held only weakly. Collected points are added and deleted through CollectionManager,
 * while home and company edits go through AddressRepository batch calls. A successful change
 * either fetches everything again (requestCommonAddress) or updates mHomeRpcPoi/mCompanyRpcPoi and
 * rebuilds the list with updateCollectionList. The constructor must run first because it
 * initializes the shared manager, and each outcome is reported to AddressTrack with the object,
 * type and result codes declared below.
 */
package com.didi.address.collection.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.address.R;
import com.didi.address.collection.CollectionManager;
import com.didi.address.collection.CollectionParams;
import com.didi.address.collection.view.ICollectionView;
import com.didi.address.fastframe.CollectionUtil;
import com.didi.address.util.AddressTrack;
import com.didi.address.util.NetUtil;
import com.didi.address.util.PoiSelectorCommonUtil;
import com.didi.sdk.util.Utils;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.homecompany.BatchAddressResult;
import com.sdk.poibase.homecompany.OnBatchAddressListener;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter half of the collection screen, driven by ICollectionView calls; all results come back
 * asynchronously through listeners that capture the view as it was when the request started.
 */
public class CollectionPresenter implements ICollectionPresenter {
    /**
     * Object codes passed as the second argument of AddressTrack.trackCollectionOpera: home,
     * company, or an ordinary collected place.
     */
    private static final int OPERATE_OBJECT_HOME = 0;
    private static final int OPERATE_OBJECT_COMPANY = 1;
    private static final int OPERATE_OBJECT_COLLECTION = 2;

    /**
     * Operation codes for the third tracking argument; the update code is used only for edits of
     * an already set home or company.
     */
    private static final int OPERATE_TYPE_ADD = 0;
    private static final int OPERATE_TYPE_UPDATE = 1;
    private static final int OPERATE_TYPE_DELETE = 2;
    /**
     * Result codes for the last tracking argument, so a failed add is reported as (object, ADD,
     * FAIL).
     */
    private static final int OPERATE_RESULT_FAIL = 0;
    private static final int OPERATE_RESULT_SUCCESS = 1;

    /**
     * errno values returned by addCollectionPoi that get their own toasts, for the limit being
     * reached and for an already saved place; any other nonzero errno gets the generic add-failure
     * toast.
     */
    private static final int ADD_COMMON_COLLECTION_OVERFLOW = 14;
    private static final int ADD_COMMON_COLLECTION_REPEAT = 15;

    /**
     * srctag markers on RpcPoiBaseInfo: HOME and COMPANY tag both real and placeholder
     * home/company rows, while ADD_ADDRESS and ADD_TITLE tag synthetic rows the view renders as an
     * add button and a header.
     */
    public static final String HOME = "home";
    public static final String COMPANY = "company";
    public static final String ADD_ADDRESS = "addAddress";
    public static final String ADD_TITLE = "addTitle";

    /**
     * Indexes of home and company inside mCommonAddressList. updateCollectionList always puts the
     * title row at 0, home at 1 and company at 2, so these match both the list and the view's
     * adapter positions.
     */
    public static final int POSITION_HOME = 1;
    public static final int POSITION_COMPANY = 2;
    /**
     * Weak references let the screen be released while requests are in flight; every public entry
     * point returns early once either reference has been cleared.
     */
    private WeakReference<Context>          mContextReference;
    private WeakReference<ICollectionView>  mViewReference     = null;
    private AddressParam                    mAddressParam       = null;
    /**
     * Home and company from the latest fetch or edit. Null (or a null base_info) means "not set",
     * which makes updateCollectionList insert a placeholder row instead.
     */
    private RpcPoi                          mHomeRpcPoi;
    private RpcPoi                          mCompanyRpcPoi;
    /**
     * Display list handed to the view, rebuilt from scratch by updateCollectionList: title, home,
     * company, then either the collected places or one add-address row.
     */
    ArrayList<RpcPoi> mCommonAddressList = new ArrayList<RpcPoi>();

    /**
     * Lets the caller of updateHomeAndCompanyAddress learn the outcome; onFail is also called when
     * the point passed in is unusable.
     */
    public interface OnUpdateHomeAndCompanyCallback {
        void onSuccess();
        void onFail();
    }

    /**
     * param must be non-null because its fields are read straight away. The constructor sets up
     * the manager singleton that every later request goes through.
     */
    public CollectionPresenter(ICollectionView view, Context context, AddressParam param) {
        mContextReference = new WeakReference<Context>(context);
        mViewReference = new WeakReference<ICollectionView>(view);
        mAddressParam = param;

        // The listener given here does nothing; each request made by this presenter passes its own
        // listener instead.
        CollectionParams collectionParams = new CollectionParams(0,
                                            false,param.productid, param.accKey, param.getUserInfoCallback,
            param.managerCallback,   new IHttpListener<List<RpcPoi>>() {
            @Override
            public void onSuccess(List<RpcPoi> rpcPois) {

            }

            @Override
            public void onFail(IOException e) {

            }
        });

        // If the context is already gone the manager is not initialized, but the select time from
        // param is still stored on it.
        if (mContextReference.get() != null)
            CollectionManager.Companion.getInstance().init(mContextReference.get(), collectionParams);

        CollectionManager.Companion.getInstance().setSelectTime(mAddressParam.selectTime);
    }

    /**
     * Deletes one collected place by id and then fetches the full list again so the screen matches
     * the server.
     */
    @Override
    public void deleteCommonAddress(String poiId) {
        Context Context = null;
        if (mContextReference != null && mContextReference.get() != null)
            Context = mContextReference.get();

        final ICollectionView view = mViewReference != null && mViewReference.get() != null ? mViewReference.get() : null;
        if (view == null || Context == null) return;

        // Connectivity is checked before any request; when offline only a failure toast is shown
        // and nothing is tracked.
        if (!NetUtil.isMobileConnected(Context)) {
            view.showErrorToast(R.string.infor_delete_failure);
            return;
        }

        CollectionManager.Companion.getInstance().deleteCollectionPoiById(poiId, new IHttpListener<Integer>() {
            @Override
            public void onSuccess(Integer errno) {
                // The response can arrive after the screen has closed, so nothing is done unless
                // the view still reports itself active.
                if (view == null || !view.isActive()) return;

                // Only errno 0 counts as success; a null errno or any other code takes the failure
                // toast.
                if (errno != null && errno == 0) {
                    view.deleteItem();
                    // The view drops the row first, then requestCommonAddress rebuilds the whole
                    // list from fresh data.
                    requestCommonAddress();
                    view.showCompleteToast(R.string.infor_delete_success);
                    AddressTrack.trackCollectionOpera(mAddressParam, OPERATE_OBJECT_COLLECTION, OPERATE_TYPE_DELETE, OPERATE_RESULT_SUCCESS);
                } else {
                    view.showErrorToast(R.string.infor_delete_failure);
                    AddressTrack.trackCollectionOpera(mAddressParam, OPERATE_OBJECT_COLLECTION, OPERATE_TYPE_DELETE, OPERATE_RESULT_FAIL);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (view == null || !view.isActive()) return;

                view.showErrorToast(R.string.infor_delete_failure);
                AddressTrack.trackCollectionOpera(mAddressParam, OPERATE_OBJECT_COLLECTION, OPERATE_TYPE_DELETE, OPERATE_RESULT_FAIL);
            }
        });
    }

    /**
     * Adds a collected place. Unlike the delete paths this one needs no context and does no
     * connectivity check before sending.
     */
    @Override
    public void addCommonAddress(RpcPoi poi) {
        final ICollectionView view = mViewReference != null && mViewReference.get() != null ? mViewReference.get() : null;
        if (view == null) return;

        CollectionManager.Companion.getInstance().addCollectionPoi(poi, new IHttpListener<Integer>() {
            @Override
            public void onSuccess(Integer errno) {
                if (view == null || !view.isActive()) return;

                // Checked in this order: limit reached (14), duplicate (15), any other nonzero
                // code, and finally 0, which refreshes the list and tracks success.
                if (errno == ADD_COMMON_COLLECTION_OVERFLOW) {
                    view.showErrorToast(R.string.info_realtime_collect_limit_text);
                    AddressTrack.trackCollectionOpera(mAddressParam, OPERATE_OBJECT_COLLECTION, OPERATE_TYPE_ADD, OPERATE_RESULT_FAIL);
                } else if (errno == ADD_COMMON_COLLECTION_REPEAT){
                    view.showErrorToast(R.string.infor_already_add_address);
                    AddressTrack.trackCollectionOpera(mAddressParam, OPERATE_OBJECT_COLLECTION, OPERATE_TYPE_ADD, OPERATE_RESULT_FAIL);
                } else if (errno != 0) {
                    view.showErrorToast(R.string.address_add_common_address_failure);
                    AddressTrack.trackCollectionOpera(mAddressParam, OPERATE_OBJECT_COLLECTION, OPERATE_TYPE_ADD, OPERATE_RESULT_FAIL);
                } else {
                    requestCommonAddress();
                    view.showCompleteToast(R.string.address_add_common_address_success);
                    AddressTrack.trackCollectionOpera(mAddressParam, OPERATE_OBJECT_COLLECTION, OPERATE_TYPE_ADD, OPERATE_RESULT_SUCCESS);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (view == null || !view.isActive()) return;

                view.showErrorToast(R.string.address_add_common_address_failure);
                AddressTrack.trackCollectionOpera(mAddressParam, OPERATE_OBJECT_COLLECTION, OPERATE_TYPE_ADD, OPERATE_RESULT_FAIL);
            }
        });

    }

    /**
     * Rebuilds the display list from the cached home/company and the manager's collection list.
     * Example: home set, company unset, no collections gives [title, home, company placeholder,
     * add-address row], and the right title button is enabled because home counts as an address.
     */
    private void updateCollectionList() {
        mCommonAddressList.clear();
        updateAddressTitle();
        boolean hasCommonAddress = false;
        // A missing home still takes index 1 through its placeholder, which keeps POSITION_HOME
        // and POSITION_COMPANY valid.
        if (mHomeRpcPoi != null && mHomeRpcPoi.base_info != null) {
            mCommonAddressList.add(mHomeRpcPoi);
            hasCommonAddress = true;
        } else {
            updateHome();
        }

        if (mCompanyRpcPoi != null && mCompanyRpcPoi.base_info != null) {
            mCommonAddressList.add(mCompanyRpcPoi);
            hasCommonAddress = true;
        } else {
            updateCompany();
        }
        // Collected places are appended after home and company; when there are none, a single
        // add-address row goes in their place.
        if (CollectionUtil.isEmpty(CollectionManager.Companion.getInstance().getCollectionList())) {
            updateOtherAddress();
        } else {
            mCommonAddressList.addAll(CollectionManager.Companion.getInstance().getCollectionList());
            hasCommonAddress = true;
        }
        // The title button is enabled only when there is at least one real home, company or
        // collected entry; placeholder rows do not count.
        if (mViewReference != null && mViewReference.get() != null) {
             mViewReference.get().setTitleBarRightBtnEnabled(hasCommonAddress);
             // The cloud-sync button shows as on only when the manager's switch value is exactly
             // 1.
             mViewReference.get().updateCloudSyncButton(CollectionManager.Companion.getInstance().getHomeCompanySwitch() == 1);
             mViewReference.get().updateCommonAddress(mCommonAddressList);
        }
    }

    /**
     * Fetches all saved addresses. On success it caches home and company from the manager and
     * rebuilds the list; on failure it shows an error view, not a toast.
     */
    @Override
    public void requestCommonAddress() {
        final Context context = mContextReference != null && mContextReference.get() != null ? mContextReference.get() : null;

        final ICollectionView view = mViewReference != null && mViewReference.get() != null ? mViewReference.get() : null;
        if (view == null || context == null) return;

        // When offline no request is made, and the error view shows the network-error text.
        if (!Utils.isNetworkConnected(context)) {
            view.showCollectionErrorView(context.getResources().getString(R.string.address_search_error_net));
        } else {
            CollectionManager.Companion.getInstance().getCollectionData(new IHttpListener<List<RpcPoi>>() {
                @Override
                public void onSuccess(List<RpcPoi> data) {
                    if (view == null || !view.isActive()) return;

                    view.showContentView();
                    boolean isHomeSet = false;
                    boolean isCompanySet = false;
                    // Home and company are read back from the manager after the fetch, not from
                    // data; data is used only for its size in tracking.
                    mHomeRpcPoi = CollectionManager.Companion.getInstance().getHomeAddressParams();
                    // Home counts as set only when it has a non-empty poi_id. The same rule is
                    // used for company, and both flags are tracked as 1 or 0.
                    if (mHomeRpcPoi != null && mHomeRpcPoi.base_info != null && !TextUtils.isEmpty(mHomeRpcPoi.base_info.poi_id)) {
                        isHomeSet = true;
                    }
                    mCompanyRpcPoi = CollectionManager.Companion.getInstance().getCompanyAddressParams();
                    if (mCompanyRpcPoi != null && mCompanyRpcPoi.base_info != null && !TextUtils.isEmpty(mCompanyRpcPoi.base_info.poi_id)) {
                        isCompanySet = true;
                    }
                    AddressTrack.trackHomeAndCompanySW(mAddressParam, isHomeSet ? 1 : 0, isCompanySet ? 1 : 0);
                    updateCollectionList();
                    // Tracks the number of entries the fetch returned, with 0 for a null or empty
                    // list.
                    AddressTrack.trackSelfDrivingFavouriteListSW(mAddressParam, CollectionUtil.isEmpty(data) ? 0 : data.size());
                }

                @Override
                public void onFail(IOException exception) {
                    if (view == null || !view.isActive() || context == null) return;
                    // Network exceptions get the network-error text; any other failure gets the
                    // no-result text.
                    if (NetUtil.isNetException(exception)) {
                        view.showCollectionErrorView(context.getString(R.string.address_search_error_net));
                    } else {
                        view.showCollectionErrorView(context.getString(R.string.address_collection_no_result_text));
                    }
                }

            });
        }
    }

    /**
     * Adds a home placeholder row: empty displayname, HOME tag and no poi_id. updateCollectionList
     * calls it when no home is cached.
     */
    public void updateHome() {
        RpcPoi rpcPoi = new RpcPoi();
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.displayname = "";
        baseInfo.srctag = HOME;
        rpcPoi.base_info = baseInfo;
        mCommonAddressList.add(rpcPoi);
    }

    /**
     * Company counterpart of updateHome, tagged COMPANY.
     */
    public void updateCompany() {
        RpcPoi rpcPoi = new RpcPoi();
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.displayname = "";
        baseInfo.srctag = COMPANY;
        rpcPoi.base_info = baseInfo;
        mCommonAddressList.add(rpcPoi);
    }

    /**
     * Adds the add-address row shown when there are no collected places; it carries only its tag.
     */
    public void updateOtherAddress() {
        RpcPoi rpcPoi = new RpcPoi();
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.srctag = ADD_ADDRESS;
        rpcPoi.base_info = baseInfo;
        mCommonAddressList.add(rpcPoi);
    }

    /**
     * Adds the header row; updateCollectionList adds it first, at index 0.
     */
    public void updateAddressTitle() {
        RpcPoi rpcPoi = new RpcPoi();
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.srctag = ADD_TITLE;
        rpcPoi.base_info = baseInfo;
        mCommonAddressList.add(rpcPoi);
    }

    /**
     * 家和公司地址用这个接口
     */
    @Override
    public void deleteHomeAndCompanyAddress(int type, int position) {
        // type is sent to the server as the address type, while position alone decides which cache
        // is cleared and whether tracking reports home or company; any position other than
        // POSITION_HOME is tracked as company.
        Context context = null;
        if (mContextReference != null && mContextReference.get() != null)
            context = mContextReference.get();

        final ICollectionView view = mViewReference != null && mViewReference.get() != null ? mViewReference.get() : null;
        if (view == null || context == null) return;

        PoiSelectParam param = new PoiSelectParam();
        if (mAddressParam != null) {
            param.getUserInfoCallback = mAddressParam.getUserInfoCallback;
            param.accKey = mAddressParam.accKey;
            param.productid = mAddressParam.productid;
            param.callerId = mAddressParam.callerId;
            param.managerCallback = mAddressParam.managerCallback;
        }
        param.addressType = type;
        PoiSelectorCommonUtil.getCommonParams(param);
        AddressRepository.getDolphinInstance(context).batchUpdateHcInfoDelete(param, new OnBatchAddressListener() {
            @Override
            public void onBatchAddressSuccess(BatchAddressResult result) {
                if (view == null) return;

                // A null result or a nonzero result code means failure; this branch does not check
                // whether the view is active.
                if (result == null || result.no != 0) {
                    AddressTrack.trackCollectionOpera(mAddressParam, position == POSITION_HOME ? OPERATE_OBJECT_HOME : OPERATE_OBJECT_COMPANY, OPERATE_TYPE_DELETE, OPERATE_RESULT_FAIL);
                    view.showErrorToast(R.string.infor_delete_failure);
                } else {
                    // Clearing the cache makes updateCollectionList put a placeholder at that
                    // slot. A position that matches neither constant clears nothing, but the list
                    // is still rebuilt.
                    if (position == POSITION_HOME)
                        mHomeRpcPoi = null;
                    else if (position == POSITION_COMPANY)
                        mCompanyRpcPoi = null;
                    updateCollectionList();
                    // Posting true on the manager's update event tells observers outside this
                    // screen that home or company has changed.
                    CollectionManager.Companion.getInstance().getUpdateEvent().postValue(true);
                    view.showCompleteToast(R.string.infor_delete_success);
                    AddressTrack.trackCollectionOpera(mAddressParam, position == POSITION_HOME ? OPERATE_OBJECT_HOME : OPERATE_OBJECT_COMPANY, OPERATE_TYPE_DELETE, OPERATE_RESULT_SUCCESS);
                }
            }

            @Override
            public void onBatchAddressFail(IOException e) {
                if (view == null || !view.isActive()) return;
                // The progress dialog is dismissed here on failure; the success branch above does
                // not dismiss it.
                view.dismissProgressDialog();
                view.showErrorToast(R.string.infor_delete_failure);
                AddressTrack.trackCollectionOpera(mAddressParam, position == POSITION_HOME ? OPERATE_OBJECT_HOME : OPERATE_OBJECT_COMPANY, OPERATE_TYPE_DELETE, OPERATE_RESULT_FAIL);
            }
        });
    }

    /**
     * 添加和更新家和公司地址
     * @param updateRpcPoi 更新收藏的点
     * @param callback 回调事件
     * @param isAddAddress 是否是添加家和公司地址
     */
    @Override
    public void updateHomeAndCompanyAddress(RpcPoi updateRpcPoi, int type, OnUpdateHomeAndCompanyCallback callback, boolean isAddAddress) {
        Context context = null;
        if (mContextReference != null && mContextReference.get() != null)
            context = mContextReference.get();

        final ICollectionView view = mViewReference != null && mViewReference.get() != null ? mViewReference.get() : null;
        if (view == null || context == null) return;

        // A null point or base_info is rejected before any request is made, with onFail and a
        // failure track.
        if (updateRpcPoi == null || updateRpcPoi.base_info == null) {
            if (callback != null) callback.onFail();
            // In this early failure path, any type other than home is tracked as company.
            AddressTrack.trackCollectionOpera(mAddressParam, type == PoiSelectParam.ADDRESS_TYPE_HOME ? OPERATE_OBJECT_HOME : OPERATE_OBJECT_COMPANY,
                                (isAddAddress ? OPERATE_TYPE_ADD : OPERATE_TYPE_UPDATE), OPERATE_RESULT_FAIL);
            return;
        }
        // Any type other than home and company falls back to the home position, and srctag is not
        // overwritten.
        final int position;
        if (type == PoiSelectParam.ADDRESS_TYPE_HOME) {
            position = POSITION_HOME;
            // The tag is forced to match the slot so that updateCollectionList, getPrimaryId and
            // resetHomeAndCompanyAndUpdate recognise the stored point as home or company.
            updateRpcPoi.base_info.srctag = HOME;
        } else if (type == PoiSelectParam.ADDRESS_TYPE_COMPANY) {
            position = POSITION_COMPANY;
            updateRpcPoi.base_info.srctag = COMPANY;
        } else {
            position = POSITION_HOME;
        }

        // The request copies the caller's user-info callback, product id, key, caller id and
        // manager callback, then gets the shared common fields from PoiSelectorCommonUtil.
        PoiSelectParam param = new PoiSelectParam();
        if (mAddressParam != null) {
            param.getUserInfoCallback = mAddressParam.getUserInfoCallback;
            param.productid = mAddressParam.productid;
            param.accKey = mAddressParam.accKey;
            param.callerId = mAddressParam.callerId;
            param.managerCallback = mAddressParam.managerCallback;
        }
        param.addressType = type;
        PoiSelectorCommonUtil.getCommonParams(param);

        AddressRepository.getDolphinInstance(context).batchUpdateHcInfoUpdate(param, updateRpcPoi,
                new OnBatchAddressListener() {
                    @Override
                    public void onBatchAddressSuccess(BatchAddressResult batchAddressResult) {
                        if (view == null) return;
                        // An explicit nonzero result code fails right away. A null result falls
                        // through to the else branch and ends in the failure path further down, if
                        // the view is still active.
                        if (batchAddressResult != null && batchAddressResult.no != 0) {
                            if (callback != null)
                                callback.onFail();
                            AddressTrack.trackCollectionOpera(mAddressParam, position == POSITION_HOME ? OPERATE_OBJECT_HOME : OPERATE_OBJECT_COMPANY,
                                    (isAddAddress ? OPERATE_TYPE_ADD : OPERATE_TYPE_UPDATE), OPERATE_RESULT_FAIL);
                            view.showErrorToast(isAddAddress ? R.string.info_transit_collect_add_failure : R.string.info_transit_collect_update_failure);
                        } else {
                            if (view == null || !view.isActive()) {
                                if (callback != null) {
                                    callback.onFail();
                                    AddressTrack.trackCollectionOpera(mAddressParam, position == POSITION_HOME ? OPERATE_OBJECT_HOME : OPERATE_OBJECT_COMPANY,
                                            (isAddAddress ? OPERATE_TYPE_ADD : OPERATE_TYPE_UPDATE), OPERATE_RESULT_FAIL);
                                    view.showErrorToast(isAddAddress ? R.string.info_transit_collect_add_failure : R.string.info_transit_collect_update_failure);
                                }
                                return;
                            }
                            // From here on the view is known to be active, so the dialog is
                            // dismissed before success or failure is handled.
                            view.dismissProgressDialog();

                            // The cache is updated before updateCollectionList runs, so the
                            // rebuilt list already holds the new point at index 1 or 2;
                            // notifyItemChanged then redraws just that row.
                            if (batchAddressResult != null && batchAddressResult.no == 0) {
                                if (position == POSITION_HOME)
                                    mHomeRpcPoi = updateRpcPoi;
                                else if (position == POSITION_COMPANY)
                                    mCompanyRpcPoi = updateRpcPoi;
                                if (callback != null)
                                    callback.onSuccess();
                                updateCollectionList();
                                CollectionManager.Companion.getInstance().getUpdateEvent().postValue(true);
                                view.notifyItemChanged(position);
                                view.showCompleteToast(isAddAddress ? R.string.info_transit_collect_add_success : R.string.info_transit_collect_update_success);
                                AddressTrack.trackCollectionOpera(mAddressParam, position == POSITION_HOME ? OPERATE_OBJECT_HOME : OPERATE_OBJECT_COMPANY,
                                        (!isAddAddress ? OPERATE_TYPE_UPDATE : OPERATE_TYPE_ADD), OPERATE_RESULT_SUCCESS);
                            } else {
                                // In this branch the failure toast and tracking happen only when a
                                // callback was supplied.
                                if (callback != null) {
                                    callback.onFail();
                                    AddressTrack.trackCollectionOpera(mAddressParam, position == POSITION_HOME ? OPERATE_OBJECT_HOME : OPERATE_OBJECT_COMPANY,
                                            (isAddAddress ? OPERATE_TYPE_ADD : OPERATE_TYPE_UPDATE), OPERATE_RESULT_FAIL);
                                    view.showErrorToast(isAddAddress ? R.string.info_transit_collect_add_failure : R.string.info_transit_collect_update_failure);
                                }
                            }
                        }
                    }

                    @Override
                    public void onBatchAddressFail(IOException e) {
                        // A transport failure always shows the add or update failure toast that
                        // matches isAddAddress, then tracks the failure under the slot chosen
                        // above.
                        if (view == null || !view.isActive()) return;
                        if (callback != null)
                            callback.onFail();
                        view.showErrorToast(isAddAddress ? R.string.info_transit_collect_add_failure : R.string.info_transit_collect_update_failure);
                        AddressTrack.trackCollectionOpera(mAddressParam, position == POSITION_HOME ? OPERATE_OBJECT_HOME : OPERATE_OBJECT_COMPANY,
                                (isAddAddress ? OPERATE_TYPE_ADD : OPERATE_TYPE_UPDATE), OPERATE_RESULT_FAIL);
                    }
                });
    }

    /**
     * Returns null for any index outside the list, so callers can pass adapter positions without
     * checking them first.
     */
    public RpcPoi getAddressByPosition(int position) {
        if (mCommonAddressList == null || position < 0 || position >= mCommonAddressList.size())
            return null;

        return mCommonAddressList.get(position);
    }

    /**
     * 重置手机端家和公司
     */
    public void resetHomeAndCompany(int position) {
        // Resets the given slot to its placeholder and pushes the list to the view at once.
        resetHomeAndCompanyAndUpdate(position, true);
    }

    /**
     * Replaces the entry at position with a placeholder that shows the setting prompt, but only
     * when that entry is tagged HOME or COMPANY; other entries are left as they are. srctag must
     * be non-null here, because equals is called on it.
     */
    private void resetHomeAndCompanyAndUpdate(int position, boolean isUpdateAddress) {
        if (CollectionUtil.isEmpty(mCommonAddressList)) return;
        RpcPoi rpcPoi = mCommonAddressList.get(position);
        if (rpcPoi == null || rpcPoi.base_info == null)
            return;
        if (rpcPoi.base_info.srctag.equals(HOME)) {
            mCommonAddressList.remove(position);
            RpcPoi homeRpcPoi = new RpcPoi();
            RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
            baseInfo.displayname = getString(R.string.info_setting_home_and_company_text);
            baseInfo.srctag = "home";
            homeRpcPoi.base_info = baseInfo;
            mCommonAddressList.add(position, homeRpcPoi);
        } else if (rpcPoi.base_info.srctag.equals(COMPANY)){
            mCommonAddressList.remove(position);
            RpcPoi companyRpcPoi = new RpcPoi();
            RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
            baseInfo.displayname = getString(R.string.info_setting_home_and_company_text);
            baseInfo.srctag = "company";
            companyRpcPoi.base_info = baseInfo;
            mCommonAddressList.add(position, companyRpcPoi);
        }
        // The batch-delete path passes false because it fetches the list again right after, so
        // pushing here would only draw an intermediate state.
        if (mViewReference != null && mViewReference.get() != null &&
                isUpdateAddress) {
            mViewReference.get().updateCommonAddress(mCommonAddressList);
        }
    }

    /**
     * Returns an empty string once the context has been collected, so placeholder rows can end up
     * with a blank displayname.
     */
    public String getString(int id) {
        if (mContextReference != null && mContextReference.get() != null) {
            return mContextReference.get().getString(id);
        }
        return "";
    }

    /**
     * 删除多个常用地址
     * @param poiIdList 删除地址列表
     */
    @Override
    public void deleteBatchAddress(List<RpcPoi> poiIdList) {
        // Deletes a mixed selection. Home and company are removed through an AddressRepository
        // batch update, and other places through CollectionManager's batch delete, which is
        // skipped when only home and company were selected.
        Context context = null;
        if (mContextReference != null && mContextReference.get() != null)
            context = mContextReference.get();

        final ICollectionView view = mViewReference != null && mViewReference.get() != null ? mViewReference.get() : null;
        if (view == null || context == null) return;

        if (!NetUtil.isMobileConnected(context)) {
            view.showErrorToast(R.string.infor_delete_failure);
            return;
        }

        if (CollectionUtil.isEmpty(poiIdList)) { // 提醒页面没有删除地址 直接返回成功
            view.showCompleteToast(R.string.infor_delete_success);
            return;
        }

        // Example: a selection of home plus a place whose primaryId is p1 gives "home,p1", which
        // is not home/company only, so both requests are sent.
        String primaryIdType = getPrimaryId(poiIdList);
        boolean isOnlyHomeCompany = false;
        // Only these four exact strings count as home/company only; any other id in the string
        // sends the collection delete as well.
        if (HOME.equals(primaryIdType) || COMPANY.equals(primaryIdType) || "home,company".equals(primaryIdType) || "company,home".equals(primaryIdType))
            isOnlyHomeCompany = true;

        // The home/company request is always attempted first. Its listener shows toasts and
        // tracking only when isOnlyHomeCompany is true, so the user sees one result either way.
        batchUpdateHcInfoUpdateAll(poiIdList, primaryIdType, isOnlyHomeCompany);
        if (isOnlyHomeCompany) return;

        CollectionManager.Companion.getInstance().batchDeleteCollectionPoi( primaryIdType, poiIdList, new IHttpListener<Integer>() {
                    @Override
                    public void onSuccess(Integer errno) {
                        if (view == null || !view.isActive()) return;

                        if (errno != null && errno == 0) {
                            boolean isChangedAddress = false;
                            // Each selected home or company is reset to its placeholder in the
                            // local list without pushing it. The update event is posted once
                            // afterwards, and only if such an entry was present.
                            for (RpcPoi poi : poiIdList) {
                                if (poi != null && poi.base_info != null) {
                                    if (TextUtils.equals(HOME, poi.base_info.srctag)) {
                                        resetHomeAndCompanyAndUpdate(POSITION_HOME, false);
                                        isChangedAddress = true;
                                    } else if (TextUtils.equals(COMPANY, poi.base_info.srctag)) {
                                        resetHomeAndCompanyAndUpdate(POSITION_COMPANY, false);
                                        isChangedAddress = true;
                                    }
                                }
                            }
                            if (isChangedAddress)
                                CollectionManager.Companion.getInstance().getUpdateEvent().postValue(true);
                            // After the view removes the rows, the list is fetched again so it
                            // replaces the locally reset placeholders.
                            view.deleteItems();
                            requestCommonAddress();
                            view.showCompleteToast(R.string.infor_delete_success);
                            AddressTrack.trackCollectionOpera(mAddressParam, OPERATE_OBJECT_COLLECTION, OPERATE_TYPE_DELETE, OPERATE_RESULT_SUCCESS);
                        } else {
                            view.showErrorToast(R.string.infor_delete_failure);
                            AddressTrack.trackCollectionOpera(mAddressParam, OPERATE_OBJECT_COLLECTION, OPERATE_TYPE_DELETE, OPERATE_RESULT_FAIL);
                        }
                    }

                    @Override
                    public void onFail(IOException e) {
                        if (view == null || !view.isActive()) return;

                        view.showErrorToast(R.string.infor_delete_failure);
                        AddressTrack.trackCollectionOpera(mAddressParam, OPERATE_OBJECT_COLLECTION, OPERATE_TYPE_DELETE, OPERATE_RESULT_FAIL);
                    }
                });
    }

    /**
     * Builds a comma-separated id string: home and company add their tag names, and other entries
     * add extend_info.primaryId. Entries without base_info, and non-home/company entries without
     * extend_info, are skipped, and an empty list gives "".
     */
    private String getPrimaryId(List<RpcPoi> poiIdList) {
        String primaryIdType = "";
        for (RpcPoi rpcPoi : poiIdList) {
            if (rpcPoi != null && rpcPoi.base_info != null) {
                if (HOME.equals(rpcPoi.base_info.srctag)) {
                    if (TextUtils.isEmpty(primaryIdType))
                        primaryIdType = HOME;
                    else
                        primaryIdType += ",home";
                } else if (COMPANY.equals(rpcPoi.base_info.srctag)) {
                    if (TextUtils.isEmpty(primaryIdType))
                        primaryIdType = COMPANY;
                    else
                        primaryIdType += ",company";
                } else {
                    if (rpcPoi != null && rpcPoi.extend_info != null) {
                        if (TextUtils.isEmpty(primaryIdType)) {
                            primaryIdType = rpcPoi.extend_info.primaryId;
                        } else {
                            primaryIdType = primaryIdType + "," + rpcPoi.extend_info.primaryId;
                        }
                    }
                }
            }
        }
        return primaryIdType;
    }

    /**
     * Sends the home and company values that should remain. Both tags present sends null for both,
     * home alone keeps the cached company, and company alone keeps the cached home. When neither
     * tag appears, no request is sent.
     */
    private void batchUpdateHcInfoUpdateAll(List<RpcPoi> poiIdList, String primaryIdType, Boolean isOnlyHomeCompany) {
        Context                 mContext   = null;
        ICollectionView         mView      = null;
        if (mContextReference != null && mContextReference.get() != null)
            mContext = mContextReference.get();
        if (mViewReference != null && mViewReference.get() != null)
            mView = mViewReference.get();
        if (mView == null || mContext == null) return;
        PoiSelectParam param = new PoiSelectParam();
        if (mAddressParam != null) {
            param.getUserInfoCallback = mAddressParam.getUserInfoCallback;
            param.productid = mAddressParam.productid;
            param.accKey = mAddressParam.accKey;
            param.callerId = mAddressParam.callerId;
            param.managerCallback = mAddressParam.managerCallback;
        }
        PoiSelectorCommonUtil.getCommonParams(param);
        if (primaryIdType.contains(HOME) && primaryIdType.contains(COMPANY))
            AddressRepository.getDolphinInstance(mContext).batchUpdateHcInfoUpdateAll(param, null, null, getOnBatchAddressListener(primaryIdType, isOnlyHomeCompany));
        else if (primaryIdType.contains(HOME))
            AddressRepository.getDolphinInstance(mContext).batchUpdateHcInfoUpdateAll(param, null, mCompanyRpcPoi, getOnBatchAddressListener(primaryIdType, isOnlyHomeCompany));
        else if (primaryIdType.contains(COMPANY))
            AddressRepository.getDolphinInstance(mContext).batchUpdateHcInfoUpdateAll(param, mHomeRpcPoi, null, getOnBatchAddressListener(primaryIdType, isOnlyHomeCompany));
    }

    /**
     * The view is captured when the listener is created. It is used only while still active, and
     * toasts and tracking happen only when isOnlyHomeCompany is true, because otherwise the
     * collection delete reports the result.
     */
    private OnBatchAddressListener getOnBatchAddressListener(String primaryIdType, final Boolean isOnlyHomeCompany) {
        final ICollectionView                   view                         = mViewReference != null && mViewReference.get() != null ? mViewReference.get() : null;
        OnBatchAddressListener                  onBatchAddressListener       = new OnBatchAddressListener() {

            @Override
            public void onBatchAddressFail(IOException e) {
                if (view == null || !view.isActive()) return ;
                if (isOnlyHomeCompany) {
                    view.showErrorToast(R.string.infor_delete_failure);
                    AddressTrack.trackCollectionOpera(mAddressParam, OPERATE_OBJECT_COLLECTION, OPERATE_TYPE_DELETE, OPERATE_RESULT_FAIL);
                }
            }

            @Override
            public void onBatchAddressSuccess(BatchAddressResult result) {
                if (view == null || !view.isActive()) return ;
                if (result == null || result.no != 0){
                    if (isOnlyHomeCompany) {
                        view.showErrorToast(R.string.infor_delete_failure);
                        AddressTrack.trackCollectionOpera(mAddressParam, OPERATE_OBJECT_COLLECTION, OPERATE_TYPE_DELETE, OPERATE_RESULT_FAIL);
                    }
                } else {
                    // The caches are cleared by the same tag tests used when the request was
                    // built, then the list is rebuilt and the update event posted, whether or not
                    // collection entries were also deleted.
                    if (primaryIdType.contains(HOME) && primaryIdType.contains(COMPANY)) {
                        mHomeRpcPoi = null;
                        mCompanyRpcPoi = null;
                    } else if (primaryIdType.contains(HOME)) {
                        mHomeRpcPoi = null;
                    } else if (primaryIdType.contains(COMPANY)) {
                        mCompanyRpcPoi = null;
                    }
                    updateCollectionList();
                    CollectionManager.Companion.getInstance().getUpdateEvent().postValue(true);
                    if (isOnlyHomeCompany) {
                        view.showCompleteToast(R.string.infor_delete_success);
                        AddressTrack.trackCollectionOpera(mAddressParam, OPERATE_OBJECT_COLLECTION, OPERATE_TYPE_DELETE, OPERATE_RESULT_SUCCESS);
                    }
                }
            }
        };
        return onBatchAddressListener;
    }
}
