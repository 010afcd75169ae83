/*
 * Provides the confirm panel for closing navigation, with cancel and confirm buttons. show applies
 * day or night colors from a provider chosen per call and schedules hide after 8 seconds. It plays
 * the slide-in animation only when the panel was not already settled on screen. hide cancels that
 * timer, animates out and becomes GONE when the animation ends. Cancel always hides, confirm runs
 * whatever listener the host set, and every touch landing on the panel is consumed.
 */
package com.didi.nav.ui.widget.full.portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.ui.R;
import com.didi.nav.ui.widget.skin.FullNavDaySkinProvider;
import com.didi.nav.ui.widget.skin.FullNavNightSkinProvider;

/**
 * 关闭导航确认面板
 */
public class FullNavCloseConfirmView extends LinearLayout {

    private TextView CancelText;
    private TextView ConfirmText;

    public FullNavCloseConfirmView(Context context) {
        this(context, null, 0);
    }

    public FullNavCloseConfirmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullNavCloseConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.didinavi_full_close_confirm_view_gd, this);
        setOrientation(HORIZONTAL);

        CancelText = findViewById(R.id.fullnavi_closeview_cancel);
        CancelText.getPaint().setFakeBoldText(true);
        ConfirmText = findViewById(R.id.fullnavi_closeview_comfirm);
        ConfirmText.getPaint().setFakeBoldText(true);

        // Cancel hides the panel by default; the confirm button has no action until
        // setConfirmClickListener is called.
        CancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void setConfirmClickListener(OnClickListener onClickListener) {
        ConfirmText.setOnClickListener(onClickListener);
    }

    public void onDestory() {
        ConfirmText.setOnClickListener(null);
        CancelText.setOnClickListener(null);
        // Drops the pending 8-second dismiss so hide is not called after teardown.
        removeCallbacks(countDown8ToDismiss);
    }

    public void show(boolean isNight) {
        // Captured before setVisibility, so the show animation plays only on a transition from
        // hidden or while an animation is running. A repeated settled show just reapplies colors
        // and the timer.
        Animation running = getAnimation();
        // An animation that exists but has not ended is still playing; this is either the hide
        // animation or an earlier show animation.
        boolean animating = running != null && !running.hasEnded();
        boolean hasShow = getVisibility() == VISIBLE && !animating;
        if (animating) {
            // Animation.cancel() fires onAnimationEnd on a started animation, so the listener is
            // removed first; otherwise an interrupted hide animation would set GONE right after
            // this show.
            running.setAnimationListener(null);
            running.cancel();
        }
        setVisibility(VISIBLE);

        // The provider depends only on isNight, not on the skin the bottom card currently uses.
        SkinProvider provider = isNight ? FullNavNightSkinProvider.getInstance() : FullNavDaySkinProvider.getInstance();

        int closeViewBg = provider.getResourceInt("DIDI_NAV_CLOSEVIEW_GD_BG");
        setBackgroundResource(closeViewBg);

        int quitColor = provider.getResourceInt("DIDI_NAV_CLOSEVIEW_GD_QUIT_TEXT_COLOR");
        ConfirmText.setTextColor(getResources().getColor(quitColor));

        int cancelColor = provider.getResourceInt("DIDI_NAV_CLOSEVIEW_GD_CANCEL_TEXT_COLOR");
        CancelText.setTextColor(getResources().getColor(cancelColor));

        View lineView = findViewById(R.id.fullnavi_closeview_line);
        int lineColorBg = provider.getResourceInt("DIDI_NAV_CLOSEVIEW_GD_LINE_COLOR");
        lineView.setBackgroundResource(lineColorBg);

        // 8秒后自动关闭
        postDelayed(countDown8ToDismiss, 8000);

        // The animation plays when the panel was hidden or was interrupted mid-animation. A panel
        // already settled as visible only gets its colors and timer refreshed.
        if (!hasShow) {
            Animation animation = getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.full_nav_bottom_closeconfirm_show);
            startAnimation(animation);
        }
    }

    private Runnable countDown8ToDismiss = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * The timer is removed first so that an explicit hide is not followed by a second, delayed
     * one.
     */
    public void hide() {
        removeCallbacks(countDown8ToDismiss);
        // When already hidden there is nothing to animate, so the panel is only forced to GONE.
        boolean visible = getVisibility() == VISIBLE;
        if (visible) {
            Animation animation = getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.full_nav_bottom_closeconfirm_hide);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is set only after the animation so that the panel is visibly animated
                    // out. show removes this listener if it interrupts the animation.
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(animation);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch on the panel, including its background, so taps do
        // not fall through to views beneath it.
        return true;
    }
}
