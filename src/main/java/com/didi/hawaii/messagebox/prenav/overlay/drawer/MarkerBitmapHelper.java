/*
 * Builds the bitmap for an accident-video bubble marker by dressing a caller-supplied view and
 * rendering it. Each of the four methods puts the given bitmap, or a bundled loading image when
 * none is given, into the image view. It then sets one of four corner bubble backgrounds on the
 * view and hands the view to BitmapUtil.convertViewToBitmap. The methods differ only in the
 * background drawable. They change the passed views in place, so views reused for another corner
 * keep the last background and image.
 */
package com.didi.hawaii.messagebox.prenav.overlay.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.didi.hawaii.messagebox.R;
import com.didi.hawaii.utils.BitmapUtil;

/**
 * 用于构建事故视频气泡Marker的Bitmap
 */
public class MarkerBitmapHelper {

    /**
     * 左上气泡背景，无图时显示loading图
     */
    public static Bitmap createBmForAccidentVideoMarkerLeftTop(Context cx, Bitmap bm, View view, ImageView imageView) {
        // With no bitmap supplied, the loading drawable is decoded from resources on each such
        // call and shown instead.
        if (bm == null) {
            bm = BitmapFactory.decodeResource(cx.getResources(),
                    R.drawable.selfdriving_route_livejam_bubble_loading);
        }
        view.setBackgroundResource(R.drawable.selfdriving_route_livejam_bubble_bg_lt);
        imageView.setImageBitmap(bm);

        // The background and image are set before this call so that the rendered bitmap includes
        // them.
        return BitmapUtil.convertViewToBitmap(view);

    }

    /**
     * 右上气泡背景，无图时显示loading图
     */
    public static Bitmap createBmForAccidentVideoMarkerRightTop(Context cx, Bitmap bm, View view, ImageView imageView) {
        if (bm == null) {
            bm = BitmapFactory.decodeResource(cx.getResources(),
                    R.drawable.selfdriving_route_livejam_bubble_loading);
        }
        view.setBackgroundResource(R.drawable.selfdriving_route_livejam_bubble_bg_rt);
        imageView.setImageBitmap(bm);

        return BitmapUtil.convertViewToBitmap(view);

    }

    /**
     * 左下气泡背景，无图时显示loading图
     */
    public static Bitmap createBmForAccidentVideoMarkerLeftBottom(Context cx, Bitmap bm, View view, ImageView imageView) {
        if (bm == null) {
            bm = BitmapFactory.decodeResource(cx.getResources(),
                    R.drawable.selfdriving_route_livejam_bubble_loading);
        }
        view.setBackgroundResource(R.drawable.selfdriving_route_livejam_bubble_bg_lb);
        imageView.setImageBitmap(bm);

        return BitmapUtil.convertViewToBitmap(view);

    }

    /**
     * 右下气泡背景，无图时显示loading图
     */
    public static Bitmap createBmForAccidentVideoMarkerRightBottom(Context cx, Bitmap bm, View view, ImageView imageView) {
        if (bm == null) {
            bm = BitmapFactory.decodeResource(cx.getResources(),
                    R.drawable.selfdriving_route_livejam_bubble_loading);
        }
        view.setBackgroundResource(R.drawable.selfdriving_route_livejam_bubble_bg_rb);
        imageView.setImageBitmap(bm);

        return BitmapUtil.convertViewToBitmap(view);

    }

}
