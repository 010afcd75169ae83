/*
 * A popup that lists payment actions. A caller hands in ContentItem values and a listener through
 * setContentItems. initView then turns each item into a centered text row inside the container,
 * with thin dividers between rows, and wires a cancel button that dismisses the popup. Each row
 * carries its item's tag number, and one shared click listener forwards that number to the
 * caller's OnItemClickListener.
 */
package com.didi.sdk.pay.sign.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.payment.R;
import com.didi.sdk.view.SimplePopupBase;

import java.util.ArrayList;

@Deprecated
public class SignPopupFragment extends SimplePopupBase {

    private ViewGroup container;
    private TextView cancelBtn;
    private OnItemClickListener mItemClickListener;
    private ArrayList<ContentItem> mItems;

    /**
     * All rows share this listener. The tag read here is the int stored by getContentItem, boxed
     * to Integer, so tapping CLOSE_NO_PASSWORD reports 3. With no listener set, a tap does
     * nothing.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick((Integer) view.getTag());
            }
        }
    };

    @Override
    protected int getLayout(){
        return R.layout.one_payment_v_sign_popup;
    }

    @Override
    protected void initView() {
        container = (ViewGroup) mRootView.findViewById(R.id.popup_item_container);
        cancelBtn = (TextView) mRootView.findViewById(R.id.popup_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Clearing first means a rebuild does not stack new rows on top of old ones.
        container.removeAllViews();
        if (mItems != null) {
            // count only goes from 0 to 1 on the first item, so the first row gets no divider and
            // each later row gets one before it. Three items give row, divider, row, divider, row.
            int count = 0;
            for (ContentItem item : mItems) {
                if (count != 0) {
                    //add divider
                    addDividerToContainer();
                } else {
                    count++;
                }
                TextView view = getContentItem(item);
                view.setOnClickListener(mClickListener);
                container.addView(view);
            }
        }
    }

    /**
     * initialize dialog view content
     * @param items
     */
    public void setContentItems(ArrayList<ContentItem> items, OnItemClickListener clickListener) {
        // A null or empty list is ignored and leaves any earlier items and listener in place, and
        // a null listener likewise keeps the previous one. Rows are built from mItems only when
        // initView runs.
        if (items == null || items.isEmpty()) {
            return;
        }
        this.mItems = items;
        if (clickListener != null) {
            this.mItemClickListener = clickListener;
        }
    }

    private void addDividerToContainer() {
        View divider = new View(getActivity());
        // The divider is full width and one pixel high, because the height is given as a raw pixel
        // value.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(getResources().getColor(R.color.one_payment_black));
        container.addView(divider);
    }

    private TextView getContentItem(ContentItem item) {
        TextView textView = new TextView(getActivity());
        LinearLayout.LayoutParams itemLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.one_payment_sign_popup_item_height));
        textView.setLayoutParams(itemLayoutParams);
        textView.setGravity(Gravity.CENTER);
        // Text size is fixed at 20sp, while the row height comes from a dimension resource.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(getResources().getColor(R.color.one_payment_sign_popup_text_color));
        textView.setText(item.getValue());
        textView.setTag(item.getTag());
        return textView;

    }

    public interface OnItemClickListener {
        public void onItemClick(int type);
    }

    /**
     * dialog content item
     */
    public enum ContentItem {
        PRIORITY_PAY(1, R.string.one_payment_sign_popup_priority),
        OPEN_NO_PASSWORD(2, R.string.one_payment_sign_popup_enable_no_password),
        CLOSE_NO_PASSWORD(3, R.string.one_payment_sign_popup_disable_no_password),
        UNLINK_BANK_CARD(4, R.string.one_payment_sign_popup_unlink_card),
        MANAGER_BANK_CARD(5, R.string.one_payment_sign_popup_manager_card);

        /**
         * tag is the number passed to onItemClick; resId is the string shown on the row, returned
         * by getValue.
         */
        int tag;
        int resId;

        ContentItem(int tag, int resId) {
            this.tag = tag;
            this.resId = resId;
        }

        public int getTag() {
            return tag;
        }

        public int getValue() {
            return resId;
        }

        public ContentItem getItemByTag(int tag) {
            switch (tag) {
                case 1:
                    return PRIORITY_PAY;
                case 2:
                    return OPEN_NO_PASSWORD;
                case 3:
                    return CLOSE_NO_PASSWORD;
                case 4:
                    return UNLINK_BANK_CARD;
                default:
                    return null;
            }
        }
    }

}
