/*
 * Stand-in for the older pay SDK's fee list on the pay page: one row a fee item (name, amount,
 * a tick for the coupon and balance rows), the total's parts under it when it is expanded; a tap
 * on an enabled row tells the listener the row's type.
 */
package com.didi.sdk.payment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.payment.entity.ListItemInfo;

import java.util.List;

public class PaymentListView extends LinearLayout {

    public interface OnListItemClickListener {
        void onItemClick(int id);
    }

    private OnListItemClickListener mListener;

    public PaymentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(OnListItemClickListener listener) {
        mListener = listener;
    }

    public void setListData(List<ListItemInfo> list, boolean expand) {
        removeAllViews();
        if (list == null) {
            return;
        }
        for (final ListItemInfo item : list) {
            LinearLayout row = row(item.name, item.price);
            if (item.type != ListItemInfo.TYPE_TOTAL_PRICE) {
                CheckBox check = new CheckBox(getContext());
                check.setChecked(item.isChecked);
                check.setEnabled(item.isEnable);
                check.setClickable(false);
                row.addView(check);
            }
            row.setEnabled(item.isEnable);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isEnable && mListener != null) {
                        mListener.onItemClick(item.type);
                    }
                }
            });
            addView(row);
            if (expand && item.mSubList != null) {
                for (ListItemInfo.SubListItemInfo sub : item.mSubList) {
                    LinearLayout subRow = row(sub.name, sub.price);
                    subRow.setPadding(48, 0, 0, 0);
                    addView(subRow);
                }
            }
        }
    }

    private LinearLayout row(String name, String price) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        TextView nameView = new TextView(getContext());
        nameView.setText(name);
        row.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView priceView = new TextView(getContext());
        priceView.setText(price);
        row.addView(priceView);
        return row;
    }
}
