/*
 * Shows a centred popup with one image loaded from a URL, reports taps on that image to a
 * callback, and closes with a shrink animation when the close button is tapped. onCreate wires the
 * image load and both click handlers to views in the layout named by getImplLayoutId.
 */
package com.garmetro.charge.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetro.charge.R;

public class NewUserPopup extends CenterPopupView {
    private ImgClickListener clickListener;
    private String imageUrl;
    /**
     * This flag is package-private and becomes true only once the close animation has ended; after
     * that, close taps start no new animation.
     */
    boolean alreadyClicked;

    public NewUserPopup(Context context, String url, ImgClickListener listener) {
        super(context);
        this.imageUrl = url;
        clickListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.newuser_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // If the URL fails to load, Glide shows the icon_triggered drawable instead; the cast
        // requires img_bg to be an ImageView.
        Glide.with(getContext()).load(this.imageUrl).error(R.drawable.icon_triggered).into((ImageView)this.findViewById(R.id.img_bg));
        this.findViewById(R.id.img_bg).setOnClickListener(v -> {
            // The popup itself is passed to the listener, and this handler does not dismiss it.
            this.clickListener.onClick(this);
        });
        this.findViewById(R.id.img_close).setOnClickListener(v -> {
            if (!alreadyClicked) {
                View pop = this.centerPopupContainer;
                // This is the negative of the container's vertical centre, e.g. top 400 and bottom
                // 1000 give -700, so the box moves up by that many pixels while shrinking.
                int halfHeight = (-pop.getTop() - pop.getBottom()) / 2;
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(pop, "scaleX", 1.f, 0f);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(pop, "scaleY", 1.f, 0f);
                ObjectAnimator animatorZ = ObjectAnimator.ofFloat(pop, "translationY", 0f, halfHeight);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animatorX, animatorY, animatorZ);
                // Both scales and the move run together for 500 ms at constant speed, and the
                // popup is dismissed only after they finish.
                set.setDuration(500);
                set.setInterpolator(new LinearInterpolator());
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        alreadyClicked = true;
                        NewUserPopup.this.dismiss();
                    }
                });
                set.start();
            }
        });
    }

    /**
     * Callback for taps on the image; it receives the popup so the caller can dismiss it or act on
     * it.
     */
    public interface ImgClickListener {
        void onClick(NewUserPopup popup);
    }
}
