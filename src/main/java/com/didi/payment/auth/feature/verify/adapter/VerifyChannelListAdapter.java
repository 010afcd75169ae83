/*
 * Displays the selectable verify channels in a RecyclerView and tracks one checked row by index.
 * refresh replaces the list and preselects the row whose channelID matches. A click moves the
 * check and reports the position and channel id to the listener. getCheckedChannelId maps the
 * checked index back to a channel id for callers.
 */
package com.didi.payment.auth.feature.verify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.VerifyBean;

import java.util.ArrayList;
import java.util.List;

public class VerifyChannelListAdapter extends RecyclerView.Adapter {
    private List<VerifyBean.ChannelBean> itemlist = new ArrayList<>();
    /**
     * Index into itemlist, where -1 means no row is checked.
     */
    private int checkPosition = -1;
    private OnChannelSelectListener selectListener;
    private RequestManager requestManager;

    public VerifyChannelListAdapter(Context context) {
        requestManager = Glide.with(context);
    }

    public void setChannelSelectListener(OnChannelSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * A null list is ignored, which keeps both the old items and the old check.
     */
    public void refresh(List<VerifyBean.ChannelBean> list, int channelId) {
        if (list == null) {
            return;
        }
        itemlist.clear();
        itemlist.addAll(list);
        // If no channel matches, checkPosition keeps its previous value; for example, a check at 2
        // stays at 2 even if the new list has no such id.
        matchCheckPosition(channelId);
        notifyDataSetChanged();
    }

    private void matchCheckPosition(int channelId) {
        int i = 0;
        for (VerifyBean.ChannelBean bean : itemlist) {
            if (bean.channelID == channelId) {
                checkPosition = i;
                break;
            }
            i++;
        }
    }

    /**
     * Walks the list to the checked index. With ids [5, 7] and checkPosition 1, it returns 7; with
     * -1 or an index past the end, it returns 0.
     */
    public int getCheckedChannelId() {
        int i = 0;
        int result = 0;
        for (VerifyBean.ChannelBean bean : itemlist) {
            if (i == checkPosition) {
                result = bean.channelID;
                break;
            }
            i++;
        }
        return result;
    }

    /**
     * Clears the check and redraws every row so that no checkbox stays selected.
     */
    public void resetCheckState() {
        checkPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_verify_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return itemlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivIcon;
        private TextView tvName;
        private ImageView ivCheckbox;

        public ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
            ivCheckbox = view.findViewById(R.id.iv_checkbox);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            VerifyBean.ChannelBean bean = itemlist.get(position);
            tvName.setText(bean.channelName);
            requestManager.load(bean.icon).into(ivIcon);
            // The checkbox image is chosen only by comparing the position with checkPosition, so
            // rows redraw correctly after any notifyDataSetChanged.
            ivCheckbox.setImageResource(position == checkPosition ? R.drawable.auth_btn_check_select : R.drawable.auth_btn_check_unselect);
        }

        @Override
        public void onClick(View v) {
            // Tapping the already checked row returns early, so a click can never uncheck a row.
            if (checkPosition == getAdapterPosition()) {
                return;
            }
            checkPosition = getAdapterPosition();
            // A full refresh is needed because the previously checked row, wherever it is, must
            // redraw as unselected.
            notifyDataSetChanged();
            if (selectListener != null) {
                // getCheckedChannelId is read after checkPosition is updated, so the listener
                // receives the newly tapped channel's id.
                selectListener.onChannelSelected(checkPosition, getCheckedChannelId());
            }
        }
    }

    public interface OnChannelSelectListener {
        void onChannelSelected(int position, int channelId);
    }
}
