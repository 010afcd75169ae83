/*
 * Computes a guide rectangle inside a view of the given size by cutting fixed fractions off each
 * edge, equally on both sides.
 */
package com.didi.cardscan.util;

import android.graphics.Rect;

public class CardOcrGuideUtil {

    private static final int PortraitSampleWidth = 480;
    private static final int PortraitSampleHeight = 640;
    private static float PortraitVerticalPercentInset;
    private static float PortraitHorizontalPercentInset;
    private static final int CreditCardTargetWidth = 428;
    private static final int CreditCardTargetHeight = 270;

    public static Rect getGuideFrame(int width, int height) {

        // The two fractions are static and set on the first call; later calls reuse them.
        if (PortraitVerticalPercentInset == 0 || PortraitHorizontalPercentInset == 0) {
            PortraitVerticalPercentInset = 0.2890625f;
            PortraitHorizontalPercentInset = 0.054166667f;
        }
        Rect rect = new Rect();
        // For example, width 480 and height 640 give x = 26 and y = 185, so the rectangle runs
        // from (26, 185) to (454, 455).
        int x = (int) (PortraitHorizontalPercentInset * width);
        int y = (int) (PortraitVerticalPercentInset * height);
        rect.left = x;
        rect.top = y;
        rect.right = width - x;
        rect.bottom = height - y;
        return rect;

    }
}
