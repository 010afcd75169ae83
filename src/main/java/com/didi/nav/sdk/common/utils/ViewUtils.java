/*
 * Converts between dp and pixels using the display density, and updates a view's padding, margins
 * or layout size. Any side passed as KEEP_OLD keeps its current value, and other values are taken
 * as dp unless isPx is set. Each updater returns early on a null view or context, and skips the
 * setter when the pixel values would not change, so no relayout is requested.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * 使用该值时，padding、margin方法不会变更相应属性
     */
    public static final int KEEP_OLD = -3;

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so positive results round to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Truncates without rounding, so a round trip can lose a bit: 28 px at density 2.75 gives
        // 10.18, which becomes 10.
        return (int) (px / density);
    }

    /**
     * 更新padding值
     * @param v      : 要更新的view
     * @param isPx   : left， right， top， bottom四个值是否为像素，主要用于动画过程
     * @param left   : 左
     * @param top    : 上
     * @param right  : 右
     * @param bottom : 下
     */
    public static void updatePadding(View v, boolean isPx, int left, int top, int right, int bottom) {
        if (v == null) return;
        Context ctx = v.getContext();
        if (ctx == null) return;
        // The old values are read before any conversion, so a KEEP_OLD side keeps its pixel value
        // and the later comparison is done entirely in pixels.
        int oldLeft = v.getPaddingLeft();
        int oldTop = v.getPaddingTop();
        int oldRight = v.getPaddingRight();
        int oldBottom = v.getPaddingBottom();

        if (left == KEEP_OLD) left = oldLeft;
        else if (!isPx) left = dp2px(ctx, left);

        if (top == KEEP_OLD) top = oldTop;
        else if (!isPx) top = dp2px(ctx, top);

        if (right == KEEP_OLD) right = oldRight;
        else if (!isPx) right = dp2px(ctx, right);

        if (bottom == KEEP_OLD) bottom = oldBottom;
        else if (!isPx) bottom = dp2px(ctx, bottom);

        // The view is left untouched when every side already matches.
        if (oldLeft == left && oldTop == top && oldRight == right && oldBottom == bottom) return;

        v.setPadding(left,top,right,bottom);
    }

    /**
     * 更新margin值
     * @param v      : 要更新的view
     * @param isPx   : left， right， top， bottom四个值是否为像素，主要用于动画过程
     * @param left   : 左
     * @param top    : 上
     * @param right  : 右
     * @param bottom : 下
     */
    public static void updateMargin(View v, boolean isPx, int left, int top, int right, int bottom) {
        if (v == null) return;
        Context context = v.getContext();
        if (context == null) return;
        // The view must already carry MarginLayoutParams from its parent, because the params are
        // cast and read without a check.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        int oldLeft = layoutParams.leftMargin;
        int oldTop = layoutParams.topMargin;
        int oldRight = layoutParams.rightMargin;
        int oldBottom = layoutParams.bottomMargin;

        if (left == KEEP_OLD) left = oldLeft;
        else if (!isPx) left = dp2px(context, left);

        if (top == KEEP_OLD) top = oldTop;
        else if (!isPx) top = dp2px(context, top);

        if (right == KEEP_OLD) right = oldRight;
        else if (!isPx) right = dp2px(context, right);

        if (bottom == KEEP_OLD) bottom = oldBottom;
        else if (!isPx) bottom = dp2px(context, bottom);

        if (oldLeft == left && oldTop == top && oldRight == right && oldBottom == bottom) return;

        layoutParams.setMargins(left,top,right,bottom);
        // Setting the params back is what makes the view lay out again with the mutated margins.
        v.setLayoutParams(layoutParams);
    }

    /**
     * 更新宽高
     * @param v             : 要更新的view
     * @param isPx          : width， height两个值是否为像素，主要用于动画过程
     * @param width         ： 宽，
     * @param height        : 高，
     */
    public static void updateViewSize(View v, boolean isPx, int width, int height) {
        if (v == null) return;
        Context context = v.getContext();
        if (context == null) return;
        ViewGroup.LayoutParams params = v.getLayoutParams();
        int oldWidth = params.width;
        int oldHeight = params.height;
        // Negative sizes such as MATCH_PARENT (-1) and WRAP_CONTENT (-2) are passed through
        // unconverted, which KEEP_OLD at -3 does not collide with. For example, 100 at density 2
        // becomes 200 px, while -1 stays MATCH_PARENT.
        if (width == KEEP_OLD) params.width = oldWidth;
        else params.width = (width < 0 || isPx) ? width : dp2px(context, width);
        if (height == KEEP_OLD) params.height = oldHeight;
        else params.height = (height < 0 || isPx) ? height : dp2px(context, height);

        // The params are already mutated at this point, but setLayoutParams, which triggers the
        // relayout, is called only when a size actually changed.
        if (params.width == oldWidth && params.height == oldHeight) return;
        v.setLayoutParams(params);
    }
}
