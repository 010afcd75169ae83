package com.didi.sdk.keyreport.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class DimenUtil {
    /**
     * Sentinel that means leave this side unchanged. A real value of -3 cannot be requested.
     */
    public final static int KEEP_OLD = -3;

    /**
     * Transfer dip to px.
     */
    public static int dip2px(Context context, float intDip) {
        float fPx = 0;
            float density = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to nearest for non-negative values. For example,
            // 10 dip at density 2.75 gives 27.5 + 0.5 = 28 px. Negative inputs round toward zero
            // instead.
            fPx = (density * intDip + 0.5f);
        return (int) fPx;
    }

    /**
     * There is much more conveniently for you to change the padding of view
     * programmerly. You can modify the parameters you need to change in the
     * function,and let the others keep old. All the parameters are in pixes and
     * can be -3 which means keeping old.
     * <p/>
     * PS:If your parameters are in pixes, do not use dip2px to transfer value of
     * each parameter.
     *
     * @param view
     * @param withIn  true if the values are already in pixels, false to convert them from dip
     * @param leftPx  -3 means keep old
     * @param topPx   -3 means keep old
     * @param rightPx -3 means keep old
     * @param bottomPx  -3 means keep old
     */
    public static void updatePadding(View view, boolean withIn, int leftPx, int topPx, int rightPx, int bottomPx) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        int iLeft = view.getPaddingLeft();
        int iTop = view.getPaddingTop();
        int iRight = view.getPaddingRight();
        int iBottom = view.getPaddingBottom();
        iLeft = leftPx == KEEP_OLD ? iLeft
                : (withIn ? leftPx : dip2px(context, leftPx));
        iTop = topPx == KEEP_OLD ? iTop
                : (withIn ? topPx : dip2px(context, topPx));
        iRight = rightPx == KEEP_OLD ? iRight
                : (withIn ? rightPx : dip2px(context, rightPx));
        iBottom = bottomPx == KEEP_OLD ? iBottom
                : (withIn ? bottomPx : dip2px(context, bottomPx));
        // Skips setPadding when nothing changed, to avoid a needless layout request.
        if (view.getPaddingLeft() == iLeft && view.getPaddingTop() == iTop && view.getPaddingRight() == iRight && view.getPaddingBottom() == iBottom) {
            return;
        }
        view.setPadding(iLeft, iTop, iRight, iBottom);
    }

    /**
     * Same rules as updatePadding, applied to margins. The layout params must be
     * MarginLayoutParams, or the cast throws ClassCastException.
     */
    public static void updateMargin(View view, boolean withIn, int leftPx, int topPx, int rightPx, int bottomPx) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int iLeft = params.leftMargin;
        int iTop = params.topMargin;
        int iRight = params.rightMargin;
        int iBottom = params.bottomMargin;
        iLeft = leftPx == KEEP_OLD ? iLeft
                : withIn ? leftPx : dip2px(context, leftPx);
        iTop = topPx == KEEP_OLD ? iTop
                : withIn ? topPx : dip2px(context, topPx);
        iRight = rightPx == KEEP_OLD ? iRight
                : withIn ? rightPx : dip2px(context, rightPx);
        iBottom = bottomPx == KEEP_OLD ? iBottom
                : withIn ? bottomPx : dip2px(context, bottomPx);
        // Returns early when nothing changed, so no layout pass is triggered.
        if (params.leftMargin == iLeft && params.topMargin == iTop && params.rightMargin == iRight && params.bottomMargin == iBottom)
            return;
        params.setMargins(iLeft, iTop, iRight, iBottom);
        view.setLayoutParams(params);
    }


    public static void updateViewSize(View view, boolean withIn, int widthPx, int heightPx) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int iWidth = lp.width;
        int iHeight = lp.height;
        if (widthPx == KEEP_OLD) {
            lp.width = iWidth;
        } else {
            // Negative values other than -3, such as MATCH_PARENT (-1) and WRAP_CONTENT (-2), are
            // passed through without dip conversion.
            lp.width = widthPx < 0 ? widthPx : (withIn ? widthPx : dip2px(context, widthPx));
        }
        if (heightPx == KEEP_OLD) {
            lp.height = iHeight;
        } else {
            lp.height = heightPx < 0 ? heightPx : (withIn ? heightPx : dip2px(context, heightPx));
        }
        // The params are already changed in place. When they differ, setLayoutParams makes the
        // view re-measure.
        if (lp.width == iWidth && lp.height == iHeight)
            return;

        view.setLayoutParams(lp);
    }
}
