/*
 * Portrait big-picture guidance panel: a junction image with a lane-line strip stacked above it in
 * a vertical layout. onLaneLinePicture drives the lane strip through three states, showing, hiding
 * or refreshing it, and sends analytics reports when the strip hides. The updateBigBitmap
 * overloads take either guidance data or end-of-navigation data and choose a different scale type
 * for each. The image is clipped to an outline that rounds only its lower corners.
 */
package com.didi.nav.ui.widget.full.portrait;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinLinearLayout;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.ui.R;
import com.didi.nav.ui.widget.full.LaneLineView;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;

public class FullNavBigBitmapView extends SkinLinearLayout {
    private static final String TAG = "FullNavBigBitmapView";
    private LaneLineView navShiningLaneView;
    private ImageView navBigBitmapView = null;

    /**
     * Starts as the day skin and is then replaced by whatever provider onSkin receives.
     */
    private SkinProvider skinProvider = DaySkinProvider.getInstance();

    public FullNavBigBitmapView(Context context) {
        this(context, null);
    }

    public FullNavBigBitmapView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FullNavBigBitmapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.didinavi_full_big_bitmap_view, this);
        navShiningLaneView = findViewById(R.id.navBigShiningLaneView);
        navBigBitmapView = findViewById(R.id.navBigBitmapImage);
        setOrientation(LinearLayout.VERTICAL);
        // The lane strip stays hidden until onLaneLinePicture receives lane data.
        navShiningLaneView.setVisibility(View.GONE);

        // The 7-dip radius is captured once here, so a later density change does not alter the
        // corner size.
        final int radius = UtilsFunction.dip(getContext(), 7);
        // Rounds only the bottom corners: the top edge is pushed above the view bounds
        ViewOutlineProvider provider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, -radius, view.getWidth(), view.getHeight(), radius);
            }
        };
        navBigBitmapView.setOutlineProvider(provider);
        // Without clipping, the outline would only shape the shadow and the bitmap's corners would
        // stay square.
        navBigBitmapView.setClipToOutline(true);
    }

    @Override
    public void onSkin(SkinProvider provider) {
        super.onSkin(provider);
        skinProvider = provider;
    }

    public ImageView getNavBigBitmapView() {
        return navBigBitmapView;
    }

    /**
     * Status 0 always reconfigures and redraws the strip from info. Status 1 hides the strip.
     * Status 2 reconfigures only when the strip was not yet visible and otherwise just redraws it,
     * so repeated updates keep the existing lane layout. A null info in status 0 or 2 hides the
     * strip. Any other status is ignored.
     */
    public void onLaneLinePicture(int laneStatus, NavigationLaneDescriptor info, String reason) {
        switch (laneStatus) {
            case 0:
                if (info != null) {
                    navShiningLaneView.setVisibility(View.VISIBLE);
                    navShiningLaneView.configLaneView(info, true);
                    navShiningLaneView.updateLaneView(info, true);
                    return;
                }
                navShiningLaneView.setVisibility(View.GONE);
                return;
            case 1:
                navShiningLaneView.setVisibility(View.GONE);
                if (info != null) {
                    // The count of lanes the strip could not find drives the error report. An
                    // error is reported only when it is above zero, while the hide report below is
                    // sent on every status-1 call, even when info is null.
                    int emptyCount = navShiningLaneView.getNotFoundLaneNum();
                    MR2Log.i(TAG, "onLaneLinePicture hide state: laneCount = " + info.laneCount + " ,emptyCount = " + emptyCount + " ,linkId = " + info.linkId);
                    if (emptyCount > 0) {
                        NavigationOmegaReport.showLaneErrorReport(reason, info.linkId, info.laneCount, emptyCount);
                    }
                }
                NavigationOmegaReport.laneLineHideReport(reason, navShiningLaneView.hasLaneLineShined());
                return;
            case 2:
                if (info != null) {
                    if (navShiningLaneView.getVisibility() != View.VISIBLE) {
                        navShiningLaneView.setVisibility(View.VISIBLE);
                        navShiningLaneView.configLaneView(info, true);
                    }
                    navShiningLaneView.updateLaneView(info, true);
                    return;
                }
                navShiningLaneView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    public void updateBigBitmap(BigViewData bigViewData) {
        // The scale type is set before the vector check, so it switches to FIT_XY even when
        // nothing is drawn.
        navBigBitmapView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (bigViewData.getIsVector()) {
            // Vector junctions are not drawn in this view: the image is cleared and the background
            // set to colour 0, which is fully transparent.
            navBigBitmapView.setImageDrawable(null);
            navBigBitmapView.setBackgroundColor(0);
            return;
        }
        updateBigBitmap(bigViewData.getDrawable());
    }

    public void updateBigBitmap(NavEndData navEndData) {
        // End-of-navigation pictures fill the view and are cropped rather than stretched.
        navBigBitmapView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        updateBigBitmap(navEndData.getDrawable());
    }

    private void updateBigBitmap(Drawable drawable) {
        navBigBitmapView.setImageDrawable(drawable);
    }

    public void onDestroy() {
    }
}
