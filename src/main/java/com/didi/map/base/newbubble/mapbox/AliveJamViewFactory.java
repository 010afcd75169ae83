/*
 * Renders a live-jam thumbnail bubble into an AnchorBitmapDescriptor. genBitmapDescriptor inflates
 * the layout and substitutes a bundled placeholder when no thumbnail is given. It then sets the
 * image margins, picks a corner background by anchor, converts the view to a bitmap and derives
 * the anchor fraction and padding from that bitmap. The backgrounds, anchor math and padding
 * values are the same as the type-0 path of AccidentViewFactory.
 */
package com.didi.map.base.newbubble.mapbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.mapbase.R;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.widget.RoundImageView;

// Anchor types: 5 = left top, 7 = right top, 6 = left bottom, 8 = right bottom.
public final class AliveJamViewFactory {

    private AliveJamViewFactory() {
    }

    private static final String TAG = "AliveJamViewFactory";

    /**
     * Returns null only when no thumbnail is passed and the bundled placeholder also fails to
     * decode; otherwise it returns a new descriptor. An anchor outside 5–8 keeps the left-top
     * background but gets an anchor of (0, 0) and an all-zero padding.
     */
    public static AnchorBitmapDescriptor genBitmapDescriptor(Context context, Bitmap thumbnailBitmap, int anchor) {
        //inflate
        View rootView = LayoutInflater.from(context).inflate(R.layout.bubble_alive_jam_layout, null, false);
        LinearLayout root = (LinearLayout) rootView.findViewById(R.id.root_view);
        RoundImageView imageView = (RoundImageView) root.findViewById(R.id.img_alivejam);
        if (thumbnailBitmap == null) {
            //fall back to the local placeholder image
            thumbnailBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bubble_alive_jam_load_failed);
        }
        // decodeResource returns null when the resource cannot be decoded, so callers of this
        // method must handle a null descriptor.
        if (thumbnailBitmap == null) {
            HWLog.i(TAG, "load local res failed.");
            return null;
        }
        imageView.setImageBitmap(thumbnailBitmap);
        setImageViewMargin(context, (LinearLayout.LayoutParams) imageView.getLayoutParams(), anchor);

        //set background
        int backgroundRes = R.drawable.bubble_livejam_bg_lt;
        // The left-top drawable set just above also serves as the default for any anchor outside
        // 5–8.
        if (anchor == 5) {
            backgroundRes = R.drawable.bubble_livejam_bg_lt;
        } else if (anchor == 7) {
            backgroundRes = R.drawable.bubble_livejam_bg_rt;
        } else if (anchor == 6) {
            backgroundRes = R.drawable.bubble_livejam_bg_lb;
        } else if (anchor == 8) {
            backgroundRes = R.drawable.bubble_livejam_bg_rb;
        }
        root.setBackgroundResource(backgroundRes);
        // All view settings must be made before this call, because the bitmap is the only thing
        // handed to the map.
        Bitmap bitmap = BitmapUtil.convertViewToBitmap(rootView);
        // The anchor is placed 28 pixels from the left or right edge and 35 pixels from the top or
        // bottom edge. For a 120×80 bitmap with anchor 8, x = 28/120 ≈ 0.233 and y = 35/80 =
        // 0.4375.
        float anchorX = 0;
        float anchorY = 0;
        if (anchor == 5) {
            anchorX = 1 - 28f / bitmap.getWidth();
            anchorY = 1 - 35f / bitmap.getHeight();
        } else if (anchor == 7) {
            anchorX = 0 + 28f / bitmap.getWidth();
            anchorY = 1 - 35f / bitmap.getHeight();
        } else if (anchor == 6) {
            anchorX = 1 - 28f / bitmap.getWidth();
            anchorY = 35f / bitmap.getHeight() + 0;
        } else if (anchor == 8) {
            anchorX = 0 + 28f / bitmap.getWidth();
            anchorY = 0 + 35f / bitmap.getHeight();
        }
        Rect padding = genPadding(context, anchor);
        return BitmapDescriptorFactory.fromBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), anchorX, anchorY, padding, true);
    }

    /**
     * The only difference between sides is the right margin: 3.7dp for right-side anchors 7 and 8,
     * and 4dp otherwise. All four margins are always overwritten, and null params are skipped.
     */
    private static void setImageViewMargin(Context context, LinearLayout.LayoutParams params, int anchor) {
        if (params == null) {
            return;
        }
        int leftMargin;
        int topMargin;
        int rightMargin;
        int bottomMargin;
        if ((anchor == 7 || anchor == 8)) {
            leftMargin = DisplayUtils.dip2px(context, 4);
            topMargin = DisplayUtils.dip2px(context, 4);
            rightMargin = DisplayUtils.dip2px(context, 3.7f);
            bottomMargin = DisplayUtils.dip2px(context, 3.5f);
        } else {
            leftMargin = DisplayUtils.dip2px(context, 4);
            topMargin = DisplayUtils.dip2px(context, 4);
            rightMargin = DisplayUtils.dip2px(context, 4);
            bottomMargin = DisplayUtils.dip2px(context, 3.5f);
        }
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        params.rightMargin = rightMargin;
        params.bottomMargin = bottomMargin;
    }

    /**
     * Left and right mirror between the left-side and right-side anchors, and the large 22–23dp
     * side sits at the bottom for top anchors and at the top for bottom anchors. Unknown anchors
     * get an all-zero Rect, never null.
     */
    private static Rect genPadding(Context context, int anchor) {
        Rect padding = new Rect();
        if (anchor == 7) {
            padding.left = DisplayUtils.dip2px(context, 21);
            padding.top = DisplayUtils.dip2px(context, 7);
            padding.right = DisplayUtils.dip2px(context, 9);
            padding.bottom = DisplayUtils.dip2px(context, 23);
        } else if (anchor == 5) {
            padding.left = DisplayUtils.dip2px(context, 10);
            padding.top = DisplayUtils.dip2px(context, 7);
            padding.right = DisplayUtils.dip2px(context, 19);
            padding.bottom = DisplayUtils.dip2px(context, 22);
        } else if (anchor == 8) {
            padding.left = DisplayUtils.dip2px(context, 21);
            padding.top = DisplayUtils.dip2px(context, 22);
            padding.right = DisplayUtils.dip2px(context, 9);
            padding.bottom = DisplayUtils.dip2px(context, 6);
        } else if (anchor == 6) {
            padding.left = DisplayUtils.dip2px(context, 9);
            padding.top = DisplayUtils.dip2px(context, 22);
            padding.right = DisplayUtils.dip2px(context, 19);
            padding.bottom = DisplayUtils.dip2px(context, 6);
        }
        return padding;
    }
}
