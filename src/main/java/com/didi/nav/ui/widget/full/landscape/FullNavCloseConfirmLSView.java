/*
 * Shows a landscape exit-confirmation panel with a confirm and a cancel button. show colors it
 * from the day or night provider, plays an entrance animation only when it was not already
 * visible, and posts a timer that hides it after 8000 ms. Cancel, the timer and callers all go
 * through hide, which first removes the pending timer. The confirm action belongs to the caller's
 * listener. Every touch that reaches the panel is consumed.
 */
package com.didi.nav.ui.widget.full.landscape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.ui.R;
import com.didi.nav.ui.widget.skin.FullNavDaySkinProvider;
import com.didi.nav.ui.widget.skin.FullNavNightSkinProvider;

public class FullNavCloseConfirmLSView extends RelativeLayout {

    private TextView mConfirmText;
    private TextView mCancelText;
    private View mExitBtnBg;

    /**
     * Posted by show and removed by hide and onDestory, so a panel closed by hand is not hidden a
     * second time by the timer.
     */
    private Runnable mCountDown8ToDismiss = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public FullNavCloseConfirmLSView(Context context) {
        this(context, null);
    }

    public FullNavCloseConfirmLSView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullNavCloseConfirmLSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.didinavi_full_landscape_close_confirm_view_gd, this);
        mExitBtnBg = findViewById(R.id.fullnavi_bottom_card_bgimg);
        mCancelText = findViewById(R.id.fullnavi_closeview_cancel);
        mCancelText.getPaint().setFakeBoldText(true);
        mConfirmText = findViewById(R.id.fullnavi_closeview_comfirm);
        mConfirmText.getPaint().setFakeBoldText(true);
        mCancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    public void setConfirmClickListener(OnClickListener onClickListener) {
        mConfirmText.setOnClickListener(onClickListener);
    }

    /**
     * Drops both click listeners and the pending timer, so nothing fires after the host has
     * finished with the view.
     */
    public void onDestory() {
        mConfirmText.setOnClickListener(null);
        mCancelText.setOnClickListener(null);
        removeCallbacks(mCountDown8ToDismiss);
    }

    public void show(boolean isNight) {
        // Read before setVisibility so the entrance animation plays only on a hidden-to-visible
        // change; calling show again only restyles the panel and posts the timer again.
        boolean isCurrentlyVisible = getVisibility() == VISIBLE;
        setVisibility(VISIBLE);

        SkinProvider skinProvider = isNight ? FullNavNightSkinProvider.getInstance() : FullNavDaySkinProvider.getInstance();
        mConfirmText.setTextColor(getResources().getColor(skinProvider.getResourceInt("DIDI_NAV_LANDSCAPE_CLOSEVIEW_GD_QUIT_TEXT_COLOR")));
        mCancelText.setTextColor(getResources().getColor(skinProvider.getResourceInt("DIDI_NAV_LANDSCAPE_CLOSEVIEW_GD_CANCEL_TEXT_COLOR")));
        // The divider is looked up on every show because no field holds it.
        findViewById(R.id.fullnavi_closeview_line).setBackgroundResource(skinProvider.getResourceInt("DIDI_NAV_LANDSCAPE_CLOSEVIEW_GD_LINE_COLOR"));
        mExitBtnBg.setBackgroundResource(skinProvider.getResourceInt("FULL_NAV_BOTTOM_CARD_BG"));

        // Each call posts another 8000 ms timer; hide removes the pending ones.
        postDelayed(mCountDown8ToDismiss, 8000);
        if (!isCurrentlyVisible) {
            Animation currentAnim = getAnimation();
            if (null != currentAnim) {
                currentAnim.cancel();
            }
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.full_nav_bottom_closeconfirm_show));
        }
    }

    public void hide() {
        removeCallbacks(mCountDown8ToDismiss);
        // When visible, any running animation is cancelled and the hide animation sets GONE when
        // it ends, so the panel stays on screen while it plays. When not visible, it goes GONE at
        // once.
        if (getVisibility() == VISIBLE) {
            Animation animation = getAnimation();
            if (null != animation) {
                animation.cancel();
            }
            Animation hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.full_nav_bottom_closeconfirm_hide);
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(hideAnim);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Returning true consumes every touch on the panel, so taps on its empty area do not reach the
     * views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
