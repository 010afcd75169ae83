/*
 * Renders the right-hand filter panel as a list of titled label groups, each holding a nested
 * three-column grid driven by HomeRightPopFilterItemAdapter. One selection set is shared by
 * reference between the caller, this adapter and every nested item adapter, and it is changed in
 * place. A tap in a nested grid comes back through that grid's listener and updates the set here.
 * Every group is then rebound through notifyDataSetChanged, and the whole set goes to
 * OnRightFilterLabelChangedListener. The list has one extra trailing row that stays invisible.
 */
package com.garmetro.charge.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.charge.databinding.ModuleRightFilterItemBinding;
import com.garmetro.charge.model.StationFilterBean;

import java.util.List;
import java.util.Set;

public class HomeRightPopFilterAdapter extends RecyclerView.Adapter<HomeRightPopFilterAdapter.RightPopFilterViewHolder> {
    private List<StationFilterBean.FilterComponentDTO> mRightPopFilter;
    private OnRightFilterLabelChangedListener mOnRightFilterLabelChangedListener;
    private Context mContext;
    /**
     * Set passed in by the caller and modified directly rather than copied. Each nested item
     * adapter receives this same instance.
     */
    private Set<String> mSelectedLabelList;
    /**
     * DIRECT_CURRENT and ALTERNAT_CURRENT are kept mutually exclusive in the selection: the label
     * callback below removes one whenever the other is added.
     */
    private final String DIRECT_CURRENT = "epstation_directCurrentTag";//直流电桩标识
    private final String ALTERNAT_CURRENT = "epstation_alternatCurrentTag";//交流电桩标识


    public HomeRightPopFilterAdapter(Context mContext, List<StationFilterBean.FilterComponentDTO> rightFilterString, Set<String> selectedLabelList) {
        this.mContext = mContext;
        this.mRightPopFilter = rightFilterString;
        this.mSelectedLabelList = selectedLabelList;
    }

    @NonNull
    @Override
    public RightPopFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ModuleRightFilterItemBinding binding = ModuleRightFilterItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new RightPopFilterViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RightPopFilterViewHolder holder, int position) {
        // A position equal to the group count is the extra slot added by getItemCount. It is made
        // INVISIBLE but still bound with the last group's data. For 4 groups, position 4 is hidden
        // and binds group 3.
        if (position >= mRightPopFilter.size()){
            holder.itemView.setVisibility(View.INVISIBLE);
            // With an empty group list there is no final group to rebind.
            if (mRightPopFilter.isEmpty()) {
                return;
            }
            position = mRightPopFilter.size() - 1;
        }else {
            // Visibility is restored explicitly because a holder that served the hidden trailing
            // slot can be recycled into a real row.
            holder.itemView.setVisibility(View.VISIBLE);
        }
        String groupTitle = mRightPopFilter.get(position).getTitle();
        List<StationFilterBean.FilterLabelDTO> rightPopFilterIemList = mRightPopFilter.get(position).getFilterLabelDTOList();
        // Groups with no labels or no title are collapsed. The views are set to GONE here and
        // set back to VISIBLE for shown groups, since holders are recycled.
        if (rightPopFilterIemList.size() > 0 && !TextUtils.isEmpty(groupTitle)) {
            holder.mFilterLabelTv.setVisibility(View.VISIBLE);
            holder.mFilterRv.setVisibility(View.VISIBLE);
            holder.mFilterLabelTv.setText(groupTitle);
            // A new layout manager and item adapter are created on every bind, so the nested grid
            // is rebuilt each time this row is rebound.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            holder.mFilterRv.setLayoutManager(layoutManager);
            holder.mFilterRv.setNestedScrollingEnabled(false);
            HomeRightPopFilterItemAdapter homeRightPopFilterItemAdapter = null;
            // When ALTERNAT_CURRENT is selected, the group whose component id is 3 is built
            // display-only (last argument true). All of its label keys are also dropped from the
            // shared set, so none of them stays in the filter while AC is chosen.
            if (mRightPopFilter.get(position).getComponentId() == 3 && mSelectedLabelList.contains(ALTERNAT_CURRENT)) {
                homeRightPopFilterItemAdapter = new HomeRightPopFilterItemAdapter(mContext, rightPopFilterIemList, mSelectedLabelList, true);
                //交流电桩
                for (StationFilterBean.FilterLabelDTO filterLabelDTO : rightPopFilterIemList) {
                    mSelectedLabelList.remove(filterLabelDTO.getGuideTagKey());
                }
            } else {
                homeRightPopFilterItemAdapter = new HomeRightPopFilterItemAdapter(mContext, rightPopFilterIemList, mSelectedLabelList, false);
            }
            holder.mFilterRv.setAdapter(homeRightPopFilterItemAdapter);

            homeRightPopFilterItemAdapter.setOnPopFilterItemLabelSelectedListener((position1, selected) -> {
                // position1 indexes this group's label list, captured from the bind that created
                // the item adapter.
                StationFilterBean.FilterLabelDTO rightPopFilterItemItemData = rightPopFilterIemList.get(position1);
                String label = rightPopFilterItemItemData.getGuideTagKey();
                if (selected) {
                    //点击选中
                    mSelectedLabelList.add(label);
                    // Example: with DIRECT_CURRENT already in the set, tapping ALTERNAT_CURRENT
                    // adds it and removes DIRECT_CURRENT, so at most one of the two remains.
                    if (DIRECT_CURRENT.equals(label)) {
                        mSelectedLabelList.remove(ALTERNAT_CURRENT);
                    } else if (ALTERNAT_CURRENT.equals(label)) {
                        mSelectedLabelList.remove(DIRECT_CURRENT);
                    }
                } else {
                    //又点击的取消选中
                    mSelectedLabelList.remove(label);
                }
                // A full rebind is needed because a change in one group can affect another.
                // Selecting ALTERNAT_CURRENT turns the component-id-3 group display-only on its
                // next bind.
                notifyDataSetChanged();
                if (mOnRightFilterLabelChangedListener != null) {
                    mOnRightFilterLabelChangedListener.onRightFilterLabelChanged(mSelectedLabelList);
                }
            });
        } else {
            holder.mFilterLabelTv.setVisibility(View.GONE);
            holder.mFilterRv.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the shared set reference. Nested adapters see the new set on the rebind triggered
     * here, because each bind passes the current field to them.
     */
    public void setSelectedLabelList(Set<String> selectedLabelList) {
        this.mSelectedLabelList = selectedLabelList;
        notifyDataSetChanged();
    }

    public void setOnRightFilterLabelChangedListener(OnRightFilterLabelChangedListener onRightFilterLabelChangedListener) {
        this.mOnRightFilterLabelChangedListener = onRightFilterLabelChangedListener;
    }

    @Override
    public int getItemCount() {
        // One more than the group count; the extra position is handled at the top of
        // onBindViewHolder.
        return mRightPopFilter.size() + 1;
    }

    static class RightPopFilterViewHolder extends RecyclerView.ViewHolder {
        private TextView mFilterLabelTv;
        private RecyclerView mFilterRv;

        public RightPopFilterViewHolder(ModuleRightFilterItemBinding binding) {
            super(binding.getRoot());
            mFilterLabelTv = binding.filterTitle;
            mFilterRv = binding.filterListRv;
        }
    }

    public interface OnRightFilterLabelChangedListener {
        void onRightFilterLabelChanged(Set<String> labelList);
    }
}
