/*
 * Feeds a RecyclerView of saved places from a list of RpcPoi, choosing a row view for each entry
 * from its base_info.srctag. Each row is bound either in normal mode, with expand, delete, update,
 * guess-address and add listeners, or in batch-delete mode, where tapping a row toggles it in a
 * shared CollectionBatchDeleteHelper. Row actions go to an OnItemClickListener the caller sets,
 * and a few go to the presenter of the hosting CollectionActivity. The list is replaced with
 * setNewData, grown with addData or cleared with resetData. setEditingAction and setEditComplete
 * flip the mode flag and rebind every row, while the select-all helpers and isSelectAll compare
 * the helper's selection with counts read from CollectionManager.
 */
package com.didi.address.collection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.address.R;
import com.didi.address.collection.CollectionActivity;
import com.didi.address.collection.CollectionBatchDeleteHelper;
import com.didi.address.collection.CollectionManager;
import com.didi.address.collection.interfaces.OnExpendListener;
import com.didi.address.collection.presenter.CollectionPresenter;
import com.didi.address.collection.presenter.ICollectionPresenter;
import com.didi.address.collection.widget.AddCommonAddressItem;
import com.didi.address.collection.widget.CommonAddressItem;
import com.didi.address.collection.widget.CommonAddressTitleItem;
import com.didi.address.collection.widget.HomeAndCompanyItem;
import com.didi.address.fastframe.CollectionUtil;
import com.didi.address.util.AddressTrack;
import com.didi.address.util.PoiSelectUtils;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnExpendListener so that rows can report an expansion, which onExpend passes on to
 * the caller's listener as onExpandView.
 */
public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnExpendListener {
    private static final String TAG = "CollectionAdapter";

    /**
     * View-type codes returned by getItemViewType. onCreateViewHolder has no branch of its own for
     * TYPE_ADD_TRAVEL_MODEL; it reaches the add-address row through the final else.
     */
    private static final int TYPE_COMMON_ADDRESS = 0;
    private static final int TYPE_ADD_TRAVEL_MODEL = 1;
    private static final int TYPE_HOME_AND_COMPANY = 2;
    private static final int TYPE_COMMON_ADDRESS_TITLE = 4;

    protected Context mContext;
    /**
     * Backing list for every position lookup. setNewData stores the caller's list reference
     * itself, so addData and resetData change that same list.
     */
    protected List<RpcPoi> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Passed to every AddressTrack call. The home/company drag click also reads it to stop opening
     * a place while favouritePageModel is "editing_favourite".
     */
    private AddressParam mAddressParam;

    // 收藏点批量删除模式
    private boolean isShowDeleteIcon = false;
    /**
     * Holds the rows picked in batch-delete mode. It is reset on entering edit mode and by both
     * select-all helpers, and its size is what getSelectDelItemSize and isSelectAll report.
     */
    private CollectionBatchDeleteHelper mBatchDeleteHelper = new CollectionBatchDeleteHelper();

    public CollectionAdapter(Context context, AddressParam addressParam) {
        mContext = context;
        mAddressParam = addressParam;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_COMMON_ADDRESS) {
            return new CommonAddressHolder(new CommonAddressItem(mContext));
        } else if (viewType == TYPE_HOME_AND_COMPANY) {
            return new HomeAndCompanyHolder(new HomeAndCompanyItem(mContext));
        } else if (viewType == TYPE_COMMON_ADDRESS_TITLE) {
            return new CommonAddressTitleHolder(new CommonAddressTitleItem(mContext));
        } else {
            return new AddCommonAddressHolder(new AddCommonAddressItem(mContext));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position outside the list, or a null entry, returns without binding, so a recycled
        // holder keeps whatever it showed before.
        if (mData == null || position < 0 || position >= mData.size() ) {
            return;
        }
        RpcPoi info = mData.get(position);
        if (info == null) {
            return;
        }
        // Title holders match none of these branches and get no binding; they show the
        // CommonAddressTitleItem exactly as it was constructed.
        if (holder instanceof CommonAddressHolder) {
            setOthersCommonAddressData(holder, position);

        } else if (holder instanceof HomeAndCompanyHolder) {
            setHomeAndCompanyData(holder, position, info);

        } else if (holder instanceof AddCommonAddressHolder) {
            setAddCommonData(holder, position);

        }
    }

    /**
     * Shows the add row only while CollectionManager's collection list is empty, so it acts as an
     * empty-state prompt. The position argument is not used.
     */
    private void setAddCommonData(RecyclerView.ViewHolder holder, int position) {
        AddCommonAddressItem addCommonAddressItem =
                ((AddCommonAddressItem) holder.itemView);
        List<RpcPoi> list = CollectionManager.Companion.getInstance().getCollectionList();
        boolean isEmpty = CollectionUtil.isEmpty(list);
        addCommonAddressItem.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds a home or company row in three stages. It first picks the suggestion and the title and
     * spacer visibility from srctag and poi_id, then reports an exposure to AddressTrack. Finally
     * it either wires the batch-delete toggle and returns early, or wires the normal-mode
     * listeners. The listeners capture position and info at bind time.
     */
    private void setHomeAndCompanyData(RecyclerView.ViewHolder holder, int position, final RpcPoi info) {
        final HomeAndCompanyItem homeAndCompanyAddress =
                (HomeAndCompanyItem) holder.itemView;
        // The suggested home and company places are read once per bind, and the guess-address
        // click below reuses these same objects.
        RpcPoi guessCompanyAddressParams = CollectionManager.Companion.getInstance().getCompanyGuessAddressParams();
        RpcPoi guessHomeAddressParams = CollectionManager.Companion.getInstance().getHomeGuessAddressParams();

        // 是否为猜你想去地址
        boolean isGuessAddress = false;
        // 是否显示"其他收藏点"标题
        int others = View.VISIBLE;
        // 是否显示空View
        int spaceView = View.VISIBLE;
        String itemType = "";
        // 无收藏点
        if (info.base_info == null) {
            homeAndCompanyAddress.setGuessAddress(guessHomeAddressParams);
            homeAndCompanyAddress.setGuessAddress(guessCompanyAddressParams);
            others = View.GONE;
            spaceView = View.GONE;
            isGuessAddress = true;
        } else {
            // 是公司收藏点
            if ("company".equals(info.base_info.srctag)) {
                itemType = "company";
                spaceView = View.VISIBLE;
                // 已填写公司收藏点
                if (!TextUtils.isEmpty(info.base_info.poi_id)) {
                    homeAndCompanyAddress.setGuessAddress(null);
                    isGuessAddress = false;
                } else {
                    if (guessCompanyAddressParams != null
                            && guessCompanyAddressParams.base_info != null
                            && !TextUtils.isEmpty(guessCompanyAddressParams.base_info.poi_id)) {
                        homeAndCompanyAddress.setGuessAddress(guessCompanyAddressParams);
                        others = View.VISIBLE;
                        isGuessAddress = true;
                    } else {
                        homeAndCompanyAddress.setGuessAddress(null);
                    }
                }
            } else {
                others = View.GONE;
                spaceView = View.GONE;
            }
            // 是家收藏点
            if ("home".equals(info.base_info.srctag)) {
                itemType = "home";
                // 已填写家收藏点
                if (!TextUtils.isEmpty(info.base_info.poi_id)) {
                    homeAndCompanyAddress.setGuessAddress(null);
                    isGuessAddress = false;
                } else {
                    if (guessHomeAddressParams != null
                            && guessHomeAddressParams.base_info != null
                            && !TextUtils.isEmpty(guessHomeAddressParams.base_info.poi_id)) {
                        homeAndCompanyAddress.setGuessAddress(guessHomeAddressParams);
                        isGuessAddress =true;
                    } else {
                        homeAndCompanyAddress.setGuessAddress(null);
                    }
                }
            }
        }

        // In batch-delete mode, a row whose displayname is empty is marked not selectable. Outside
        // that mode every row stays enabled.
        boolean isBatchDeleteEnable = true;
        if (info != null && info.base_info != null &&
                TextUtil.isEmpty(info.base_info.displayname) &&
                isShowDeleteIcon()) {
            isBatchDeleteEnable = false;
        }
        // isGuessAddress is sent as 1 or 0. itemType stays empty when base_info is null or when
        // srctag is neither home nor company.
        AddressTrack.trackRecHomeAndCompanySW(mAddressParam, isGuessAddress? 1 : 0, itemType);
        homeAndCompanyAddress.setShowOthersAddressTitle(others);
        homeAndCompanyAddress.setShowSpaceView(spaceView);
        homeAndCompanyAddress.setCommonAddress(info);
        // Only a row with a saved poi_id can expand. The same flag decides whether the helper's
        // selection is shown in batch-delete mode, so an empty home or company row never appears
        // selected.
        boolean expandable = info.base_info != null && !TextUtil.isEmpty(info.base_info.poi_id);
        homeAndCompanyAddress.setExpandable(expandable);
        if(isShowDeleteIcon()) {
            homeAndCompanyAddress.switchToBatchDeleteMode(isBatchDeleteEnable,
                    expandable? mBatchDeleteHelper.isSelect(info) : false);
        } else {
            homeAndCompanyAddress.switchToNormalMode();
        }
        // In batch-delete mode the row is locked: expansion, the suggestion and the other
        // listeners are cleared, and the drag area becomes a selection toggle. The return below
        // keeps the normal-mode listeners from being attached.
        if (isShowDeleteIcon()) {
            homeAndCompanyAddress.setExpandable(false);
            RpcPoi guessAddressParams = null;
            homeAndCompanyAddress.setGuessAddress(guessAddressParams);
            homeAndCompanyAddress.setOnExpendListener(null);
            homeAndCompanyAddress.setDeleteClickListener(null);
            homeAndCompanyAddress.setUpdateClickListener(null);
            homeAndCompanyAddress.setUpdateClickListener(null);
            homeAndCompanyAddress.setOnClickGuessAddress(null);
            homeAndCompanyAddress.setMoreClickListener(null);
            if(!isBatchDeleteEnable) {
                homeAndCompanyAddress.setDragClickListener(null);
            }
            homeAndCompanyAddress.setDragClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with no saved place cannot be picked. The helper, the row's selected
                    // state and the listener are updated together so that the selection count and
                    // the UI agree.
                    if (info.base_info == null || TextUtils.isEmpty(info.base_info.poi_id)) {
                        return;
                    }
                    if (homeAndCompanyAddress.isBatchDeleteSelected()) {
                        mBatchDeleteHelper.deselect(info);
                        homeAndCompanyAddress.setBatchDeleteSelected(false);
                        mOnItemClickListener.onHomeAndCompanyUnCheck(v, position);
                    } else {
                        mBatchDeleteHelper.select(info);
                        homeAndCompanyAddress.setBatchDeleteSelected(true);
                        mOnItemClickListener.onHomeAndCompanyChecked(v, position);
                    }
                }
            });
            return;
        }
        // In normal mode the adapter receives the row's expansion events and passes them on in
        // onExpend.
        homeAndCompanyAddress.setOnExpendListener(this);

        homeAndCompanyAddress.setDragClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored while PoiSelectUtils.isFastClick() reports a rapid repeat. The
                // delete, update, add and guess listeners below use the same guard.
                if (PoiSelectUtils.isFastClick()) {
                    return;
                }
                // 已展开item
                if (homeAndCompanyAddress.isExpanded()) {
                    homeAndCompanyAddress.close();
                    return;
                }
                // 未展开的删除模式下可展开
                if (homeAndCompanyAddress.getDeleteState()) {
                    homeAndCompanyAddress.expand();
                    return;
                }

                // Order matters: an open row is closed and a row in delete state is expanded
                // before a tap can start adding or opening a place.
                if (info.base_info == null) {
                    return;
                }
                if (TextUtils.isEmpty(info.base_info.poi_id)) {
                    // The locationType and showType pair is chosen by adapter position alone, not
                    // by srctag: position 1 gets the home request and type 3, and any other position
                    // gets the company request and type 4, so the home row is expected to sit at
                    // position 1.
                    int locationType = position == 1 ? CollectionActivity.ADD_HOME_COMMON_ADDRESS : CollectionActivity.ADD_COMPANY_COMMON_ADDRESS;
                    int showType = position == 1 ? 3 : 4;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClickToRec(locationType, showType);
                    }
                    // Tracking also picks its label by position, and sends an empty id and zero
                    // coordinates because no place is saved yet.
                    String type = position == 1 ? "home" : "company";
                    AddressTrack.trackHomeAndCompanyCK(mAddressParam, type, "", 0.0, 0.0, "");
                } else {
                    // With a saved place the tap opens it, except when favouritePageModel is
                    // "editing_favourite"; there it returns before tracking as well. If no
                    // listener is set, only the tracking runs.
                    if (mOnItemClickListener != null) {
                        if (mAddressParam != null &&
                                mAddressParam.favouritePageModel.equals("editing_favourite")) {
                            return;
                        }
                        mOnItemClickListener.onHomeAndCompanyClickToPoi(v, position);
                    }
                    String type = position == 1 ? "home" : "company";
                    AddressTrack.trackHomeAndCompanyCK(mAddressParam, type, info.base_info.poi_id, info.base_info.lat, info.base_info.lng, info.base_info.displayname);
                }
            }
        });

        homeAndCompanyAddress.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PoiSelectUtils.isFastClick()) {
                    return;
                }
                if (info.base_info == null) {
                    return;
                }
                // The presenter is not used afterwards. Fetching it only stops the delete when the
                // context is not a CollectionActivity or the activity returns no presenter.
                ICollectionPresenter presenter = getPresenter();
                if (presenter == null) {
                    return;
                }

                // The defaults are the company pair; a home srctag switches to showType 3 and type
                // 1. For example, srctag "company" sends onHomeAndCompanyDelete(4, 2).
                int showType = 4;
                int type = 2;
                if ("home".equals(info.base_info.srctag)) {
                    showType = 3;
                    type = 1;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onHomeAndCompanyDelete(showType, type);
                }
                String t = "home";
                if (!"home".equals(info.base_info.srctag)) {
                    t = "company";
                }
                AddressTrack.trackDeleteHomeAndCompanyCK(mAddressParam, t, info.base_info.poi_id, info.base_info.lat, info.base_info.lng);
            }
        });

        homeAndCompanyAddress.setUpdateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PoiSelectUtils.isFastClick()) {
                    return;
                }
                if(info.base_info == null) {
                    return;
                }
                // The first argument comes from srctag but the second from position. For example,
                // a home row at position 1 sends (UPDATE_HOME_COMMON_ADDRESS, 3), and a company
                // row at position 2 sends (UPDATE_COMPANY_COMMON_ADDRESS, 4).
                int showType;
                if ("home".equals(info.base_info.srctag)) {
                    showType = CollectionActivity.UPDATE_HOME_COMMON_ADDRESS;
                } else {
                    showType = CollectionActivity.UPDATE_COMPANY_COMMON_ADDRESS;
                }

                int type = position == 1 ? 3 : 4;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClickToRec(showType, type);
                }
                String t = "home";
                if (!"home".equals(info.base_info.srctag)) {
                    t = "company";
                }
                AddressTrack.trackUpdateHomeAndCompanyCK(mAddressParam, t, info.base_info.poi_id, info.base_info.lat, info.base_info.lng);
            }
        });
        // Adds a new common place. The tap is tracked before the limit check, so a tap refused
        // with the limit toast is still tracked. When getUpToCommonMaxCnt returns 1, the toast
        // shows and no request is made; otherwise onClickToRec receives ADD_COMMON_ADDRESS and
        // 900.
        homeAndCompanyAddress.setOnAddCommonData(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PoiSelectUtils.isFastClick()) {
                    return;
                }
                AddressTrack.trackAddCollectionCK(mAddressParam);
                CollectionManager.Companion.getInstance()
                        .getCollectionList();
                int canAdd = CollectionManager.Companion.getInstance().getUpToCommonMaxCnt();
                if (canAdd == 1) {
                    ToastHelper.showShortInfo(mContext, R.string.info_realtime_collect_limit_text);
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClickToRec(CollectionActivity.ADD_COMMON_ADDRESS,
                            900);
                }
            }
        });

        // Accepting the suggestion saves the guess captured at bind time through the presenter, as
        // the home place with 3 or the company place with 4. On success the suggestion is cleared
        // from this row view; on failure it stays.
        homeAndCompanyAddress.setOnClickGuessAddress(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PoiSelectUtils.isFastClick()) {
                    return;
                }
                ICollectionPresenter presenter = getPresenter();
                if (presenter == null) {
                    return;
                }
                CollectionPresenter.OnUpdateHomeAndCompanyCallback callback = new CollectionPresenter.OnUpdateHomeAndCompanyCallback() {
                    @Override
                    public void onSuccess() {
                        homeAndCompanyAddress.setGuessAddress(null);
                    }

                    @Override
                    public void onFail() {

                    }
                };
                if (getPresenter() != null) {
                    if ("home".equals(info.base_info.srctag)) {
                        getPresenter().updateHomeAndCompanyAddress(guessHomeAddressParams, 3, callback, true);
                    } else if ("company".equals(info.base_info.srctag)) {
                        getPresenter().updateHomeAndCompanyAddress(guessCompanyAddressParams, 4, callback, true);
                    }
                }
                // A srctag that is neither home nor company sends no update above but is still
                // tracked here as company.
                String type = "home".equals(info.base_info.srctag) ? "home" : "company";
                AddressTrack.trackRecHomeAndCompanyCK(mAddressParam, type, info.base_info.poi_id, info.base_info.lat, info.base_info.lng);

            }
        });
        // The more button has no fast-click guard. It closes an open row; otherwise it asks the
        // listener for this row's menu, passing the captured position.
        homeAndCompanyAddress.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeAndCompanyAddress.isExpanded()) {
                    homeAndCompanyAddress.close();
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onHomeAndCompanyMoreClick(v, position);
                }
            }
        });
    }

    /**
     * Returns null when the adapter was built with a context that is not a CollectionActivity,
     * which turns the presenter-based delete and guess actions into no-ops.
     */
    private ICollectionPresenter getPresenter() {
        if (!(mContext instanceof CollectionActivity)) {
            return null;
        }
        CollectionActivity activity = (CollectionActivity) mContext;
        return activity.getPresenter();
    }

    /**
     * Binds an ordinary saved-place row and leaves entries without base_info unbound. Batch-delete
     * mode and normal mode each attach their own click listener to the same drag layout, replacing
     * the earlier one, so a recycled row carries the listener for the current mode.
     */
    private void setOthersCommonAddressData(final RecyclerView.ViewHolder holder,
                                            final int position) {
        RpcPoi info = mData.get(position);
        if (info == null) {
            return;
        }
        final CommonAddressItem item = (CommonAddressItem) holder.itemView;
        if (info.base_info == null) {
            return;
        }
        item.setOnExpendListener(this);
        item.setCommonAddress(info);
        boolean expandable = info.base_info != null && !TextUtil.isEmpty(info.base_info.poi_id);
        item.setExpandable(expandable);
        // The delete state is set before the mode branch. In batch mode expansion is then switched
        // off, and the selection mark comes from the helper, shown only for rows with a poi_id.
        item.setBatchDeleteState(isShowDeleteIcon());
        if (isShowDeleteIcon()) {
            item.setExpandable(false);
            item.setBatchDeleteSelected(expandable?
                    mBatchDeleteHelper.isSelect(info) : false);
            item.setMoreClickListener(null);
            item.setDeleteClickListener(null);
            item.mDragLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.base_info == null || TextUtils.isEmpty(info.base_info.poi_id)) {
                        return;
                    }
                    // Each toggle re-reads mData at the captured position, so the listener
                    // receives whatever entry sits there when the row is tapped.
                    if (mOnItemClickListener != null && mData.get(position) != null) {
                        if (item.isBatchDeleteSelected()) {
                            mBatchDeleteHelper.deselect(info);
                            item.setBatchDeleteSelected(false);
                            mOnItemClickListener.onDeleteUnCheck(position, mData.get(position));
                        } else {
                            mBatchDeleteHelper.select(info);
                            item.setBatchDeleteSelected(true);
                            mOnItemClickListener.onDeleteChecked(position, mData.get(position));
                        }
                    }
                }
            });
        } else {
            item.mDragLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PoiSelectUtils.isFastClick()) {
                        return;
                    }
                    // 已展开item
                    if (item.isExpanded()) {
                        item.close();
                        return;
                    }
                    // 未展开的删除模式下可展开
                    if (item.getDeleteState()) {
                        item.expand();
                        // Expanding a row from its delete state is reported to the listener as a
                        // left-icon delete click for the entry at this position.
                        if (mOnItemClickListener != null && mData.get(position) != null) {
                            mOnItemClickListener.onLeftIconDeleteClick(position, mData.get(position));
                        }
                        return;
                    }
                    // Only a row that is closed and not in delete state reaches the plain item
                    // click.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
            // The delete callback also receives the row's current delete state, so the listener
            // sees whether the row was in that state when tapped.
            item.setDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PoiSelectUtils.isFastClick()) {
                        return;
                    }
                    if (mOnItemClickListener != null && mData.get(position) != null &&
                            mData.get(position).base_info != null) {
                        mOnItemClickListener.onDeleteClick(position, mData.get(position),item.getDeleteState());
                    }
                }
            });
            item.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PoiSelectUtils.isFastClick()) {
                        return;
                    }
                    // As with the drag area, a tap on an open row only closes it, and the menu
                    // request is sent only for an entry with base_info.
                    if (item.isExpanded()) {
                        item.close();
                        return;
                    }
                    if (mOnItemClickListener != null && mData.get(position) != null &&
                            mData.get(position).base_info != null) {
                        mOnItemClickListener.onMoreClick(position, mData.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < mData.size() &&  mData.get(position) != null &&
                mData.get(position).base_info != null) {
            if (mData.get(position).base_info.srctag.equals("home")
                    || mData.get(position).base_info.srctag.equals("company")) {
                return TYPE_HOME_AND_COMPANY;
            } else if (mData.get(position).base_info.srctag.equals("addAddress")) {
                return TYPE_ADD_TRAVEL_MODEL;
            } else if (mData.get(position).base_info.srctag.equals("addTitle")) {
                return TYPE_COMMON_ADDRESS_TITLE;
            }
        }
        return TYPE_COMMON_ADDRESS;
    }

    @Override
    public int getItemCount() {
        // Reports zero until setNewData supplies a list.
        return mData == null ? 0 : mData.size();
    }

    /**
     * These holders only keep the row view cast to its concrete type; the bind methods read
     * holder.itemView and cast it again.
     */
    public static class CommonAddressHolder extends RecyclerView.ViewHolder {

        CommonAddressItem item;

        public CommonAddressHolder(View itemView) {
            super(itemView);
            this.item = (CommonAddressItem) itemView;
        }
    }

    public static class HomeAndCompanyHolder extends RecyclerView.ViewHolder {

        HomeAndCompanyItem item;

        public HomeAndCompanyHolder(View itemView) {
            super(itemView);
            this.item = (HomeAndCompanyItem) itemView;
        }
    }

    /**
     * The title row carries no data, so its holder keeps no field.
     */
    private static class CommonAddressTitleHolder extends RecyclerView.ViewHolder {

        public CommonAddressTitleHolder(View itemView) {
            super(itemView);
        }
    }

    public static class AddCommonAddressHolder extends RecyclerView.ViewHolder {

        AddCommonAddressItem item;

        public AddCommonAddressHolder(View itemView) {
            super(itemView);
            this.item = (AddCommonAddressItem) itemView;
        }
    }

    /**
     * The listeners read this field when tapped, so a listener set after binding still receives
     * events.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onExpend() {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onExpandView();
        }
    }

    public void setNewData(List<RpcPoi> data) {
        // A null argument becomes a fresh empty ArrayList so that addData and resetData can still
        // work on it. Every row is then rebound.
        mData = data == null ? new ArrayList<RpcPoi>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<RpcPoi> data) {
        // Notifies the inserted range starting at the old size. For example, 5 rows plus 3 new
        // ones notify 3 items from position 5.
        mData.addAll(data);
        notifyItemRangeInserted(mData.size() - data.size(), data.size());
        // When the list was empty before the append, this also asks for a full refresh.
        compatibilityDataSizeChanged(data.size());
    }

    public void resetData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * A full refresh happens only when the list's size equals the size just added, that is when
     * the list held nothing before the append.
     */
    private void compatibilityDataSizeChanged(int size) {
        final int dataSize = mData == null ? 0 : mData.size();
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }

    public List<RpcPoi> getData() {
        return mData;
    }

    /**
     * A bounds-checked lookup that returns null, instead of throwing, for a position outside the
     * list.
     */
    public RpcPoi getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }

        return mData.get(position);
    }

    /**
     * Edit mode starts with an empty selection and rebinds every row so that each switches to its
     * batch-delete listeners.
     */
    public void setEditingAction() {
        mBatchDeleteHelper.reset();
        setShowDeleteIcon(true);
        notifyDataSetChanged();
    }

    /**
     * Leaving edit mode keeps the helper's selection; it is cleared the next time edit mode
     * starts.
     */
    public void setEditComplete() {
        setShowDeleteIcon(false);
        notifyDataSetChanged();
    }

    /**
     * Selects every entry that has a non-empty poi_id, so the add row, the title row and empty
     * home or company rows are skipped. An empty list leaves the selection cleared with no
     * refresh.
     */
    public void selectAllForBatchDel() {
        mBatchDeleteHelper.reset();
        if (CollectionUtil.isEmpty(mData)) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            RpcPoi item = mData.get(i);
            if (item == null || item.base_info == null ||
                    TextUtils.isEmpty(item.base_info.poi_id)) {
                continue;
            }

            // 公司、家和通用地址都进行选中操作
            mBatchDeleteHelper.select(item);
        }
        notifyDataSetChanged();
    }

    public void deselectAllForBatchDel() {
        mBatchDeleteHelper.reset();
        notifyDataSetChanged();
    }

    public int getSelectDelItemSize() {
        return mBatchDeleteHelper.size();
    }

    public boolean isSelectAll() {
        // Counts the selectable places from CollectionManager rather than from mData: one each for
        // a home and a company place that have base_info, plus the size of the collection list.
        // For example, home saved, company null and 4 collected places give 5, which must equal
        // the helper's size.
        int showNum = 0;
        RpcPoi homAddress = CollectionManager.Companion.getInstance().getHomeAddressParams();
        if (homAddress != null && homAddress.base_info != null) {
            showNum += 1;
        }
        RpcPoi companyAddress = CollectionManager.Companion.getInstance().getCompanyAddressParams();
        if (companyAddress != null && companyAddress.base_info != null) {
            showNum += 1;
        }
        List<RpcPoi> collectionList = CollectionManager.Companion.getInstance().getCollectionList();
        showNum += collectionList.size();
        return showNum == mBatchDeleteHelper.size();
    }

    /**
     * Returns the helper's list of selected places for the caller to delete.
     */
    public List<RpcPoi> getToBeDeleteList() {
        return mBatchDeleteHelper.getToBeDeleteList();
    }

    public boolean isShowDeleteIcon() {
        return isShowDeleteIcon;
    }

    /**
     * Only sets the flag. Rows rebind only after the adapter is notified, as setEditingAction and
     * setEditComplete do.
     */
    public void setShowDeleteIcon(boolean showDeleteIcon) {
        isShowDeleteIcon = showDeleteIcon;
    }

    /**
     * Receives the row actions wired in both bind methods. Position arguments are adapter
     * positions captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * 批量删除模式下选中家/公司地址
         */
        void onHomeAndCompanyChecked(View view, int position);
        /**
         * 批量删除模式下取消选中家/公司地址
         */
        void onHomeAndCompanyUnCheck(View view, int position);

        /**
         * Report a common place being picked or unpicked in batch-delete mode, with the entry read
         * from mData at tap time.
         */
        void onDeleteChecked(int position, RpcPoi item);

        void onDeleteUnCheck(int position, RpcPoi item);

        /**
         * Receives (3, 1) for a home row and (4, 2) for any other srctag.
         */
        void onHomeAndCompanyDelete(int showType, int type);
        /**
         * Used for adding a missing home or company place, for updating one and for the add
         * button. The ints are CollectionActivity constants or the numbers set in the bind code.
         */
        void onClickToRec(int showType, int type);
        void onHomeAndCompanyClickToPoi(View view, int position);
        void onDeleteClick(int position, RpcPoi item, boolean isDeleteState);
        void onMoreClick(int position, RpcPoi item);
        void onLeftIconDeleteClick(int position, RpcPoi item);
        void onHomeAndCompanyMoreClick(View view, int position);
        void onExpandView();
    }

}
