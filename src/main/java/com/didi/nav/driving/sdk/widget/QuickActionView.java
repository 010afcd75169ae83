/*
 * A FrameLayout that inflates the quick-action panel, with a map coverage button and a voice
 * button that has a tips badge and a divider. It exposes show and hide methods for each part, plus
 * setters for click listeners. Voice controls are limited to the passenger app type: they are
 * hidden during construction for other types, and showVoiceContainer does nothing for them.
 * QuickActionPresenter drives this view.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.base.spi.AppType;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;

public class QuickActionView extends FrameLayout {

    private ImageButton mBtnCoverage, mBtnVoice;
    private View mBtnVoiceTips, mVoiceDividerLine;
    private LinearLayout mQuickContainer;
    private FrameLayout mVoiceContainer;
    private View mLayoutQuickAction;

    public QuickActionView(Context context) {
        this(context, null);
    }

    public QuickActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from the three-argument constructor, which the other two chain to, so every
     * construction path inflates the layout and looks up its children.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.selfdriving_widget_quick_action, this);
        mLayoutQuickAction = view.findViewById(R.id.selfdriving_widget_quick_action_layout);
        mBtnCoverage = (ImageButton) view.findViewById(R.id.selfdriving_widget_quick_action_coverage);
        mBtnVoice = (ImageButton) view.findViewById(R.id.selfdriving_widget_quick_action_voice);
        mBtnVoiceTips = view.findViewById(R.id.selfdriving_widget_quick_action_voice_tips);
        mVoiceDividerLine = view.findViewById(R.id.v_voice_divider_line);
        mQuickContainer = (LinearLayout) view.findViewById(R.id.selfdriving_widget_quick_action_container);
        mVoiceContainer = (FrameLayout) view.findViewById(R.id.selfdriving_widget_quick_action_voice_layout);
        // Apps other than the passenger app never show the voice controls.
        if (!isPassenger()) {
            hideVoiceContainer();
        }
    }

    /**
     * Toggles the whole inflated panel, while the other methods toggle its individual parts.
     */
    public void show() {
        mLayoutQuickAction.setVisibility(VISIBLE);
    }

    public void hide() {
        mLayoutQuickAction.setVisibility(GONE);
    }

    public void showMapCoverage() {
        mBtnCoverage.setVisibility(VISIBLE);
    }

    public void hideMapCoverage() {
        mBtnCoverage.setVisibility(GONE);
    }


    /**
     * Hides the divider together with the container so that no stray line is left behind.
     */
    public void hideVoiceContainer() {
        mVoiceDividerLine.setVisibility(GONE);
        mVoiceContainer.setVisibility(GONE);
    }

    public void showQuickContainer() {
        mQuickContainer.setVisibility(VISIBLE);
    }

    public void showVoiceContainer() {
        // Guarded by app type, so a caller cannot reveal the voice controls in an app other than
        // the passenger app.
        if (isPassenger()) {
            mVoiceDividerLine.setVisibility(VISIBLE);
            mVoiceContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Reads the app type from the provider on every call instead of caching it.
     */
    public boolean isPassenger() {
        return SelfDrivingProvider.getBaseProvider().getAppType() == AppType.PASSENGER;
    }

    public void hideQuickContainer() {
        mQuickContainer.setVisibility(GONE);
    }

    public void hideVoiceTips() {
        mBtnVoiceTips.setVisibility(View.GONE);
    }

    public void showVoiceTips() {
        mBtnVoiceTips.setVisibility(View.VISIBLE);
    }

    public void setOnCoverageClickListener(OnClickListener listener) {
        mBtnCoverage.setOnClickListener(listener);
    }

    public void setOnVoiceClickListener(OnClickListener listener) {
        mBtnVoice.setOnClickListener(listener);
    }
}
