/*
 * Shows a filter bar with two kinds of label selection: small chips in a horizontal RecyclerView,
 * and labels picked in a bottom popup opened from the right-hand "筛选" button. Each selection is
 * held as a set of guide tag keys. Selecting a chip also puts its key into the popup set when the
 * stored popup data contains that key. Confirming the popup reconciles the chip set against the
 * popup set. After each change the listener gets both sets and the station type and sort indices,
 * and the right icon turns highlighted while the popup set is non-empty.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lxj.xpopup.XPopup;
import com.garmetro.charge.R;
import com.garmetro.charge.databinding.LayoutTopFilterBinding;
import com.garmetro.charge.model.SortTypeBean;
import com.garmetro.charge.model.StationFilterBean;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.widget.adapter.HomeSmallFilterAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @功能描述: 首页顶部的全局筛选框
 *
 */
public class TopFilterLayout extends LinearLayout {
    /**
     * Keys selected in the popup; this object is replaced on popup confirm and in refreshDate, so
     * a reference taken earlier can go stale.
     */
    private Set<String> mPopFilterLabelList = new HashSet<>();
    /**
     * Keys of selected chips; passed to HomeSmallFilterAdapter when it is built and replaced by
     * refreshDate.
     */
    private Set<String> mSmallFilterLabelList = new HashSet<>();
    private OnFilterLabelChangedListener mOnFilterLabelChangedListener;
    private HomeSmallFilterAdapter mHomeSmallFilterAdapter;
    private BottomRightFilterPopup mBottomRightFilterPopup;
    private List<SortTypeBean.SortTypesDTO> mSortTypesDTOS = new ArrayList<>();
    private List<StationFilterBean.FilterComponentDTO> mPopFilterLabelData;
    private List<StationFilterBean.FilterLabelDTO> mBigFilterLabelData = new ArrayList<>();
    private LayoutTopFilterBinding mLayoutTopFilterBinding;
    /**
     * Station type and sort indices change only on popup confirm, in refreshDate or in
     * resetFilter; setSortTypeData also sets the sort index back to 0.
     */
    private int mStationTypeIndex = 0;
    private int mSortTypeIndex = 0;

    public TopFilterLayout(@NonNull Context context) {
        this(context, null);
    }

    public TopFilterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopFilterLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mLayoutTopFilterBinding = LayoutTopFilterBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * A null or empty list hides the chip row. Otherwise each call builds a new adapter and
     * listener over this list, so chip positions index into the list given here.
     */
    public void setSmallFilterLabelData(List<StationFilterBean.FilterLabelDTO> filterLabelList) {
        if (filterLabelList != null && filterLabelList.size() > 0) {
            mLayoutTopFilterBinding.smallFilterRv.setVisibility(VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mLayoutTopFilterBinding.smallFilterRv.setLayoutManager(linearLayoutManager);
            mHomeSmallFilterAdapter = new HomeSmallFilterAdapter(getContext(), filterLabelList, mSmallFilterLabelList);
            mLayoutTopFilterBinding.smallFilterRv.setAdapter(mHomeSmallFilterAdapter);
            mHomeSmallFilterAdapter.setOnSmallFilterLabelChangedListener((position, isSelected) -> {
                String guideTagKey = filterLabelList.get(position).getGuideTagKey();
                // Selecting a chip adds its key to the popup set only if the popup data has a
                // matching key (ignoring case); deselecting removes it whether or not it came from
                // a chip. For example, selecting chip "fast" when the popup data holds "FAST" puts
                // "fast" into the popup set, and the icon turns highlighted.
                if (isSelected) {
                    if (!mPopFilterLabelList.contains(guideTagKey)) {
                        if (isGuideTagKeyInFilterList(guideTagKey))
                            mPopFilterLabelList.add(guideTagKey);
                    }
                }
                if (!isSelected) {
                    if (mPopFilterLabelList.contains(guideTagKey)) {
                        mPopFilterLabelList.remove(guideTagKey);
                    }
                }
                // Pushes the new popup set to an already created popup so it shows the chip change
                // when reopened.
                if (mBottomRightFilterPopup != null)
                    mBottomRightFilterPopup.setRightFilterLabelList(mPopFilterLabelList, mStationTypeIndex, mSortTypeIndex);
                if (mOnFilterLabelChangedListener != null)
                    mOnFilterLabelChangedListener.onFilterLabelChanged(mSmallFilterLabelList, mPopFilterLabelList, mStationTypeIndex, mSortTypeIndex);
                refreshRightFilterIcon();
            });
        } else {
            mLayoutTopFilterBinding.smallFilterRv.setVisibility(GONE);
        }
    }

    public void setSortTypeData(List<SortTypeBean.SortTypesDTO> sortTypesDTOS) {
        // The sort index goes back to 0 so that an index chosen from an earlier list is not
        // applied to this one.
        this.mSortTypesDTOS = sortTypesDTOS;
        this.mSortTypeIndex = 0;
    }

    public void setBigFilterLabelData(List<StationFilterBean.FilterLabelDTO> bigFilterLabelData) {
        // Read only when the popup is first created, so setting it after that does not reach the
        // existing popup.
        this.mBigFilterLabelData = bigFilterLabelData;
    }

    /**
     * @功能描述: 设置底部筛选栏，保存数据
     *
     */
    public void setPopFilterLabelData(List<StationFilterBean.FilterComponentDTO> bottomFilterList) {
        // Null or empty data hides the button with INVISIBLE, so it keeps its space. The list is
        // stored either way, and chip keys can only mirror into the popup set once it holds
        // entries.
        if (bottomFilterList != null && bottomFilterList.size() > 0) {
            mLayoutTopFilterBinding.rightFilterLl.setVisibility(View.VISIBLE);
            mLayoutTopFilterBinding.rightFilterNameTv.setText("筛选");
            mLayoutTopFilterBinding.rightFilterLl.setOnClickListener(v -> {
                OmegaUtils.trackEvent("charge_chc_chargeapphome_blockscreen_filter_ck");
                onRightFilterPopup(bottomFilterList);
            });
        } else {
            mLayoutTopFilterBinding.rightFilterLl.setVisibility(INVISIBLE);
        }
        this.mPopFilterLabelData = bottomFilterList;
    }

    private void onRightFilterPopup(List<StationFilterBean.FilterComponentDTO> bottomFilterList) {
        // The popup works on a copy, so edits made in it do not touch mPopFilterLabelList until
        // confirmed.
        Set<String> filterLabelList = new HashSet<>();
        filterLabelList.addAll(mPopFilterLabelList);
        // The popup is built once with the full data and then reused; later openings only push the
        // current selection and indices.
        if (mBottomRightFilterPopup == null) {
            mBottomRightFilterPopup = new BottomRightFilterPopup(getContext(), bottomFilterList, filterLabelList, mBigFilterLabelData, mStationTypeIndex, mSortTypesDTOS, mSortTypeIndex);
        } else {
            mBottomRightFilterPopup.setRightFilterLabelList(filterLabelList, mStationTypeIndex, mSortTypeIndex);
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .enableDrag(false)
                .asCustom(mBottomRightFilterPopup)
                .show();
        mBottomRightFilterPopup.setOnSelectedFinishedListener((rightFilterLabelList, stationTypeIndex, sortTypeIndex) -> {
            mStationTypeIndex = stationTypeIndex;
            mSortTypeIndex = sortTypeIndex;
            // Must run before the assignment below, because it diffs the previous popup set
            // against the confirmed one.
            impactSmallFilterLabel(rightFilterLabelList);
            mPopFilterLabelList = rightFilterLabelList;
            refreshRightFilterIcon();
            if (mOnFilterLabelChangedListener != null)
                mOnFilterLabelChangedListener.onFilterLabelChanged(mSmallFilterLabelList, mPopFilterLabelList, stationTypeIndex, sortTypeIndex);
            mBottomRightFilterPopup.dismiss();
        });
    }

    /**
     * @功能描述: 根据小筛选的idlist，刷新相关信息
     *
     */
    public void refreshDate(Set<String> smallFilterLabels, Set<String> popFilterLabels, int stationTypeIndex, int sortTypeIndex) {
        // Adopts the caller's set objects as they are. The popup is not updated here; the next
        // opening pushes the new popup set to it.
        mStationTypeIndex = stationTypeIndex;
        mSortTypeIndex = sortTypeIndex;
        mSmallFilterLabelList = smallFilterLabels;
        mPopFilterLabelList = popFilterLabels;
        if (mHomeSmallFilterAdapter != null)
            mHomeSmallFilterAdapter.setSelectedLabels(smallFilterLabels);
        refreshRightFilterIcon();
    }

    /**
     * @功能描述: 底部筛选传过来(新增list)来的list影响小筛选,并且保持小筛选和底部筛选的交集
     *
     */
    private void impactSmallFilterLabel(Set<String> rightFilterLabelList) {
        //解除两个集合共有元素
        for (String s : mPopFilterLabelList) {
            // For example, previous popup set {a,b}, confirmed set {b,c}, chips {a,d}: a left the
            // popup so it is removed from the chips, c is new so it is added, and b is untouched,
            // giving chips {d,c}.
            if (!rightFilterLabelList.contains(s) && mSmallFilterLabelList.contains(s))
                mSmallFilterLabelList.remove(s);
        }
        //包含新的集合的元素
        for (String s : rightFilterLabelList) {
            if (!mPopFilterLabelList.contains(s) && !mSmallFilterLabelList.contains(s))
                mSmallFilterLabelList.add(s);
        }
        if (mHomeSmallFilterAdapter != null)
            mHomeSmallFilterAdapter.setSelectedLabels(mSmallFilterLabelList);
    }

    /**
     * @功能描述: 当小筛选被选中，判断底部筛选中是否存在相同的key
     *
     */
    private boolean isGuideTagKeyInFilterList(String guideTagKey) {
        // Returns false when no popup data is set or the key is empty, so such a chip key never
        // enters the popup set.
        if (mPopFilterLabelData == null || mPopFilterLabelData.size() == 0 || TextUtils.isEmpty(guideTagKey))
            return false;
        for (StationFilterBean.FilterComponentDTO rightFilterDTO : mPopFilterLabelData) {
            if (rightFilterDTO != null && rightFilterDTO.getFilterLabelDTOList() != null) {
                for (StationFilterBean.FilterLabelDTO filterLabelDTO : rightFilterDTO.getFilterLabelDTOList()) {
                    if (filterLabelDTO != null && guideTagKey.equalsIgnoreCase(filterLabelDTO.getGuideTagKey())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void refreshRightFilterIcon() {
        // Only the popup set drives the highlight; chips selected on their own leave the icon in
        // its default state.
        if (mPopFilterLabelList.size() > 0) {
            mLayoutTopFilterBinding.rightFilterNameTv.setTextColor(getResources().getColor(R.color._FF6600));
            mLayoutTopFilterBinding.rightFilterIconIv.setImageDrawable(getContext().getDrawable(R.drawable.icon_filter_select));
        } else {
            mLayoutTopFilterBinding.rightFilterIconIv.setImageDrawable(getContext().getDrawable(R.drawable.icon_filter_default));
            mLayoutTopFilterBinding.rightFilterNameTv.setTextColor(getResources().getColor(R.color._363646));
        }
    }

    public void setOnFilterLabelChangedListener(OnFilterLabelChangedListener onFilterLabelChangedListener) {
        mOnFilterLabelChangedListener = onFilterLabelChangedListener;
    }

    public void resetFilter() {
        // Clears both sets in place and resets both indices; the listener is not called here.
        mSortTypeIndex = 0;
        mStationTypeIndex = 0;
        mPopFilterLabelList.clear();
        mSmallFilterLabelList.clear();
        refreshRightFilterIcon();
    }

    public interface OnFilterLabelChangedListener {
        /**
         * Receives the layout's current set objects, not copies.
         */
        void onFilterLabelChanged(Set<String> smallFilterLabelList, Set<String> popFilterLabelList, int stationTypeIndex, int sortTypeIndex);
    }
}
