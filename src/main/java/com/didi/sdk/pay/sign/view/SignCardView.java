/*
 * A compound row for a signed payment card that inflates its layout into this LinearLayout and
 * offers setters that each push one value into a child view. Every constructor runs init, so the
 * child references are set before any setter can be called. The icon can come from a drawable
 * resource or be loaded from a URL with Glide.
 */
package com.didi.sdk.pay.sign.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.payment.R;

@Deprecated
public class SignCardView extends LinearLayout {
    private ImageView mCardIcon;
    private TextView mCardContext;
    private TextView mCardStatusInfo; // status info
    private TextView mCardSignDetailInfo; // detail info
    private View mCardArrowIcon;

    public SignCardView(Context context) {
        super(context);
        init(context);
    }

    public SignCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this with attachToRoot true adds the inflated children to this view, so the
        // returned view is this layout and the lookups below search its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.one_payment_v_pay_sign_card, this, true);
        mCardIcon = view.findViewById(R.id.sign_card_icon);
        mCardContext = view.findViewById(R.id.sign_card_content);
        mCardStatusInfo = view.findViewById(R.id.sign_card_status_info);
        mCardSignDetailInfo = view.findViewById(R.id.sign_card_detail_info);
        mCardArrowIcon = view.findViewById(R.id.sign_card_arrow_icon);
    }

    public void setCardIcon(int resId) {
        mCardIcon.setImageResource(resId);
    }

    public void setCardIcon(String url) {
        // Glide loads the image asynchronously using the view's context, so the image can appear
        // after this setter returns.
        Glide.with(getContext()).load(url).into(mCardIcon);
    }

    public void setCardContent(String content) {
        mCardContext.setText(content);
    }

    /**
     * card detail info, hidden when empty
     * @param detailInfo
     */
    public void setCardDetailInfo(CharSequence detailInfo) {
        // Null and empty text both hide the row with GONE so it takes no space. Any other text is
        // set and the row is made visible again, which undoes an earlier hide.
        if (detailInfo == null || TextUtils.isEmpty(detailInfo.toString())) {
            mCardSignDetailInfo.setVisibility(GONE);
            return;
        }
        mCardSignDetailInfo.setText(detailInfo);
        mCardSignDetailInfo.setVisibility(VISIBLE);
    }

    /**
     * card status text and its color
     * @param statusInfo
     * @param color
     */
    public void setCardStatusInfo(String statusInfo, int color) {
        mCardStatusInfo.setText(statusInfo);
        mCardStatusInfo.setTextColor(color);
    }

    public void setCardArrowIconVisibility(int visibility) {
        mCardArrowIcon.setVisibility(visibility);
    }

}
