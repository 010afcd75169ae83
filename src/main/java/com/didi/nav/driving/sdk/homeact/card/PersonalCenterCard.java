/*
 * Shows a personal-center activity card built from an ActPersonalCenter. onCreateView caches the
 * child views once, and setData fills them. Each Text field is hidden when null or empty and
 * styled through TextAttrUtils when it carries attrs; the badge and background load by URL, and
 * the rights list is rebuilt as one inflated row per entry. Clicks on the card or on a row pass
 * the matching actUrl to OnCardClickListener and may then record a click event. Becoming visible
 * records an exposure event with ACT_TYPE_PERSONAL and the card index.
 */
package com.didi.nav.driving.sdk.homeact.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.common.map.util.CollectionUtil;
import com.didi.nav.driving.glidewrapper.GlideWrapper;
import com.didi.nav.driving.glidewrapper.RequestWrapperListener;
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.homeact.RoundImageView;
import com.didi.nav.driving.sdk.homeact.model.ActPersonalCenter;
import com.didi.nav.driving.sdk.homeact.model.RightInfo;
import com.didi.nav.driving.sdk.homeact.model.Text;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.driving.sdk.util.TextAttrUtils;

import java.util.List;

/**
 * 个人中心样式卡片
 */
public class PersonalCenterCard extends BaseCard {

    private static final String TAG = "PersonalCenterCard";

    private ImageView tvIcon;

    private TextView tvName;

    private TextView tvRightTopInfo;

    private TextView tvGuideText;

    private LinearLayout llRightsContainer;

    private RoundImageView ivBg;

    private OnCardClickListener mOnCardClick;

    /**
     * Last value passed to setData, null included; the right-row click handler and exposure
     * tracking read it.
     */
    private ActPersonalCenter actData;

    public PersonalCenterCard(Context context) {
        super(context);

    }

    public PersonalCenterCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalCenterCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentLayoutId(Context context) {
        return R.layout.selfdriving_personal_card;
    }

    @Override
    protected void onCreateView(Context context) {
        tvName = findViewById(R.id.tv_personal_name);
        tvIcon = findViewById(R.id.iv_personal_icon);
        tvRightTopInfo = findViewById(R.id.tv_personal_right_top_info);
        tvGuideText = findViewById(R.id.tv_personal_middle_info);
        llRightsContainer = findViewById(R.id.ll_personal_rights_container);
        ivBg = findViewById(R.id.riv_personal_card_bg);
    }

    public void setData(ActPersonalCenter data) {
        actData = data;
        // On null, the previous texts, badge, rights and click listener stay on screen; only
        // actData is cleared.
        if (data == null) {
            return;
        }
        setRightNameText(data.rightName);
        setRightBadge(data.rightBadgeUrl);
        setRightTopText(data.rightTopText);
        setMiddleText(data.middleText);
        initRightsInterests(data.rightList);

        //设置背景
        GlideWrapper
                .with(getContext())
                .load(data.bgUrl)
                .placeholder(R.drawable.selfdriving_home_act_banner_default_bg)
                .error(R.drawable.selfdriving_home_act_banner_default_bg)
                .into(ivBg);
        // The card-wide click opens data.actUrl and tracks it with false and an empty right name.
        // data is this call's argument, and each later setData installs a fresh listener.
        setOnClickListener(v -> {
            if(mOnCardClick != null && data != null){
                mOnCardClick.onClick(data.actUrl);

                if(data.rightName != null){
                    SelfDrivingOmega.trackHomePersonalCardCk(data.rightName.text, data.actId, false, "");
                }
            }
        });
    }

    private void setRightNameText(Text text) {
        // A null text or an empty string hides the name with GONE, so it takes no layout space.
        if (text == null || TextUtils.isEmpty(text.text)) {
            tvName.setVisibility(GONE);
            return;
        }
        // With attrs present the text is styled through TextAttrUtils; otherwise it is shown as
        // plain text.
        if (text.attrs != null) {
            tvName.setText(TextAttrUtils.parseTextAttr(text.text, text.attrs, false, false));
        } else {
            tvName.setText(text.text);
        }
        tvName.setVisibility(VISIBLE);
    }

    private void setRightBadge(String url) {
        // No placeholder: the badge keeps its current visibility until the load ends, then it is
        // hidden on failure and shown on success.
        GlideWrapper
                .with(getContext())
                .load(url)
                .listener(new RequestWrapperListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideWrapperException e, Object model, boolean isFirstResource) {
                        tvIcon.setVisibility(GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object object, boolean isFirstResource) {
                        tvIcon.setVisibility(VISIBLE);
                        return false;
                    }
                })
                .into(tvIcon);
    }

    /**
     * Same rules as the name, but parsed with the second flag set to true.
     */
    private void setRightTopText(Text text) {
        if (text == null || TextUtils.isEmpty(text.text)) {
            tvRightTopInfo.setVisibility(GONE);
            return;
        } else {
            if (text.attrs != null) {
                tvRightTopInfo.setText(TextAttrUtils.parseTextAttr(text.text, text.attrs, true, false));
            } else {
                tvRightTopInfo.setText(text.text);
            }
            tvRightTopInfo.setVisibility(VISIBLE);
        }
    }

    private void setMiddleText(Text text) {
        if (text == null || TextUtils.isEmpty(text.text)) {
            tvGuideText.setVisibility(GONE);
            return;
        }
        if (text.attrs != null) {
            tvGuideText.setText(TextAttrUtils.parseTextAttr(text.text, text.attrs, true, false));
        } else {
            tvGuideText.setText(text.text);
        }
        tvGuideText.setVisibility(VISIBLE);
    }

    private void initRightsInterests(List<RightInfo> rights) {
        // Both branches clear the container first, so rows from an earlier setData never pile up;
        // a null or empty list leaves it empty.
        if (CollectionUtil.isEmpty(rights)) {
            llRightsContainer.removeAllViews();
            return;
        }
        llRightsContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < rights.size(); i++) {
            RightInfo item = rights.get(i);
            // Inflated without a parent, so layout params from the item's root are not applied;
            // the code sets them right after.
            View view = inflater.inflate(R.layout.selfdriving_right_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 on every row makes the rows split the container's spare space evenly.
            params.weight = 1;
            view.setLayoutParams(params);
            ImageView ivIcon = view.findViewById(R.id.iv_rights_interests_icon);
            TextView tvInfo = view.findViewById(R.id.tv_rights_interests_info);

            GlideWrapper
                    .with(getContext())
                    .load(item.picUrl)
                    .placeholder(R.drawable.selfdriving_right_default_icon)
                    .error(R.drawable.selfdriving_right_default_icon)
                    .into(ivIcon);
            tvInfo.setText(item.name);
            /* 是否拥有 */
            if (!item.isOwn) {
                // Rights the user does not own show their label at half opacity; the icon stays
                // fully opaque.
                tvInfo.setAlpha(0.5f);
            }
            // Opens this right's actUrl. Tracking uses actData as it is at click time, with true
            // and the right's name, and is skipped when actData or its rightName is null.
            view.setOnClickListener(v -> {
                if(mOnCardClick != null){
                    mOnCardClick.onClick(item.actUrl);

                    if(actData != null && actData.rightName != null){
                        SelfDrivingOmega.trackHomePersonalCardCk(actData.rightName.text, actData.actId, true, item.name);
                    }
                }
            });
            llRightsContainer.addView(view);
        }


    }

    @Override
    public void onVisibilityInScreen(boolean isVisibility) {
        super.onVisibilityInScreen(isVisibility);
        // Exposure is tracked only when the card becomes visible and has data; a missing rightName
        // is sent as an empty string.
        if(isVisibility && actData != null){
            SelfDrivingOmega.trackHomeBannerCardSw(actData != null && actData.rightName != null ? actData.rightName.text : "",
                    ACT_TYPE_PERSONAL, getIndex(), actData.actId);
        }
    }

    public void setOnCardClick(OnCardClickListener onCardClick) {
        mOnCardClick = onCardClick;
    }

    /**
     * Receives the URL to open: either the card's actUrl or a right's actUrl.
     */
    public interface OnCardClickListener {

        void onClick(String url);
    }

}
