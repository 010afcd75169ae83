/*
 * A FrameLayout search bar that inflates its layout, shows a hint text, forwards clicks on its
 * action area to a listener and hosts an assistant view. An XML attribute decides whether the top
 * close icon is shown. It implements IBaseBizView and reports its top shadow inset from a
 * dimension resource.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.map.sdk.assistant.orange.defaultimpl.DefaultAssistantOrangeView;
import com.didi.nav.driving.sdk.R;
import com.didi.sdk.map.web.base.IBaseBizView;

public class SearchView extends FrameLayout implements IBaseBizView {

    private TextView mTxtSearchHint;
    private View mViewAction;
    private boolean isDisplayTopCloseView;
    private DefaultAssistantOrangeView assistantOrangeView;

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Field initializers run after the superclass constructor and before init, so resources are
     * already available at this point.
     */
    private final int mShadowTop = getResources().getDimensionPixelSize(R.dimen.selfdriving_widget_search_shadow_top);

    private void init(Context context, AttributeSet attrs) {
        // Without XML attributes, as with the one-argument constructor, the close icon stays
        // hidden because the flag defaults to false.
        if (null != attrs) {
            if (null != context) {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
                isDisplayTopCloseView = typedArray.getBoolean(R.styleable.SearchView_showTopCloseView, false);
            }
        }
        View view = inflate(getContext(), R.layout.selfdriving_widget_search, this);
        mViewAction = view.findViewById(R.id.selfdriving_widget_search_action);
        mTxtSearchHint = (TextView) view.findViewById(R.id.selfdriving_widget_search_hint);
        assistantOrangeView = view.findViewById(R.id.assistant_orange_view_search);

        // The close icon's visibility is fixed at inflation, and nothing in this class changes it
        // later.
        view.findViewById(R.id.selfdriving_widget_search_close_icon).setVisibility(isDisplayTopCloseView ? VISIBLE : GONE);
    }

    public void setOnSearchClickListener(OnClickListener listener) {
        mViewAction.setOnClickListener(listener);
    }

    public void setSearchViewClickable(boolean clickable) {
        mViewAction.setClickable(clickable);
    }

    public void setSearchHint(String searchHint) {
        mTxtSearchHint.setText(searchHint);
    }

    public String getSearchHint() {
        // Returns the current hint text, which after resetSearchHint is the default hint resource
        // string.
        return mTxtSearchHint.getText().toString();
    }

    /**
     * True only when the hint equals the default hint resource, as it does after resetSearchHint;
     * an empty hint returns false.
     */
    public boolean isDefaultText() {
        if (null != mTxtSearchHint && !TextUtils.isEmpty(mTxtSearchHint.getText())) {
            return getResources().getString(R.string.selfdriving_widget_search_hint).equals(
                    mTxtSearchHint.getText().toString());
        }
        return false;
    }

    public void resetSearchHint() {
        mTxtSearchHint.setText(R.string.selfdriving_widget_search_hint);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public DefaultAssistantOrangeView getAssistantOrangeView() {
        return assistantOrangeView;
    }

    /**
     * Only the top inset is defined here, and it comes from
     * R.dimen.selfdriving_widget_search_shadow_top.
     */
    @Override
    public int getShadowTop() {
        return mShadowTop;
    }
}
