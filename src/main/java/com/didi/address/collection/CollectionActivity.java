/*
 * Shows the user's saved addresses (ordinary favourites plus home and company) in a RecyclerView
 * and lets them pick, delete, add or change them. onCreate reads an AddressParam from the intent
 * and builds the views. It then asks the presenter to load, and the presenter reports back through
 * the ICollectionView methods here (updateCommonAddress, deleteItem, the show* methods), since it
 * is built with this activity as its view. Picking a row returns the RpcPoi through setResult and
 * the param's searchCallback, then closes the page. Edit mode swaps the title button between Edit
 * and Cancel, shows a bottom delete bar and switches the adapter into selection. Adding or
 * changing home and company opens the address search through goToRec, and its results come back to
 * collectionResult, registered under the param's openAddressKey.
 */
package com.didi.address.collection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.address.DidiAddressApiFactory;
import com.didi.address.R;
import com.didi.address.collection.adapter.CollectionAdapter;
import com.didi.address.collection.presenter.CollectionPresenter;
import com.didi.address.collection.presenter.ICollectionPresenter;
import com.didi.address.collection.view.ICollectionView;
import com.didi.address.collection.widget.CollectConfirmDialog;
import com.didi.address.collection.widget.CollectionBottomDialog;
import com.didi.address.collection.widget.CollectionDeleteBar;
import com.didi.address.collection.widget.CommonAddressItem;
import com.didi.address.collection.widget.HomeAndCompanyItem;
import com.didi.address.fastframe.BaseActivity;
import com.didi.address.search.result.ISearchCallback;
import com.didi.address.search.result.SearchCallbackProvider;
import com.didi.address.search.result.SearchResultCallback;
import com.didi.address.search.widget.SearchAddressEmptyView;
import com.didi.address.search.widget.ToggleLayout;
import com.didi.address.util.AddressTrack;
import com.didi.address.util.ApolloUtil;
import com.didi.address.util.ParamsUtil;
import com.didi.address.util.PoiSelectUtils;
import com.didi.address.util.StatusBarUtils;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.lib.activity.IDolphinActivity;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.search.SearchResult;
import com.sdk.poibase.util.ParamUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 收藏夹
 */
public class CollectionActivity extends BaseActivity implements ICollectionView, IDolphinActivity {

    private static final String TAG = "CollectionActivity";

    public static final int COLLECTION_REQUEST = 8888;
    /**
     * Extra key under which the chosen RpcPoi is put into the result intent, both for ordinary
     * rows and for home and company rows.
     */
    public static final String COLLECTION_SELECTED = "collection_selected";

    /**
     * Request codes written into AddressParam.requestCode by goToRec and matched again in
     * collectionResult: 3001 adds a plain favourite, 3002 and 3003 add home or company, and 3004
     * and 3005 change an existing home or company.
     */
    public static final int ADD_COMMON_ADDRESS = 3001;
    //家和公司输入
    public static final int ADD_HOME_COMMON_ADDRESS = 3002;
    public static final int ADD_COMPANY_COMMON_ADDRESS = 3003;
    //家和公司修改
    public static final int UPDATE_HOME_COMMON_ADDRESS = 3004;
    public static final int UPDATE_COMPANY_COMMON_ADDRESS = 3005;

    /**
     * Row index saved just before a single delete is sent to the presenter; deleteItem later
     * removes the adapter entry at this index, so it must be set first.
     */
    private int mToBeDeletePosition = 0;
    private ICollectionPresenter mCollectionPresenter = null;
    private AddressParam mAddressParam = null;
    /**
     * The list last handed over by updateCommonAddress; it is also the list scanned for editable
     * names.
     */
    private List<RpcPoi> mCollectionList = null;

    private RecyclerView mCollectionListView = null;
    private CollectionAdapter mAdapter = null;
    private SearchAddressEmptyView mEmptyView = null;
    private LinearLayout mProgressLayout = null;
    private ToggleLayout mToggleLayout = null;
    private TextView rightBtn = null;
    private List<String> mToBeDeleteList = new ArrayList<>();

    private CollectionDeleteBar mDeleteBar; //底部删除条
    /**
     * At most one bottom dialog is kept: an open one is dismissed before a new one replaces it,
     * and onDestroy dismisses it too.
     */
    private CollectionBottomDialog mBottomDialog;// 底部弹窗

    /**
     * 进入页面，为该界面设置 currentPageId 和入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Without a param there is nothing to show, so the page closes at once; super.finish is
        // called so the overridden finish and its exit animation are skipped.
        if (mAddressParam == null) {
            super.finish();
            return;
        }
        mAddressParam.isSearchResult = false;
        mAddressParam.resultCallback = new SearchResultCallback();
        mAddressParam.currentPageId = "favorites";
        mAddressParam.entrance = "homecompany_selection";
        // openAddressKey is the key later used with SearchCallbackProvider in goToRec and
        // onDestroy.
        mAddressParam.openAddressKey = mAddressParam.getOpenAddressKey();
        setBackgroundColor();
        // The layout must be set before initTitleBar and initViews, because both look up views by
        // id.
        setContentView(R.layout.address_search_collection_page);
        StatusBarUtils.setStatusWhite(this);
        setToolbarVisibility(View.GONE);
        initTitleBar();
        initViews();
        // Must come after initViews, which creates the presenter that loadContentView calls.
        loadContentView(savedInstanceState);
    }

    private void setBackgroundColor() {
        // Paints the window's decor view white; if there is no decor view, nothing changes.
        View decorView = getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        decorView.setBackgroundColor(Color.WHITE);
    }

    private void initData() {
        // Leaves mAddressParam null when the intent or its "ExtraAddressParam" extra is missing;
        // onCreate checks for that.
        Intent intent = getIntent();
        if (intent != null) {
            mAddressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
        }
        PoiBaseLog.i(TAG, "CollectionActivity--onCreate--mAddressParam == null ==" + (mAddressParam == null));

    }

    private void initViews() {
        mEmptyView = (SearchAddressEmptyView) findViewById(R.id.empty_view_error);
        mProgressLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        mToggleLayout = findViewById(R.id.toggle_layout);
        mToggleLayout.setInfo(getResources().getString(R.string.save_common_addresses_to_the_cloud));
        mCollectionListView = (RecyclerView) findViewById(R.id.collection_list);
        //添加列表去除ListView的焦点
        mCollectionListView.setFocusableInTouchMode(false);
        // The adapter and the presenter are given the same mAddressParam instance that this page
        // later changes in goToRec.
        mAdapter = new CollectionAdapter(this, mAddressParam);
        mCollectionPresenter = new CollectionPresenter(this, this, mAddressParam);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mCollectionListView.setLayoutManager(layoutManager);
        mCollectionListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The adapter reports every row event through this one listener: taps, deletes, checkbox
        // changes and "more" menus.
        mAdapter.setOnItemClickListener(new CollectionAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                if (mAdapter == null || mAdapter.getItem(position) == null) {
                    PoiBaseLog.i(TAG, "mAdapter is null or getItem is null");
                    return;
                }
                //编辑模式
                if (isEditingModel()) {
                    PoiBaseLog.i(TAG, "favourite is EditingModel");
                    return;
                }
                RpcPoi selectPoi = mAdapter.getItem(position);
                // The result is set before finish so the caller receives the chosen address.
                Intent intent = new Intent();
                intent.putExtra(COLLECTION_SELECTED, selectPoi);
                setResult(Activity.RESULT_OK, intent);
                if (mAddressParam != null) {
                    //回调给业务线
                    if (null != mAddressParam.searchCallback) {
                        mAddressParam.searchCallback.onItemClick(getApplication(), selectPoi, mAddressParam.addressType);
                    }
                    //统计点击的item tab
                    AddressTrack.trackSelfDrivingFavouriteItemCK(mAddressParam, selectPoi);
                }
                // Goes through the overridden finish, so the bottom slide-out animation plays.
                finish();
            }


            public void onDeleteClick(int position, RpcPoi poi, boolean isSelect) {
                // The position is stored first, because deleteItem removes by this index once the
                // delete has run; the tracking value is "2" when the row was selected and "1"
                // otherwise.
                mToBeDeletePosition = position;
                if (mCollectionPresenter != null && poi != null && poi.base_info != null) {
                    //统计删除点的item tab
                    AddressTrack.trackSelfDrivingFavouriteItemCancelCK(mAddressParam,
                            poi.base_info.poi_id, poi.base_info.displayname, poi.base_info.address, position, isSelect ? "2" : "1");
                    mCollectionPresenter.deleteCommonAddress(poi.base_info.poi_id);
                }
            }


            public void onClickToRec(int requestCode, int addressType) {
                goToRec(requestCode, addressType);
            }


            // Home and company taps return the address like ordinary rows, but without the editing
            // check or click tracking.
            public void onHomeAndCompanyClickToPoi(View view, int position) {
                if (mAdapter == null || mAdapter.getItem(position) == null) {
                    return;
                }
                RpcPoi poi = mAdapter.getItem(position);
                if (null != mAddressParam.searchCallback && poi != null) {
                    mAddressParam.searchCallback.onItemClick(getApplication(), poi, mAddressParam.addressType);
                }
                Intent intent = new Intent();
                intent.putExtra(COLLECTION_SELECTED, poi);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }


            public void onHomeAndCompanyDelete(int childAddrType, int type) {
                if (mCollectionPresenter != null) {
                    mCollectionPresenter.deleteHomeAndCompanyAddress(childAddrType, type);
                }
            }


            // Closes each currently attached row that is a CommonAddressItem or
            // HomeAndCompanyItem; views outside the RecyclerView's attached children are not
            // reached.
            public void onExpandView() {
                if (mCollectionListView == null) {
                    return;
                }
                int childCount = mCollectionListView.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View child = mCollectionListView.getChildAt(i);
                    if (child instanceof CommonAddressItem) {
                        ((CommonAddressItem) child).close();
                    } else if (child instanceof HomeAndCompanyItem) {
                        ((HomeAndCompanyItem) child).close();
                    }
                }
            }


            // Only records tracking; nothing is deleted here.
            public void onLeftIconDeleteClick(int position, RpcPoi poi) {
                if (poi != null && poi.base_info != null) {
                    AddressTrack.trackSelfDrivingFavouritePreDelCK(mAddressParam, poi.base_info.poi_id, poi.base_info.displayname, poi.base_info.address, position);
                }
            }


            // Opens the bottom dialog in mode 1 for an ordinary favourite: the top button does
            // nothing, the center button deletes and the bottom one only closes.
            public void onMoreClick(int position, RpcPoi rpcPoi) {
                if (mBottomDialog != null && mBottomDialog.isShow()) {
                    mBottomDialog.dismiss();
                }
                mBottomDialog = new CollectionBottomDialog();
                mBottomDialog.showDialog(CollectionActivity.this, 1);
                mBottomDialog.setOnOptionalListener(new CollectionBottomDialog.OnOptionalListener() {
                    @Override
                    public void onTopBtnClick() {

                    }

                    @Override
                    public void onCenterBtnClick() {
                        // Same ordering as onDeleteClick: the index is saved before the delete
                        // request so deleteItem removes the right row.
                        mToBeDeletePosition = position;
                        if (mCollectionPresenter != null && rpcPoi != null && rpcPoi.base_info != null) {
                            //删除收藏
                            mCollectionPresenter.deleteCommonAddress(rpcPoi.base_info.poi_id);
                        }
                        if (mBottomDialog != null) {
                            mBottomDialog.dismiss();
                        }
                    }

                    @Override
                    public void onBottomBtnClick() {
                        if (mBottomDialog != null) {
                            mBottomDialog.dismiss();
                        }
                    }
                });
            }


            // Opens the bottom dialog in mode 0 for a home or company row: the top button changes
            // the address, the center one deletes it and the bottom one only closes.
            public void onHomeAndCompanyMoreClick(View view, int position) {
                if (mBottomDialog != null && mBottomDialog.isShow()) {
                    mBottomDialog.dismiss();
                }
                RpcPoi itemData = mAdapter.getItem(position);
                if (itemData == null) {
                    return;
                }
                mBottomDialog = new CollectionBottomDialog();
                mBottomDialog.showDialog(CollectionActivity.this, 0);
                mBottomDialog.setOnOptionalListener(new CollectionBottomDialog.OnOptionalListener() {

                    @Override
                    public void onTopBtnClick() {
                        // Taps that isFastClick treats as too quick are dropped, so a double tap
                        // does not open the search twice.
                        if (PoiSelectUtils.isFastClick()) {
                            return;
                        }
                        if (itemData.base_info == null) {
                            return;
                        }
                        // The request code comes from srctag ("home" gives 3004, anything else
                        // 3005), while addressType comes from the row position, 1 giving 3 and any
                        // other position 4; for example position 2 with srctag "company" gives
                        // code 3005 and type 4.
                        int requestCode = "home".equals(itemData.base_info.srctag) ? UPDATE_HOME_COMMON_ADDRESS : UPDATE_COMPANY_COMMON_ADDRESS;
                        int addressType = position == 1 ? 3 : 4;
                        goToRec(requestCode, addressType);
                        if (mBottomDialog != null) {
                            mBottomDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCenterBtnClick() {
                        if (PoiSelectUtils.isFastClick()) {
                            return;
                        }
                        if (itemData.base_info == null || getPresenter() == null) {
                            return;
                        }
                        // Both values come from srctag: "home" gives addressType 3 and type 1, and
                        // anything else gives 4 and 2.
                        int addressType = "home".equals(itemData.base_info.srctag) ? 3 : 4;
                        int type = "home".equals(itemData.base_info.srctag) ? 1 : 2;
                        // 删除家和公司管理地址
                        if (mCollectionPresenter != null) {
                            mCollectionPresenter.deleteHomeAndCompanyAddress(addressType, type);
                        }
                        if (mBottomDialog != null) {
                            mBottomDialog.dismiss();
                        }
                    }

                    @Override
                    public void onBottomBtnClick() {
                        if (mBottomDialog != null) {
                            mBottomDialog.dismiss();
                        }
                    }
                });
            }


            // Unchecking any row clears the select-all mark and refreshes the count from the
            // adapter.
            public void onDeleteUnCheck(int position, RpcPoi poi) {
                if (mDeleteBar != null) {
                    mDeleteBar.updateSelectAll(false);
                    mDeleteBar.updateDeleteNum(mAdapter.getSelectDelItemSize());
                }
            }


            // Checking a row refreshes the count and turns select-all on only when the adapter
            // reports every row selected; it never turns it off here.
            public void onDeleteChecked(int position, RpcPoi poi) {
                if (mDeleteBar != null) {
                    mDeleteBar.updateDeleteNum(mAdapter.getSelectDelItemSize());
                    if (mAdapter.isSelectAll()) {
                        mDeleteBar.updateSelectAll(true);
                    }
                }
            }


            public void onHomeAndCompanyChecked(View view, int position) {
                if (mDeleteBar != null) {
                    mDeleteBar.updateDeleteNum(mAdapter.getSelectDelItemSize());
                    if (mAdapter.isSelectAll()) {
                        mDeleteBar.updateSelectAll(true);
                    }
                }
            }


            public void onHomeAndCompanyUnCheck(View view, int position) {
                if (mDeleteBar != null) {
                    mDeleteBar.updateDeleteNum(mAdapter.getSelectDelItemSize());
                    mDeleteBar.updateSelectAll(false);
                }
            }
        });

        // The adapter is attached only after its listener is set, so no row event can arrive
        // without a handler.
        mCollectionListView.setAdapter(mAdapter);

        mDeleteBar = (CollectionDeleteBar) findViewById(R.id.cdb_collect_delete_bar);
        mDeleteBar.setDeleteBarListener(new CollectionDeleteBar.DeleteBarListener() {

            public void onSelectAll() {
                // The count is read back from the adapter rather than assumed from the list size.
                mAdapter.selectAllForBatchDel();
                mDeleteBar.updateDeleteNum(mAdapter.getSelectDelItemSize());
            }


            // After deselecting everything, the count is set to 0 directly instead of being read
            // back.
            public void onSelectAllCancel() {
                mAdapter.deselectAllForBatchDel();
                mDeleteBar.updateDeleteNum(0);
            }


            public void onDeleteItems() {
                // Nothing is deleted until the user confirms; cancel only closes the dialog.
                final CollectConfirmDialog collectConfirmDialog = new CollectConfirmDialog(CollectionActivity.this);
                collectConfirmDialog.setOnDialogClickListener(new CollectConfirmDialog.OnDialogListener() {

                    public void onCancel() {
                        collectConfirmDialog.dismiss();
                    }


                    public void onDelete() {
                        // The selected rows are read from the adapter and passed to the presenter
                        // before editing ends below.
                        List<RpcPoi> toBeDeleteList = mAdapter.getToBeDeleteList();
                        mCollectionPresenter.deleteBatchAddress(toBeDeleteList);
                        collectConfirmDialog.dismiss();

                        // 更改状态
                        editComplete();
                        // Returns the title bar to its Edit state as mCancelListener does, but
                        // without the finish tracking.
                        setTitleBarRightBtn(getString(R.string.address_edit), mEditListener);
                        setToggleButtonVisibility(View.VISIBLE);
                    }
                });
                collectConfirmDialog.show();

            }
        });

        //是否是弹编辑框
        if (isEditingModel()) {
            if (mAddressParam.isEditingFavourite) {
                setTitleBarRightBtn(getString(R.string.address_cancel), mCancelListener);
                setToggleButtonVisibility(View.GONE);
                editing();
            } else {
                setTitleBarRightBtn(getString(R.string.address_edit), mEditListener);
                setToggleButtonVisibility(View.VISIBLE);
            }
        } else {
            setTitleBarRightBtn(getString(R.string.address_edit), mEditListener);
            setToggleButtonVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        // The back button records tracking, then closes through the overridden finish.
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//  名称：常用地址   安卓：点击顶部返回按钮
                AddressTrack.trackSelfDrivingFavouriteBackCK(mAddressParam);
                finish();
            }
        });
        rightBtn = (TextView) findViewById(R.id.right_btn_collection);
        // The right button starts disabled; setTitleBarRightBtnEnabled is what turns it on.
        rightBtn.setEnabled(false);
    }

    /**
     * The right title button swaps between this listener and mCancelListener: Edit enters editing,
     * hides the cloud toggle and becomes Cancel.
     */
    private View.OnClickListener mEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // 名称：常用地址     安卓：点击编辑
            AddressTrack.trackSelfDrivingFavouriteDelCK(mAddressParam);
            setTitleBarRightBtn(getString(R.string.address_cancel), mCancelListener);
            setToggleButtonVisibility(View.GONE);
            editing();
        }
    };

    /**
     * Cancel leaves editing, shows the toggle again and turns the button back into Edit.
     */
    private View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //名称：常用地址     安卓：点击完成
            AddressTrack.trackSelfDrivingFavouriteFinishCK(mAddressParam);
            setTitleBarRightBtn(getString(R.string.address_edit), mEditListener);
            setToggleButtonVisibility(View.VISIBLE);
            editComplete();
        }
    };

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // Only starts the request; the list arrives later through updateCommonAddress and the
        // show* methods.
        mCollectionPresenter.requestCommonAddress();
    }

    @Override
    public void finish() {
        super.finish();
        // Every normal close plays the bottom slide-out animation; the early close in onCreate
        // bypasses this.
        this.overridePendingTransition(0, R.anim
                .poi_one_address_bottom_out);
    }

    @Override
    public void editing() {
        if (mAdapter == null) {
            return;
        }
        // mDeleteBar is not null-checked; it is set in initViews, which runs before any call here.
        mDeleteBar.show();
        mAdapter.setEditingAction();
    }

    @Override
    public void editComplete() {
        if (mAdapter == null) {
            return;
        }
        mDeleteBar.hide();
        mAdapter.setEditComplete();
    }

    @Override
    public void deleteItem() {
        if (mAdapter.getData() == null) {
            //直接显示无收藏view
            showNoCollectionView();
            return;
        }
        // Removes by the index stored in mToBeDeletePosition, not by poi id; with rows [A, B, C]
        // and position 1, B is removed.
        mAdapter.getData().remove(mToBeDeletePosition);
        mAdapter.notifyDataSetChanged();

        // An empty list switches to the no-collection view, and exactly one row left switches to
        // the content view; any other size leaves the current view as it is.
        if (CollectionUtil.isEmpty(mAdapter.getData())) {
            //直接显示无收藏view
            showNoCollectionView();
        } else if (mAdapter.getData().size() == 1) {
            showContentView();
        }
    }

    @Override
    public void deleteItems() {
        if (mAdapter.getData() == null) {
            //直接显示无收藏view
            showNoCollectionView();
            return;
        }
        // A row is removed only if it has a non-empty poi_id and appears in the adapter's
        // selection list, with contains comparing by equals; rows without a poi_id are kept.
        List<RpcPoi> toBeDeleteList = mAdapter.getToBeDeleteList();
        Iterator<RpcPoi> iter = mAdapter.getData().iterator();
        while (iter.hasNext()) {
            RpcPoi poi = iter.next();
            if (poi != null && poi.base_info != null && !TextUtils.isEmpty(poi.base_info.poi_id) && toBeDeleteList.contains(poi)) {
                iter.remove();
            }
        }
        mAdapter.notifyDataSetChanged();

        if (CollectionUtil.isEmpty(mAdapter.getData())) {
            //直接显示无收藏view
            showNoCollectionView();
        } else if (mAdapter.getData().size() == 1) {
            showContentView();
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        if (mAdapter == null) {
            return;
        }
        // The position is ignored, and the whole list is redrawn.
        mAdapter.notifyDataSetChanged();
    }

    public ICollectionPresenter getPresenter() {
        return mCollectionPresenter;
    }

    @Override
    public void updateCommonAddress(List<RpcPoi> favouriteList) {

        mCollectionList = favouriteList;
        if (mAdapter == null) {
            return;
        }

        // The adapter receives the same list object this page keeps in mCollectionList.
        mAdapter.setNewData(mCollectionList);
        //是不是没有可编辑地址了
        if (isEditingModel() && mAddressParam.isEditingFavourite) {
            boolean allEmpty = true;
            for (RpcPoi currentPoi : mCollectionList) {
                if (currentPoi != null && currentPoi.base_info != null) {
                    // An entry with null base_info is skipped and does not count as editable.
                    if (!TextUtils.isEmpty(currentPoi.base_info.displayname)) {
                        allEmpty = false;
                        break;
                    }
                }
            }
            if (allEmpty) {
                setTitleBarRightBtn(getString(R.string.address_edit), mEditListener);
                setToggleButtonVisibility(View.VISIBLE);
                editComplete();
            }
        }

        try {
            //是不是需要显示灰度法律Toast
            if (0 < mAddressParam.selectTime) {
                String lawConfString = ApolloUtil.INSTANCE.grayMapLawToast();
                if (!TextUtils.isEmpty(lawConfString)) {
                    JSONObject lawJson = new JSONObject(lawConfString);
                    String msg = lawJson.getString(String.valueOf(mAddressParam.selectTime));
                    if (!TextUtils.isEmpty(msg)) {
                        SelfDrivingProvider.getToastProvider().showShortCompletedToast(msg);
                    }
                }
                // Resetting to 0 here and in the CollectionManager singleton means the toast is
                // shown once per selectTime value.
                mAddressParam.selectTime = 0;
                CollectionManager.Companion.getInstance().setSelectTime(mAddressParam.selectTime);
            }
        } catch (Exception e) {
            PoiBaseLog.e(TAG, "Exception:" + e.toString());
        }
    }

    @Override
    public void showProgressView() {
        // Each show* method leaves exactly one of the progress, list and empty panels visible.
        mEmptyView.setVisibility(View.GONE);
        mCollectionListView.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoCollectionView() {
        // Empty text hides the right title button and clears its listener, so Edit cannot be
        // tapped with nothing to edit.
        setTitleBarRightBtn("", mEditListener);

        mProgressLayout.setVisibility(View.GONE);
        mCollectionListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(getString(R.string.address_collection_no_result_text));
    }

    @Override
    public void showCollectionErrorView(String errorMsg) {
        mProgressLayout.setVisibility(View.GONE);
        mCollectionListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(errorMsg);
    }

    @Override
    public void showContentView() {
        mProgressLayout.setVisibility(View.GONE);
        mCollectionListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public boolean isActive() {
        // The presenter can use this to skip view updates once the page is finishing.
        return !isFinishing();
    }

    @Override
    public void showCompleteToast(int stringId) {
        SelfDrivingProvider.getToastProvider().showShortCompletedToast(getResources().getString(stringId));
    }

    @Override
    public void showErrorToast(int stringId) {
        SelfDrivingProvider.getToastProvider().showShortErrorToast(getResources().getString(stringId));
    }

    /**
     * The button is shown only when the text is non-empty and a listener is given; otherwise it is
     * hidden, its text is cleared and its listener removed.
     */
    public void setTitleBarRightBtn(String rightText, View.OnClickListener rightListener) {
        if (rightBtn != null) {
            if (!TextUtils.isEmpty(rightText) && rightListener != null) {
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText(rightText);
                rightBtn.setOnClickListener(rightListener);
            } else {
                rightBtn.setVisibility(View.GONE);
                rightBtn.setText("");
                rightBtn.setOnClickListener(null);
            }
        }
    }

    @Override
    public void setTitleBarRightBtnEnabled(boolean isEnbaled) {
        if (rightBtn != null) {
            rightBtn.setEnabled(isEnbaled);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAddressParam != null) {
            // Removes the search callback that goToRec registers under the same openAddressKey.
            SearchCallbackProvider.INSTANCE.removeSearchCallback(mAddressParam.openAddressKey);
        }
        if (mBottomDialog != null && mBottomDialog.isShow()) {
            mBottomDialog.dismiss();
        }
    }

    /**
     * 返回时应该提供手动埋点
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Records page entry by hand when returning from the search page, paired with
        // manualPageExit in goToRec.
        manualPageEnter();
    }

    @Override
    public String getReferPageId() {
        // Falls back to an empty string when there is no param.
        if (mAddressParam != null) {
            return mAddressParam.lastPageId;
        }
        return "";
    }

    @Override
    public String getPageId() {
        return "favorites";
    }

    /**
     * Receives results from the search page opened by goToRec; a result with no address or no
     * currentPoi is ignored.
     */
    private ISearchCallback collectionResult = new ISearchCallback() {
        public void onSearchFinished(com.sdk.poibase.model.search.SearchResult result) {
            if (result != null && result.address != null && result.address.currentPoi != null) {
                PoiBaseLog.i(TAG, "onSearchFinished SearchResult:" + result.toString());
                // 3001 adds a favourite; 3002 and 3003 add home (3) or company (4) with the last
                // argument true, while 3004 and 3005 change them with it false. For example, 3003
                // becomes type 4 with true.
                if (ADD_COMMON_ADDRESS == result.requestCode) {
                    mCollectionPresenter.addCommonAddress(result.address.currentPoi);
                } else if (ADD_HOME_COMMON_ADDRESS == result.requestCode || ADD_COMPANY_COMMON_ADDRESS == result.requestCode) {
                    if (mCollectionPresenter != null) {
                        mCollectionPresenter.updateHomeAndCompanyAddress(result.address.currentPoi,
                                (ADD_HOME_COMMON_ADDRESS == result.requestCode) ? 3 : 4, null, true);
                    }
                } else if (UPDATE_HOME_COMMON_ADDRESS == result.requestCode || UPDATE_COMPANY_COMMON_ADDRESS == result.requestCode) {
                    if (mCollectionPresenter != null) {
                        mCollectionPresenter.updateHomeAndCompanyAddress(result.address.currentPoi,
                                (UPDATE_HOME_COMMON_ADDRESS == result.requestCode) ? 3 : 4, null, false);
                    }
                }
            }
        }

        @Override
        public void onSearchCreateView() {

        }

        @Override
        public void onSearchDestroyView() {
        }
    };


    /**
     * 点击tab进入一级以及更改目前家和公司的地址
     */
    private void goToRec(int requestCode, int addressType) {
        try {
            if (mAddressParam != null) {
                String searchHint = getResources().getString(R.string.infor_rec_input_hint_address);
                // Type 3 uses the home hint and 4 the company hint; any other type keeps the
                // general address hint.
                switch (addressType) {
                    case 3:
                        searchHint = getResources().getString(
                                R.string.address_input_home_hint);
                        break;
                    case 4:
                        searchHint = getResources().getString(
                                R.string.address_input_company_hint);
                        break;
                    default:
                        break;
                }
                mAddressParam.searchHint = searchHint;
                mAddressParam.isShowLocation = false;
                mAddressParam.isShowCollection = false;
                mAddressParam.addressType = addressType;
                mAddressParam.requestCode = requestCode;
                // 家和公司输入父页面，在选中/者常用地址后直接关闭页面
                mAddressParam.isClosePage = true;
                mAddressParam.isActivityMode = true;

                //目前这里，通过原生的方法进入不支持语音助手
                mAddressParam.isSupportVoiceAssistant = false;
            }
            // The callback is registered before the search starts, so its result reaches
            // collectionResult; onDestroy removes it again.
            SearchCallbackProvider.INSTANCE.setSearchFinished(mAddressParam.openAddressKey, collectionResult);
            // Only the copy gets lastPageId "favorites", which the search page reads as its
            // referring page.
            AddressParam param = ParamsUtil.clone(mAddressParam);
            param.lastPageId = "favorites";
            DidiAddressApiFactory.createDidiAddress(getApplicationContext()).searchAddress(this, param, null, null, null, requestCode, false);
            // Records page exit by hand, paired with manualPageEnter in onActivityResult; any
            // exception in this method is caught and ignored, leaving the page unchanged.
            manualPageExit();
        } catch (Exception e) {
        }
    }

    /**
     * 是否是弹出编辑框
     */
    private boolean isEditingModel() {
        if (mAddressParam != null) {
            // True only when favouritePageModel equals "editing_favourite"; it reflects how the
            // page was opened, not whether editing is active right now.
            return mAddressParam.favouritePageModel.equals("editing_favourite");
        }
        return false;
    }

    /**
     * 设置云同步按钮显示或隐藏
     */
    public void setToggleButtonVisibility(int visible) {
        if (mToggleLayout != null) {
            // Does nothing if the toggle layout is not set yet.
            mToggleLayout.setToggleButtonVisibility(visible);
        }
    }

    /**
     * 更新toggleButton的状态
     */
    @Override
    public void updateCloudSyncButton(boolean b) {
        if (mToggleLayout == null) {
            return;
        }
        // Passes the sync state together with a select param built from the current mAddressParam.
        mToggleLayout.setToggleButtonState(b, ParamUtil.getPoiSelectParamFromAddressParam(mAddressParam));
    }

}
