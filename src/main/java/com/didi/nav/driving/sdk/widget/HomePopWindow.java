/*
 * Shows a popup dialog built in code: a 280 dp wide picture loaded from a URL over a default
 * banner, on a transparent window, with a 40 dp close label 16 dp below it. Taps on either part go
 * to the one listener set on the fragment, and a popup with no listener by onCreate dismisses
 * itself.
 */
package com.didi.nav.driving.sdk.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didi.nav.driving.glidewrapper.GlideWrapper;
import com.didi.nav.driving.sdk.R;

/**
 * The home page's popup campaign: the campaign picture, which opens the campaign when tapped, and
 * a close button under it. A popup the system recreates has lost its listener and closes.
 */
public class HomePopWindow extends DialogFragment {

    /** Told which part of the popup the user tapped. */
    public interface OnPopWindowClickListener {
        void onImageClick();

        void onCloseClick();
    }

    /**
     * Address of the picture, null when the no-arg constructor is used, as when the system
     * recreates the fragment.
     */
    private final String mPicUrl;
    /**
     * Kept only in memory, not in saved state, so it must be set before the fragment is shown.
     */
    private OnPopWindowClickListener mListener;

    public HomePopWindow() {
        this(null);
    }

    public HomePopWindow(String picUrl) {
        mPicUrl = picUrl;
    }

    public void setOnPopWindowClickListener(OnPopWindowClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A popup with no listener could react to neither tap, so it goes at once; allowing state
        // loss keeps the dismiss from throwing when the host's state is already saved.
        if (mListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Clears the dialog window's background so only the picture and the label show.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Sizes below are in dp and become pixels through this factor: 280 dp at density 2.0 gives
        // 560 px.
        float density = getResources().getDisplayMetrics().density;

        ImageView image = new ImageView(inflater.getContext());
        image.setId(R.id.selfdriving_home_pop_image);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The default banner goes in before the load so the picture has content and a height at
        // once; it is also the placeholder and the image on load error.
        image.setImageResource(R.drawable.selfdriving_home_act_banner_default_bg);
        root.addView(image, new LinearLayout.LayoutParams((int) (280 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        GlideWrapper.with(this).load(mPicUrl)
                .placeholder(R.drawable.selfdriving_home_act_banner_default_bg)
                .error(R.drawable.selfdriving_home_act_banner_default_bg)
                .into(image);
        image.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onImageClick();
            }
        });

        TextView close = new TextView(inflater.getContext());
        close.setId(R.id.selfdriving_home_pop_close);
        close.setText(R.string.selfdriving_home_pop_close);
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        // A fixed square of 40 dp (120 px at density 3.0) with the text centred in it.
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density));
        closeLp.topMargin = (int) (16 * density);
        root.addView(close, closeLp);
        close.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCloseClick();
            }
        });
        return root;
    }
}
