package com.garmetro.charge.ui.fm;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmetro.charge.R;

/**
 * Glide target that paints the new-user box background with the loaded image.
 */
class HomeFragment$14 extends CustomTarget<Drawable> {
    final HomeFragment homeFragment;

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        this.homeFragment.mBinding.newuserBox.newuserboxCon.setBackground(drawable);
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        // Called when the request is cleared, so the box falls back to its bundled background
        // instead of keeping a recycled drawable.
        this.homeFragment.mBinding.newuserBox.newuserboxCon.setBackgroundResource(R.drawable.user_box_bg);
    }

    HomeFragment$14(HomeFragment fragment) {
        this.homeFragment = fragment;
    }
}
