/*
 * Lists family-sign payment methods as single-choice rows with icon, name and a selection marker.
 * update swaps in a new list and redraws; a tap marks only the tapped row selected, redraws, then
 * reports that method to the OnPayMethodClickListener.
 */
package com.didi.payment.wallet.china.signlist.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.OnPayMethodClickListener;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;

import java.util.ArrayList;
import java.util.List;

public class SignPayMethodAdapter extends RecyclerView.Adapter<SignPayMethodAdapter.ViewHolder> {
    private Context mContext;
    /**
     * After update this is the caller's list object, not a copy, so the isSelect flags written on
     * tap land in the caller's FamilySignInfo objects. It becomes null if update receives null,
     * and getItemCount then returns 0.
     */
    private List<FamilySignInfo> methodList = new ArrayList<>();
    private OnPayMethodClickListener clickListener;
    private RequestManager requestManager;

    public SignPayMethodAdapter(Context context) {
        super();
        this.mContext = context;
        requestManager = Glide.with(context);
    }

    public void update(List<FamilySignInfo> methodDataList) {
        this.methodList = methodDataList;
        notifyDataSetChanged();
    }

    public void setClickListener(OnPayMethodClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.wallet_activity_sign_method_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final FamilySignInfo info = methodList.get(position);
        holder.wallet_paymethod_item_title.setText(info.channelName);
        requestManager.load(info.icon).into(holder.wallet_paymethod_item_icon);
        // The marker mirrors isSelect, so the selection survives rebinding and recycling.
        holder.wallet_paymethod_item_checkbox.setSelected(info.isSelect);

        // A new listener is set per bind and uses the position captured at that bind; the redraw
        // after each tap rebinds every row with fresh positions.
        holder.wallet_paymethod_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap changes nothing. Otherwise exactly one entry ends
                // selected: tapping position 1 of three sets the flags to false, true, false.
                if (clickListener != null) {
                    for (int i = 0; i < methodList.size(); i++) {
                        if (position == i) {
                            methodList.get(i).isSelect = true;
                        } else {
                            methodList.get(i).isSelect = false;
                        }
                    }
                    notifyDataSetChanged();
                    clickListener.onPayMethodClick(methodList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        if (methodList != null && methodList.size() > 0) {
            return methodList.size();
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout wallet_paymethod_item;
        private ImageView wallet_paymethod_item_icon;
        private TextView wallet_paymethod_item_title;
        private ImageView wallet_paymethod_item_checkbox;

        public ViewHolder(@NonNull View paymethod_item) {
            super(paymethod_item);
            wallet_paymethod_item = paymethod_item.findViewById(R.id.wallet_paymethod_item);
            wallet_paymethod_item_icon = paymethod_item.findViewById(R.id.wallet_paymethod_item_icon);
            wallet_paymethod_item_title = paymethod_item.findViewById(R.id.wallet_paymethod_item_title);
            wallet_paymethod_item_checkbox = paymethod_item.findViewById(R.id.wallet_paymethod_item_checkbox);
        }
    }
}
