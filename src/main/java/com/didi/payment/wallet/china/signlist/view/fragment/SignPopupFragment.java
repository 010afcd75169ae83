/*
 * Shows a popup holding a list of action rows built in code, plus a cancel button that dismisses
 * it. setContentItems stores a list of ContentItem constants and a listener before the popup is
 * shown. initView runs after the base class has set mRootView from getLayout; it clears the
 * container and adds one bold, centred TextView per item, with 1-pixel dividers between rows,
 * tagging each row with the item's int tag. One shared click listener reads that tag and passes it
 * to the stored listener.
 */
package com.didi.payment.wallet.china.signlist.view.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.sdk.view.SimplePopupBase;

import java.util.ArrayList;

public class SignPopupFragment extends SimplePopupBase {
    private ViewGroup mContainer;
    private TextView mCancelBtn;

    /**
     * Stays null until setContentItems receives a non-empty list; while null, initView adds no
     * rows.
     */
    private ArrayList<ContentItem> mItems;

    private OnItemClickListener mItemClickListener;

    @Override
    protected int getLayout() {
        return R.layout.wallet_v_sign_popup;
    }

    @Override
    protected void initView() {
        mContainer = (ViewGroup)mRootView.findViewById(R.id.popup_item_container);
        mCancelBtn = (TextView)mRootView.findViewById(R.id.popup_cancel_btn);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Clearing first keeps a repeated initView from adding the rows a second time.
        mContainer.removeAllViews();

        if (mItems != null) {
            // hasItem turns true after the first row, so a divider goes before every row except
            // the first; three items give row, divider, row, divider, row.
            boolean hasItem = false;
            for (ContentItem obj : mItems) {
                if (hasItem) {
                    addDividerToContainer();
                } else {
                    hasItem = true;
                }

                TextView item = getContentItem(obj);
                item.setOnClickListener(mClickListener);
                mContainer.addView(item);
            }
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The tag is the boxed int set in getContentItem, so a CLOSE_NO_PASSWORD row
                // reports 3. This listener does not dismiss the popup itself.
                mItemClickListener.onItemClick((Integer)v.getTag());
            }
        }
    };

    /**
     * A null or empty list is ignored along with its listener, keeping any earlier items and
     * listener. Rows are built only in initView, so this must run before the view is created.
     */
    public void setContentItems(ArrayList<ContentItem> items, OnItemClickListener listener) {
        if (items != null && !items.isEmpty()) {
            mItems = items;

            if (listener != null) {
                mItemClickListener = listener;
            }
        }
    }

    private void addDividerToContainer() {
        View divider = new View(getActivity());
        // The height of 1 is in raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.parseColor("#ffeaeaea"));
        mContainer.addView(divider);
    }

    private TextView getContentItem(ContentItem item) {
        TextView tv = new TextView(getActivity());
        // getDimension returns pixels as a float; the int cast drops the fraction.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.
                LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.wallet_sign_popup_item_height));
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        // 18 sp, so the size follows the user's font-scale setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setTextColor(getResources().getColor(R.color.wallet_sign_popup_text_color));
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // getValue returns a string resource id, so this setText overload looks up the localized
        // text.
        tv.setText(item.getValue());
        tv.setTag(item.getTag());

        return tv;
    }

    /**
     * Each constant pairs the int tag reported to OnItemClickListener with the string resource
     * shown on its row.
     */
    public enum ContentItem {
        PRIORITY_PAY(1, R.string.wallet_sign_popup_priority),
        OPEN_NO_PASSWORD(2, R.string.wallet_sign_popup_enable_no_password),
        CLOSE_NO_PASSWORD(3, R.string.wallet_sign_popup_disable_no_password),
        UNLINK_BANK_CARD(4, R.string.wallet_sign_popup_unlink_card),
        DIDI_PAY_SETTING(5, R.string.wallet_sign_popup_didi_pay_setting),
        MANAGER_BANK_CARD(6, R.string.wallet_sign_popup_manager_card),
        CLOSE_NO_PASSWORD_SERVICE(7, R.string.wallet_sign_popup_disable_no_password_service),
        DCEP_PAY_SETTING(8, R.string.wallet_sign_popup_dcep_pay_setting);

        int tag;
        int resId;
        ContentItem(int tag, int id) {
            this.tag = tag;
            this.resId = id;
        }

        public int getTag() {
            return tag;
        }

        public int getValue() {
            return resId;
        }

        /**
         * An instance method, so a constant is needed to call it; tags 1 to 6 map back to their
         * constants and any other tag, 7 and 8 included, returns null.
         */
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
                case 5:
                    return DIDI_PAY_SETTING;
                case 6:
                    return MANAGER_BANK_CARD;
                default:
                    break;
            }
            return null;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int tag);
    }
}
