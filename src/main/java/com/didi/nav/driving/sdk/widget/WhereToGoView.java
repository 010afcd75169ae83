/*
 * A FrameLayout widget that inflates one fixed layout and drives a "where to go" entry panel: home
 * and company shortcut rows, each with a label, an ETA text and a rainbow-bar image, plus two tip
 * bubbles, an assistant view and a drag handle. Every constructor ends in init(), which caches the
 * child views, and every other method uses those cached views. setHomeInfo and setCompanyInfo set
 * each row's label and color, and showEtaInfo later fills that row's ETA text and bar image. A
 * null or nameless POI clears both. Click handling is delegated: callers pass listeners that are
 * attached to the matching child views.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.common.map.util.CollectionUtil;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.sdk.assistant.orange.defaultimpl.DefaultAssistantOrangeView;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.driving.sdk.util.ApolloUtils;

import java.util.List;

/**
 * The visible panel is the inflated child layout; show() and hide() toggle that inner root, so
 * this FrameLayout keeps its own visibility and size.
 */
public class WhereToGoView extends FrameLayout {

    /**
     * Values accepted by switchHandleStyle; any other int falls through to the normal handle
     * drawable.
     */
    @IntDef({HandleStyle.HANDLE_STYLE_NORMAL, HandleStyle.HANDLE_STYLE_UP, HandleStyle.HANDLE_STYLE_DOWN})
    public @interface HandleStyle {
        int HANDLE_STYLE_NORMAL = 0;
        int HANDLE_STYLE_UP = 1;
        int HANDLE_STYLE_DOWN = 2;
    }

    private boolean allowVoiceAssistTipsShow = false;
    /**
     * Text replayed by notifyAssistTipsCanShow; while it stays empty, that call changes nothing in
     * the assist bubble.
     */
    private CharSequence voiceAssistTipsText = "";
    private ImageView ivHomeRainbowBar;
    private ImageView ivCompanyRainbowBar;

    /**
     * All constructors chain to the three-argument one, so init() runs once, however the view is
     * created.
     */
    public WhereToGoView(@NonNull Context context) {
        this(context, null);
    }

    public WhereToGoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init() must follow super() because it needs getContext() and getResources().
     */
    public WhereToGoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private View mLayoutRoot;    //整个布局包含阴影和内容
    private View mLayoutContent; //内容
    private ConstraintLayout mShadowBg;
    private LinearLayout mHomeAndCompany;
    private View mHomeLayout;
    private View mCompanyLayout;
    private View mEditInfo;
    private TextView mHomeText;
    private TextView mCompanyText;
    private TextView mHomeEtaText;
    private TextView mCompanyEtaText;
    private ImageView mIvHandle;
    private DGPTipsView mDGPTipsView;
    private AssistGuideTipsView mAssistTipsView;
    private DefaultAssistantOrangeView assistantOrangeView;
    /**
     * Replaced by a new Rect in init(), so getShadowSize() returns the resource-based values from
     * then on.
     */
    private Rect mShadowSize = new Rect();

    /**
     * Passing this as the root attaches the inflated layout as a child, so every lookup below
     * finds IDs from selfdriving_widget_wheretogo. The shadow Rect takes left, top and right from
     * dimension resources, and its bottom is 10dp converted to pixels, for example 30 px at
     * density 3.
     */
    private void init() {
        View roodView = inflate(getContext(), R.layout.selfdriving_widget_wheretogo, this);
        mLayoutRoot = roodView.findViewById(R.id.selfdriving_widget_wheretogo);
        mLayoutContent = roodView.findViewById(R.id.selfdriving_widget_wheretogo_content);
        mShadowBg = (ConstraintLayout) roodView.findViewById(R.id.selfdriving_shadow_bg);
        mHomeAndCompany = roodView.findViewById(R.id.selfdriving_home_company);
        mDGPTipsView = roodView.findViewById(R.id.m_root_tips_view);
        assistantOrangeView = roodView.findViewById(R.id.assistant_orange_view_wheretogo);
        mHomeLayout = roodView.findViewById(R.id.selfdriving_widget_wheretogo_home_layout);
        ivHomeRainbowBar = roodView.findViewById(R.id.selfdriving_widget_wheretogo_home_rainbow_bar);
        ivCompanyRainbowBar = roodView.findViewById(R.id.selfdriving_widget_wheretogo_company_rainbow_bar);
        mCompanyLayout = roodView.findViewById(R.id.selfdriving_widget_wheretogo_company_layout);
        mEditInfo = roodView.findViewById(R.id.selfdriving_widget_wheretogo_edit);
        mHomeText = roodView.findViewById(R.id.selfdriving_widget_wheretogo_home_text);
        mCompanyText = roodView.findViewById(R.id.selfdriving_widget_wheretogo_company_text);
        mHomeEtaText = roodView.findViewById(R.id.selfdriving_widget_wheretogo_home_eta);
        mCompanyEtaText = roodView.findViewById(R.id.selfdriving_widget_wheretogo_company_eta);
        mAssistTipsView = roodView.findViewById(R.id.assist_bubble_tips_view);
        mIvHandle = roodView.findViewById(R.id.selfdriving_widget_wheretogo_handle);
        // In Android's View, setOnClickListener(null) still makes a view clickable, so both rows
        // take taps themselves before any real listener is set.
        mHomeLayout.setOnClickListener(null);
        mCompanyLayout.setOnClickListener(null);

        //阴影大小
        mShadowSize = new Rect(
                getResources().getDimensionPixelSize(R.dimen.selfdriving_widget_wheretogo_shadow_left),
                getResources().getDimensionPixelSize(R.dimen.selfdriving_widget_wheretogo_shadow_top),
                getResources().getDimensionPixelSize(R.dimen.selfdriving_widget_wheretogo_shadow_right),
                DisplayUtils.dip2px(getContext(),10));
    }

    public void setOnAssistCloseClickListener(View.OnClickListener onClickListener) {
        mAssistTipsView.setOnCloseCLickListener(onClickListener);
    }

    public void setOnAssistContentClickListener(View.OnClickListener onClickListener) {
        mAssistTipsView.setOnContentClickListener(onClickListener);
    }

    public void setAssistGuideTips(CharSequence text) {
        mAssistTipsView.setGuideTips(text);
    }

    public void hideAssistGuideTips() {
        mAssistTipsView.dismiss();
    }

    /**
     * The listener covers the whole content area; the home, company and edit views each get their
     * own listener through the setters below.
     */
    public void setOnWhereToGoClickListener(View.OnClickListener onClickListener) {
        mLayoutContent.setOnClickListener(onClickListener);
    }

    public void setOnTipTextClickListener(View.OnClickListener onClickListener) {
        mDGPTipsView.setOnContentClickListener(onClickListener);
    }

    public void setOnTipTextCloseClickListener(View.OnClickListener onClickListener) {
        mDGPTipsView.setOnCloseClickListener(onClickListener);
    }

    public void setOnHomeClickListener(View.OnClickListener onClickListener) {
        mHomeLayout.setOnClickListener(onClickListener);
    }

    public void setOnCompanyClickListener(View.OnClickListener onClickListener) {
        mCompanyLayout.setOnClickListener(onClickListener);
    }

    public void setOnEditClickListener(View.OnClickListener onClickListener) {
        mEditInfo.setOnClickListener(onClickListener);
    }

    /**
     * VISIBLE and GONE act on the inner root; GONE also removes it from layout, so it takes no
     * space.
     */
    public void show() {
        mLayoutRoot.setVisibility(VISIBLE);
    }

    public void hide() {
        mLayoutRoot.setVisibility(GONE);
    }

    /**
     * Returns the field itself rather than a copy, so a caller that changes it alters what later
     * callers receive.
     */
    public Rect getShadowSize() {
        return mShadowSize;
    }

    /**
     * A null POI is ignored, so the tip view keeps whatever content it had before.
     */
    public void setTipView(PoiInfo endpoiInfo) {
        if (endpoiInfo != null) {
            mDGPTipsView.setContent(endpoiInfo);
        }
    }

    /**
     * Sets the flag, then shows the stored text only if it is non-empty; with an empty string the
     * bubble is left as it is.
     */
    public void notifyAssistTipsCanShow() {
        allowVoiceAssistTipsShow = true;
        if (!TextUtils.isEmpty(voiceAssistTipsText)) {
            setAssistGuideTips(voiceAssistTipsText);
        }
    }

    /**
     * Returns early without a context. A null POI and a POI with an empty name get the same
     * treatment: the "add home" string in the no-home color, a cleared ETA and no bar image. A
     * named POI gets the has-home color, and the label is chosen by the ApolloUtils flag.
     */
    public void setHomeInfo(PoiInfo poiInfo) {
        if (getContext() == null) {
            return;
        }
        if (poiInfo == null) {
            mHomeText.setTextColor(getContext().getResources().getColor(R.color.selfdriving_widget_wheretogo_no_home_company_text_color));
            mHomeText.setText(getContext().getResources().getString(R.string.selfdriving_add_home_text));
            mHomeEtaText.setText("");
            ivHomeRainbowBar.setImageDrawable(null);
        } else {
            String totalPoiName = poiInfo.name;
            if (TextUtils.isEmpty(totalPoiName)) {
                mHomeText.setTextColor(getContext().getResources().getColor(R.color.selfdriving_widget_wheretogo_no_home_company_text_color));
                mHomeText.setText(getContext().getResources().getString(R.string.selfdriving_add_home_text));
                mHomeEtaText.setText("");
                ivHomeRainbowBar.setImageDrawable(null);
            } else {
                mHomeText.setTextColor(getContext().getResources().getColor(R.color.selfdriving_widget_wheretogo_has_home_company_text_color));

                // With the flag on, the fixed "go home" string replaces the POI name. This method
                // never sets the ETA text or bar for a named POI, so those come from showEtaInfo.
                if (ApolloUtils.isHomeCompanyEtaRainbowBarShow()) {
                    mHomeText.setText(getContext().getResources().getString(R.string.selfdriving_go_home));
                } else {
                    mHomeText.setText(totalPoiName);
                }
            }
        }
    }

    /**
     * Same logic as setHomeInfo, for the company row and its company strings.
     */
    public void setCompanyInfo(PoiInfo poiInfo) {
        if (getContext() == null) {
            return;
        }
        if (poiInfo == null) {
            mCompanyText.setTextColor(getContext().getResources().getColor(R.color.selfdriving_widget_wheretogo_no_home_company_text_color));
            mCompanyText.setText(getContext().getResources().getString(R.string.selfdriving_add_company_text));
            mCompanyEtaText.setText("");
            ivCompanyRainbowBar.setImageDrawable(null);
        } else {
            String totalPoiName = poiInfo.name;

            if (TextUtils.isEmpty(totalPoiName)) {
                mCompanyText.setTextColor(getContext().getResources().getColor(R.color.selfdriving_widget_wheretogo_no_home_company_text_color));
                mCompanyText.setText(getContext().getResources().getString(R.string.selfdriving_add_company_text));
                mCompanyEtaText.setText("");
                ivCompanyRainbowBar.setImageDrawable(null);
            } else {
                mCompanyText.setTextColor(getContext().getResources().getColor(R.color.selfdriving_widget_wheretogo_has_home_company_text_color));

                if (ApolloUtils.isHomeCompanyEtaRainbowBarShow()) {
                    mCompanyText.setText(getContext().getResources().getString(R.string.selfdriving_go_company));
                } else {
                    mCompanyText.setText(totalPoiName);
                }
            }
        }
    }

    public DefaultAssistantOrangeView getAssistantOrangeView() {
        return assistantOrangeView;
    }

    /**
     * callOnClick runs the assistant view's attached click listener directly, with no touch event.
     */
    public void performClickAssistantOrangeView() {
        if (assistantOrangeView != null) {
            assistantOrangeView.callOnClick();
        }
    }

    /**
     * Returns false when the view is missing, so callers need no null check.
     */
    public boolean isDGPTipsVisible() {
        return mDGPTipsView != null && mDGPTipsView.getVisibility() == View.VISIBLE;
    }

    /**
     * Goes through showTips/dismissTips on the tip view itself rather than setting visibility
     * here.
     */
    public void setDGPTipsViewVisable(boolean visable) {
        if (mDGPTipsView != null) {
            if (visable) {
                mDGPTipsView.showTips();
            } else {
                mDGPTipsView.dismissTips();
            }
        }
    }

    public boolean isAssistantTipsVisible() {
        return mAssistTipsView.getVisibility() == View.VISIBLE;
    }

    /**
     * A null bubble makes this a no-op; otherwise its own show/dismiss handles visibility.
     */
    public void setAssistTipsViewVisable(boolean visable) {
        if (mAssistTipsView != null) {
            if (visable) {
                mAssistTipsView.show();
            } else {
                mAssistTipsView.dismiss();
            }
        }
    }

    /**
     * isHome picks the row. A null or empty itemList leaves the drawable null, which clears that
     * row's bar while still setting etaStr. For example, with three items and isHome false, the
     * company row gets a rounded-corner bar built from those three items.
     */
    public void showEtaInfo(List<RainbowBarDrawable.Item> itemList, String etaStr, boolean isHome) {
        RainbowBarDrawable rainbowBarDrawable = null;
        if (!CollectionUtil.isEmpty(itemList)) {
            rainbowBarDrawable = new RainbowBarDrawable();
            rainbowBarDrawable.setUseDefaultRoundCorner();
            rainbowBarDrawable.setData(itemList);
        }
        if (isHome) {
            mHomeEtaText.setText(etaStr);
            ivHomeRainbowBar.setImageDrawable(rainbowBarDrawable);
        } else {
            mCompanyEtaText.setText(etaStr);
            ivCompanyRainbowBar.setImageDrawable(rainbowBarDrawable);
        }
    }

    /**
     * Picks the handle drawable by style: UP → handle_up, DOWN → handle_normal_down, NORMAL or any
     * other value → handle_normal. The result is set as the background, not the image source.
     */
    public void switchHandleStyle(@HandleStyle int styleType) {
        int backgroundId;
        switch (styleType) {
            case HandleStyle.HANDLE_STYLE_UP:
                backgroundId = R.drawable.selfdriving_home_panel_handle_up;
                break;
            case HandleStyle.HANDLE_STYLE_DOWN:
                backgroundId = R.drawable.selfdriving_home_panel_handle_normal_down;
                break;
            case HandleStyle.HANDLE_STYLE_NORMAL:
            default:
                backgroundId = R.drawable.selfdriving_home_panel_handle_normal;
                break;
        }
        mIvHandle.setBackgroundResource(backgroundId);
    }

    /**
     * GONE also removes the handle's space from layout, unlike INVISIBLE.
     */
    public void setHandleVisible(boolean visible) {
        mIvHandle.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 仅展示目的地输入状态
     */
    public void hideHomeAndCompany() {
        //隐藏home和company
        mHomeAndCompany.setVisibility(View.GONE);

        //修改内容高度
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Layout params are null until this view has been given them by a parent, and then the
        // height change is skipped. The 108dp height is about 216 px at density 2.
        if (layoutParams != null) {
            layoutParams.height = DisplayUtils.dip2px(getContext(), 108);
            this.setLayoutParams(layoutParams);
        }

        //修改阴影高度
        ViewGroup.LayoutParams shadowLayoutParams = mShadowBg.getLayoutParams();
        // Shrinks the shadow background to 88dp, about 176 px at density 2, so it matches the
        // shorter panel once the home and company rows are gone.
        if (shadowLayoutParams != null) {
            shadowLayoutParams.height = DisplayUtils.dip2px(getContext(), 88);
            mShadowBg.setLayoutParams(shadowLayoutParams);
        }
    }
}
