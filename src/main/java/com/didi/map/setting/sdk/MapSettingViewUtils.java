/*
 * Converts between dp and px using the display density, and updates a View's padding, margins or
 * size, where any side or dimension can be left alone by passing KEEP_OLD. Values are treated as
 * dp and converted unless isPx is true. After that, the new values are compared in pixels with the
 * current ones, and nothing is set when they all match, so repeated calls with the same values
 * cause no new layout pass.
 */
package com.didi.map.setting.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class MapSettingViewUtils {
    /**
     * Sentinel meaning "keep the current value". It differs from MATCH_PARENT (-1) and
     * WRAP_CONTENT (-2), but it means a dp or px value of exactly -3 can never be requested.
     */
    public static final int KEEP_OLD = -3;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.75, 10dp gives
     * 27.5 + 0.5 = 28px.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Truncates instead of rounding, so it is not an exact inverse of dp2px: 28px at density 2.75
     * gives 10.18, which is returned as 10.
     */
    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;

        return (int) (pxValue / scale);
    }

    /**
     * @param paddingLeft 设置为KEEP_OLD代表不改变
     */
    public static void updatePadding(View view, boolean isPx, int paddingLeft, int paddingTop,
                              int paddingRight, int paddingBottom) {
        if (view == null) return;

        Context context = view.getContext();

        if(context == null) return;

        int oldPaddingLeft, oldPaddingTop, oldPaddingRight, oldPaddingBottom;
        oldPaddingLeft = view.getPaddingLeft();
        oldPaddingTop = view.getPaddingTop();
        oldPaddingRight = view.getPaddingRight();
        oldPaddingBottom = view.getPaddingBottom();

        // The old padding is already in pixels, so it is kept as it is and never passed through
        // dp2px.
        if (paddingLeft == KEEP_OLD) {
            paddingLeft = oldPaddingLeft;
        } else if (!isPx) {
            paddingLeft = dp2px(context, paddingLeft);
        }

        if (paddingTop == KEEP_OLD) {
            paddingTop = oldPaddingTop;
        } else if (!isPx) {
            paddingTop = dp2px(context, paddingTop);
        }

        if (paddingRight == KEEP_OLD) {
            paddingRight = oldPaddingRight;
        } else if (!isPx) {
            paddingRight = dp2px(context, paddingRight);
        }

        if (paddingBottom == KEEP_OLD) {
            paddingBottom = oldPaddingBottom;
        } else if (!isPx) {
            paddingBottom = dp2px(context, paddingBottom);
        }

        // The comparison runs after conversion, so a dp request that rounds to the current pixel
        // padding counts as unchanged.
        if (oldPaddingLeft == paddingLeft &&
                oldPaddingTop == paddingTop &&
                oldPaddingRight == paddingRight &&
                oldPaddingBottom == paddingBottom) {
            return; //禁止多次setPadding，避免频繁布局
        }

        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * @param leftMargin 设置为KEEP_OLD代表不改变
     */
    public static void updateMargin(View view, boolean isPx, int leftMargin, int topMargin,
                              int rightMargin, int bottomMargin) {
        if (view == null) return;

        Context context = view.getContext();

        if(context == null) return;

        // The cast requires the view's layout params to be MarginLayoutParams; any other params
        // type throws ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        int oldLeftMargin, oldTopMargin, oldRightMargin, oldBottomMargin;
        oldLeftMargin = layoutParams.leftMargin;
        oldTopMargin = layoutParams.topMargin;
        oldRightMargin = layoutParams.rightMargin;
        oldBottomMargin = layoutParams.bottomMargin;

        if (leftMargin == KEEP_OLD) {
            leftMargin = oldLeftMargin;
        } else if (!isPx) {
            leftMargin = dp2px(context, leftMargin);
        }

        if (topMargin == KEEP_OLD) {
            topMargin = oldTopMargin;
        } else if (!isPx) {
            topMargin = dp2px(context, topMargin);
        }

        if (rightMargin == KEEP_OLD) {
            rightMargin = oldRightMargin;
        } else if (!isPx) {
            rightMargin = dp2px(context, rightMargin);
        }

        if (bottomMargin == KEEP_OLD) {
            bottomMargin = oldBottomMargin;
        } else if (!isPx) {
            bottomMargin = dp2px(context, bottomMargin);
        }

        if (oldLeftMargin == leftMargin &&
                oldTopMargin == topMargin &&
                oldRightMargin == rightMargin &&
                oldBottomMargin == bottomMargin) {
            return; //禁止多次set，避免频繁布局
        }

        // setMargins only changes the params object; setLayoutParams is what makes the view
        // request a new layout.
        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * @param width 设置为KEEP_OLD代表不改变
     */
    public static void updateViewSize(View view, boolean isPx, int width, int height) {
        if (view == null) return;

        Context context = view.getContext();

        if(context == null) return;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int oldWidth = layoutParams.width;
        int oldHeight = layoutParams.height;

        if (width == KEEP_OLD) {
            layoutParams.width = oldWidth;
        } else {
            // Negative values such as MATCH_PARENT or WRAP_CONTENT pass through without dp
            // conversion; only sizes of 0 or more are scaled.
            layoutParams.width = width >= 0 && !isPx ? dp2px(context, width) : width;
        }

        if (height == KEEP_OLD) {
            layoutParams.height = oldHeight;
        } else {
            layoutParams.height = height >= 0 && !isPx ? dp2px(context, height) : height;
        }

        // The params object was modified in place above, so on this path it already holds values
        // equal to the old ones, and returning skips the relayout that setLayoutParams would
        // request.
        if (layoutParams.width == oldWidth && layoutParams.height == oldHeight) {
            return; //禁止多次set，避免频繁布局
        }

        view.setLayoutParams(layoutParams);
    }
}
