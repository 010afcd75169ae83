/*
 * Shows mSrc, loaded by Glide, in a full-screen black dialog held in mDialog. show dismisses any
 * dialog still open first, so one instance shows at most one dialog, and hide dismisses and
 * forgets it.
 */
package com.didi.hummerx.comp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didi.hummer.core.engine.JSCallback;

/**
 * Hummer "PhotoViewer": shows one image full screen; a tap on it calls the page's click callback.
 */
public class HMXPhotoViewer {
    private final Context mContext;
    private String mSrc;
    private JSCallback mClickEvent;
    private Dialog mDialog;

    public HMXPhotoViewer(Context context) {
        mContext = context;
    }

    public void setSrc(String src) {
        mSrc = src;
    }

    public void setClickEvent(JSCallback callback) {
        mClickEvent = callback;
    }

    public void show() {
        hide();
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The listener reads mClickEvent and mSrc at tap time, so later setter calls change what a
        // tap sends.
        image.setOnClickListener(v -> {
            if (mClickEvent != null) {
                mClickEvent.call(mSrc);
            }
        });
        Glide.with(mContext).load(mSrc).into(image);
        mDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Paints the window black behind the image, which FIT_CENTER may not fill.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        mDialog.show();
    }

    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Cleared so a second hide does nothing.
            mDialog = null;
        }
    }
}
