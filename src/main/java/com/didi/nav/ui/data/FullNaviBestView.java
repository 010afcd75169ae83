/*
 * Precomputes the map margins, blocked corner rectangles, enlarged-image areas and traffic-light
 * countdown placement used in overview navigation, once for portrait and once for landscape. It
 * works from the given screen size, the status bar height and dimension resources. The constructor
 * fills the shared sizes first, then runs setPortrait and resetlandscape, then builds the two
 * VecEnlargeVisibleArea objects from fields those two methods left behind. Later, the setXxx
 * methods push one orientation's stored values into an IDidiNavigationPresenter or map without
 * recomputing anything. release() drops the context and helper objects and empties the bounds
 * lists.
 */
package com.didi.nav.ui.data;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.IDidiNavigationPresenter;
import com.didi.nav.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 全览时所有view适配类
 */
public class FullNaviBestView {
    private static final String TAG = "FullNaviBestView";
    private Context context;
    private int width;
    private int height;
    /**
     * jianju7 to jianju10 hold UtilsFunction.dip(context, n) for n = 7 to 10 and are used as
     * spacing in nearly every rectangle and point below.
     */
    private int jianju7;
    private int jianju8;
    private int jianju9;
    private int jianju10;
    private int cameraHeight;
    /**
     * Added to every portrait top offset so portrait elements start below the status bar;
     * landscape offsets do not use it.
     */
    private int statusBarHeight;
    private int speedWidth; // 速度view宽度
    private int fullnaviBtnWidth; // 全览态按钮宽度

    //  竖屏下的元素边距信息
    private int fullnaviLeftMargin;
    private int fullnaviTopMargin;
    private int fullnaviRightMargin;
    private int fullnaviBottomMargin;

    //  全屏态的特殊边距
    private int fullnaviFullScreenLaneHeight;
    /**
     * Portrait edge insets passed with fullnaviFullScreenviewBounds to initFullScreenViewBounds.
     */
    private int fullnaviFullScreenEdgeLeft;
    private int fullnaviFullScreenEdgeTop;
    private int fullnaviFullScreenEdgeRight;
    private int fullnaviFullScreenEdgeBottom;
    private List<DidiMap.ViewBounds> fullnaviFullScreenviewBounds; // 全屏态下的屏蔽点区域边距

    //  横屏下的元素边距信息
    private int fullnaviLandscapeLeftMargin;
    private int fullnaviLandscapeTopMargin;
    private int fullnaviLandscapeRightMargin;
    private int fullnaviLandscapeBottomMargin;

    private List<DidiMap.ViewBounds> fullnaviLandscapeFullScreenviewBounds; // 全屏态下的屏蔽点区域边距

    //  横屏大图态下的元素边距信息
    private int fullnaviLandscapeFullScreenLaneHeight;
    private int fullnaviLandscapeFullScreenEdgeLeft;
    private int fullnaviLandscapeFullScreenEdgeTop;
    private int fullnaviLandscapeFullScreenEdgeRight;
    private int fullnaviLandscapeFullScreenEdgeBottom;
    /**
     * Left edge used when the landscape enlarged image is shown: fullnaviLandscapeRightMargin plus
     * the image width, so corner items shift right of the image.
     */
    private int fullnaviLandscapeFullScreenEdgeLeftInBigInfo;
    private List<DidiMap.ViewBounds> fullnaviLandscapeFullScreenviewBoundsInBigInfo; // 全屏态下的屏蔽点区域边距

    /**
     * Filled by resetlandscape, either as the wanted size or clamped to the height limit with
     * width kept at 1.1 times the height; read by landscapeVecArea and the two getters.
     */
    private int bigBitmapActualHeightInlandscape;
    private int bigBitmapActualWidthInlandscape;

    // 竖屏下的放大区域参数
    private VecEnlargeVisibleArea portraitVecArea;
    // 横屏下的放大区域参数
    private VecEnlargeVisibleArea landscapeVecArea;

    // 竖屏下红绿灯倒计时view参数
    private TrafficGuideBarn portraitTrafficGuideBarn;

    // 横屏下红绿灯倒计时view参数
    private TrafficGuideBarn landscapeTrafficGuideBarn;

    /**
     * width and height are kept as given; portrait rectangles use width horizontally, while
     * landscape rectangles use height as the horizontal extent and width as the vertical one.
     */
    public FullNaviBestView(Context context, int width, int height, boolean hasCutout) {
        MR2Log.i(TAG, "init, width:" + width + ",height:" + height + ", hasCutout:" + hasCutout);
        this.context = context;
        this.width = width;
        this.height = height;
        jianju10 = UtilsFunction.dip(context, 10);
        jianju9 = UtilsFunction.dip(context, 9);
        jianju8 = UtilsFunction.dip(context, 8);
        jianju7 = UtilsFunction.dip(context, 7);
        cameraHeight = UtilsFunction.dip(context, 67);
        speedWidth = getDimensionPixelSize(R.dimen.nav_new_speed_bg_blue_width);
        fullnaviBtnWidth = getDimensionPixelSize(R.dimen.didinavi_full_btn_src_width);
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);

        // setPortrait must run before resetlandscape because resetlandscape copies
        // fullnaviFullScreenLaneHeight, which only setPortrait sets.
        setPortrait();
        resetlandscape(hasCutout);

        // Built after resetlandscape because it reads fullnaviLandscapeRightMargin and the big
        // bitmap sizes; a later public resetlandscape call leaves this object as built here.
        landscapeVecArea = new VecEnlargeVisibleArea("landscape");
        // Uses the right margin, which holds only the base side margin, not the left margin that
        // also includes the card content height.
        landscapeVecArea.x = fullnaviLandscapeRightMargin;
        landscapeVecArea.y = getDimensionPixelSize(R.dimen.didinavi_full_landscape_nav_top_margin) + getDimensionPixelSize(R.dimen.didinavi_full_landscape_nav_big_info_height);
        landscapeVecArea.vecWidth = bigBitmapActualWidthInlandscape;
        landscapeVecArea.vecHeight = bigBitmapActualHeightInlandscape;
        landscapeVecArea.radius = jianju7;

        portraitVecArea = new VecEnlargeVisibleArea("portrail");
        // Portrait image height comes from its width divided by this scale, rounded to nearest:
        // width 1040 with scale 1.3 gives (int)(800 + 0.5) = 800. A scale of 0 would give an
        // infinite float, which the int cast turns into Integer.MAX_VALUE.
        float scale = UtilsFunction.getBigViewScaleInSelfNav(context);
        portraitVecArea.x = jianju10;
        portraitVecArea.y = statusBarHeight + UtilsFunction.dip(context, 5) + context.getResources().getDimensionPixelSize(R.dimen.nav_big_info_height);
        portraitVecArea.vecWidth = UtilsFunction.getWindowWidth(context) - UtilsFunction.dip(context, 20);
        portraitVecArea.vecHeight = (int)(portraitVecArea.vecWidth / scale + 0.5f);
        portraitVecArea.radius = jianju7;
    }

    // 竖屏态下边距及参数设置
    private void setPortrait() {
        // 顶部状态栏加上上面地图padding高度
        fullnaviTopMargin = statusBarHeight + getDimensionPixelSize(R.dimen.didinavi_full_normal_card_height);
        // 底部卡片高度
        fullnaviBottomMargin = getDimensionPixelSize(R.dimen.didinavi_full_bottom_card_height);
        // 左右边距13dp
        fullnaviLeftMargin = UtilsFunction.dip(context, 13);
        // Portrait line margins mirror left to right, while top includes the status bar and card
        // height and bottom is the bottom card height.
        fullnaviRightMargin = fullnaviLeftMargin;

        // 限常查看信息态顶部整条路高度
        fullnaviFullScreenLaneHeight = UtilsFunction.dip(context, 60);
        // Full-screen insets repeat the top and bottom card offsets but use jianju10 at the sides
        // instead of the 13 unit margin.
        fullnaviFullScreenEdgeLeft = jianju10;
        fullnaviFullScreenEdgeTop = statusBarHeight + getDimensionPixelSize(R.dimen.didinavi_full_normal_card_height);
        fullnaviFullScreenEdgeRight = jianju10;
        // 底部卡片高度
        fullnaviFullScreenEdgeBottom = getDimensionPixelSize(R.dimen.didinavi_full_bottom_card_height);

        // Three corner rectangles in screen pixels, each tagged with the corner the map measures
        // it from; the list is rebuilt whenever setPortrait runs.
        fullnaviFullScreenviewBounds = new ArrayList<>();
        // 左上角以地图左侧边缘为起点分别设置速度牌方向牌 上边向下为正轴 左边向右为正轴
        // 上下间隔10 地图左侧边距为10
        Rect leftTopRect = new Rect(0, fullnaviFullScreenEdgeTop, speedWidth + jianju10, speedWidth + fullnaviBtnWidth + fullnaviFullScreenEdgeTop + jianju10);
        DidiMap.ViewBounds leftTopViewBounds = new DidiMap.ViewBounds(leftTopRect, DidiMap.ViewBounds.P_LEFT_TOP);
        fullnaviFullScreenviewBounds.add(leftTopViewBounds);

        // 左下角 下边向上为正轴 左边向右为正轴
        Rect leftBottomRect = new Rect(0, height - fullnaviFullScreenEdgeBottom - fullnaviBtnWidth, fullnaviBtnWidth + jianju10, height - fullnaviFullScreenEdgeBottom);
        DidiMap.ViewBounds leftBottomViewBounds = new DidiMap.ViewBounds(leftBottomRect, DidiMap.ViewBounds.P_LEFT_BOTTOM);
        fullnaviFullScreenviewBounds.add(leftBottomViewBounds);

        // 右下角以地图右侧边缘为起点 下边向上为正轴 左边向右为正轴
        Rect rightBottomRect = new Rect(width - fullnaviBtnWidth - jianju10, height - fullnaviFullScreenEdgeBottom - fullnaviBtnWidth, width, height - fullnaviFullScreenEdgeBottom);
        DidiMap.ViewBounds rightBottomViewBounds = new DidiMap.ViewBounds(rightBottomRect, DidiMap.ViewBounds.P_RIGHT_BOTTOM);
        fullnaviFullScreenviewBounds.add(rightBottomViewBounds);

        portraitTrafficGuideBarn = new TrafficGuideBarn();
        // Half the speed sign width, truncated to int; it is also added to the top point and
        // subtracted from the bottom point, so the countdown stays clear by that much.
        portraitTrafficGuideBarn.gcCoverHeight = (int)(speedWidth / 2.0f);
        portraitTrafficGuideBarn.gcLeftUp = new PointF();
        portraitTrafficGuideBarn.gcLeftUp.x = jianju10 + speedWidth / 2.0f;
        // Top point y stacks status bar, card content height, jianju10, a 60 unit strip and the
        // cover height; x is the centre of the speed sign column.
        portraitTrafficGuideBarn.gcLeftUp.y = statusBarHeight + context.getResources().getDimensionPixelSize(R.dimen.didinavi_full_normal_card_content_height) + jianju10 + UtilsFunction.dip(context, 60) + portraitTrafficGuideBarn.gcCoverHeight;
        portraitTrafficGuideBarn.gcRightBottom = new PointF();
        portraitTrafficGuideBarn.gcRightBottom.x = UtilsFunction.getWindowWidth(context) - jianju10 - UtilsFunction.dip(context,18);
        // Bottom point sits above the bottom card by the cover height plus two jianju10 gaps; x is
        // 18 units plus jianju10 in from the window's right edge.
        portraitTrafficGuideBarn.gcRightBottom.y = height - portraitTrafficGuideBarn.gcCoverHeight -
                getDimensionPixelSize(R.dimen.didinavi_full_bottom_card_height) - jianju10 - jianju10;
        // PointF.set copies the coordinates, so the extra point starts equal to the bottom point
        // but is a separate object.
        portraitTrafficGuideBarn.gcExtraPointF = new PointF();
        portraitTrafficGuideBarn.gcExtraPointF.set(portraitTrafficGuideBarn.gcRightBottom);

        MR2Log.i(TAG, "setPortrait, portraitTrafficGuideBarn:" + portraitTrafficGuideBarn );
    }

    // 横屏态下边距及参数设置
    public void resetlandscape(boolean hasCutout) {
        // A cutout selects a different dimension resource for the base landscape side margin.
        int margin = hasCutout ? R.dimen.didinavi_full_landscape_left_margin_with_cutout : R.dimen.didinavi_full_landscape_left_margin;
        fullnaviLandscapeLeftMargin = getDimensionPixelSize(margin);
        int bigeViewHeight = getDimensionPixelSize(R.dimen.didinavi_full_landscape_nav_big_info_height);

        // Order matters: the right margin copies the base value before the left margin grows by
        // the card content height, so only the left side leaves room for the card.
        fullnaviLandscapeRightMargin = fullnaviLandscapeLeftMargin;
        fullnaviLandscapeLeftMargin += getDimensionPixelSize(R.dimen.didinavi_full_landscape_normal_card_content_height);
        fullnaviLandscapeTopMargin = fullnaviLandscapeBottomMargin = jianju10;

        // 左上角速度牌和方向牌的偏移
        fullnaviLandscapeFullScreenEdgeLeft = fullnaviLandscapeLeftMargin;
        fullnaviLandscapeFullScreenEdgeTop = fullnaviLandscapeFullScreenEdgeBottom = jianju10;
        // 右下角的偏移
        fullnaviLandscapeFullScreenEdgeRight = fullnaviLandscapeRightMargin + getDimensionPixelSize(R.dimen.nav_roadconditions_view_layout_width);
        // Copies the portrait lane height, so it depends on setPortrait having run.
        fullnaviLandscapeFullScreenLaneHeight = fullnaviFullScreenLaneHeight;

        // Image sizing example: window height 2000 and margin 40 give maxTotalHeight 1920,
        // wantWidth 864, wantHeight (int)(785.45 + 0.5) = 785. With window width 1080, big info
        // height 200 and 19 units = 57, maxHeight is 823, so 864 by 785 is kept.
        float widthDiffScale = 0.45f;
        // 窗口高度减去两侧边距
        int maxTotalHeight = UtilsFunction.getWindowHeight(context) - fullnaviLandscapeRightMargin * 2;
        int wantWidth = (int) (maxTotalHeight * widthDiffScale);
        int wantHeight = (int) (wantWidth / 1.1f + 0.5f);
        int maxHeight = UtilsFunction.getWindowWidth(context) - bigeViewHeight - UtilsFunction.dip(context, 19);
        // Clamp case: if big info height were 300, maxHeight is 723, so height becomes 723 and
        // width (int)(1.1 × 723) = 795, keeping the 1.1 aspect.
        if (wantHeight > maxHeight) {
            bigBitmapActualHeightInlandscape = maxHeight;
            bigBitmapActualWidthInlandscape = (int)(1.1f * maxHeight);
        } else {
            bigBitmapActualHeightInlandscape = wantHeight;
            bigBitmapActualWidthInlandscape = wantWidth;
        }
        MR2Log.i(TAG, "resetlandscape, bigview wantedWidth:" + wantWidth + ", wantedHeight:" + wantHeight + ", maxHeight:" + maxHeight + ", actualHeight:" + bigBitmapActualHeightInlandscape + ", actualWidth:" + bigBitmapActualWidthInlandscape);

        // Depends on the clamp result just above, so it must come after it.
        fullnaviLandscapeFullScreenEdgeLeftInBigInfo = fullnaviLandscapeRightMargin + bigBitmapActualWidthInlandscape;

        fullnaviLandscapeFullScreenviewBounds = new ArrayList<>();
        // Landscape top-left block starts jianju10 right of the landscape left edge and jianju9
        // from the top; it is speedWidth wide and speed sign plus one button tall.
        Rect leftTopRect = new Rect(fullnaviLandscapeFullScreenEdgeLeft + jianju10,
                jianju9,
                fullnaviLandscapeFullScreenEdgeLeft + jianju10 + speedWidth,
                jianju9 + speedWidth + fullnaviBtnWidth + jianju10);
        DidiMap.ViewBounds leftTopViewBounds = new DidiMap.ViewBounds(leftTopRect, DidiMap.ViewBounds.P_LEFT_TOP);
        fullnaviLandscapeFullScreenviewBounds.add(leftTopViewBounds);

        // Bottom-left block measured from the vertical extent width; it is two buttons plus
        // jianju10 wide, so it covers two side-by-side buttons.
        Rect leftBottomRect = new Rect(fullnaviLandscapeFullScreenEdgeLeft + jianju10,
                width - fullnaviLandscapeFullScreenEdgeBottom - fullnaviBtnWidth - jianju10,
                fullnaviLandscapeFullScreenEdgeLeft + jianju10 + fullnaviBtnWidth + jianju10 + fullnaviBtnWidth,
                width - fullnaviLandscapeFullScreenEdgeBottom);
        DidiMap.ViewBounds leftBottomViewBounds = new DidiMap.ViewBounds(leftBottomRect, DidiMap.ViewBounds.P_LEFT_BOTTOM);
        fullnaviLandscapeFullScreenviewBounds.add(leftBottomViewBounds);

        // Bottom-right block ends at the right margin inside the horizontal extent height, not at
        // the screen edge.
        Rect rightBottomRect = new Rect(height - fullnaviLandscapeRightMargin - fullnaviBtnWidth,
                width - fullnaviLandscapeFullScreenEdgeBottom - fullnaviBtnWidth - jianju10,
                height - fullnaviLandscapeRightMargin, width - fullnaviLandscapeFullScreenEdgeBottom);
        DidiMap.ViewBounds rightBottomViewBounds = new DidiMap.ViewBounds(rightBottomRect, DidiMap.ViewBounds.P_RIGHT_BOTTOM);
        fullnaviLandscapeFullScreenviewBounds.add(rightBottomViewBounds);

        // Same three blocks as the list above, with the two left blocks moved to start after the
        // enlarged image; the right-bottom block is unchanged.
        fullnaviLandscapeFullScreenviewBoundsInBigInfo = new ArrayList<>();
        Rect leftTopRectInBigInfo = new Rect(fullnaviLandscapeFullScreenEdgeLeftInBigInfo + jianju10,
                jianju9,
                fullnaviLandscapeFullScreenEdgeLeftInBigInfo + jianju10 + speedWidth,
                jianju9 + speedWidth + fullnaviBtnWidth + jianju10);
        DidiMap.ViewBounds leftTopViewBoundsInBigInfo = new DidiMap.ViewBounds(leftTopRectInBigInfo, DidiMap.ViewBounds.P_LEFT_TOP);
        fullnaviLandscapeFullScreenviewBoundsInBigInfo.add(leftTopViewBoundsInBigInfo);

        Rect leftBottomRectInBigInfo = new Rect(fullnaviLandscapeFullScreenEdgeLeftInBigInfo + jianju10,
                width - fullnaviLandscapeFullScreenEdgeBottom - fullnaviBtnWidth - jianju10,
                fullnaviLandscapeFullScreenEdgeLeftInBigInfo + jianju10 + fullnaviBtnWidth + jianju10 + fullnaviBtnWidth,
                width - fullnaviLandscapeFullScreenEdgeBottom);
        DidiMap.ViewBounds leftBottomViewBoundsInBigInfo = new DidiMap.ViewBounds(leftBottomRectInBigInfo, DidiMap.ViewBounds.P_LEFT_BOTTOM);
        fullnaviLandscapeFullScreenviewBoundsInBigInfo.add(leftBottomViewBoundsInBigInfo);

        Rect rightBottomRectInBigInfo = new Rect(height - fullnaviLandscapeRightMargin - fullnaviBtnWidth,
                width - fullnaviLandscapeFullScreenEdgeBottom - fullnaviBtnWidth - jianju10,
                height - fullnaviLandscapeRightMargin, width - fullnaviLandscapeFullScreenEdgeBottom);
        DidiMap.ViewBounds rightBottomViewBoundsInBigInfo = new DidiMap.ViewBounds(rightBottomRectInBigInfo, DidiMap.ViewBounds.P_RIGHT_BOTTOM);
        fullnaviLandscapeFullScreenviewBoundsInBigInfo.add(rightBottomViewBoundsInBigInfo);

        landscapeTrafficGuideBarn = new TrafficGuideBarn();
        // Same half speed-sign cover height as portrait.
        landscapeTrafficGuideBarn.gcCoverHeight = (int)(speedWidth / 2.0f);
        landscapeTrafficGuideBarn.gcLeftUp = new PointF();
        // Uses the grown left margin, so the point sits at the centre of the speed sign to the
        // right of the card content.
        landscapeTrafficGuideBarn.gcLeftUp.x = fullnaviLandscapeLeftMargin + jianju10 + speedWidth / 2.0f;
        // Unlike portrait, no status bar offset is added here.
        landscapeTrafficGuideBarn.gcLeftUp.y = jianju9 + UtilsFunction.dip(context, 60) + landscapeTrafficGuideBarn.gcCoverHeight;
        landscapeTrafficGuideBarn.gcRightBottom = new PointF();
        // x is 18 units inside the right margin; y stays above the bottom margin, one button and
        // the cover height.
        landscapeTrafficGuideBarn.gcRightBottom.x = height - fullnaviLandscapeRightMargin - UtilsFunction.dip(context,18);
        landscapeTrafficGuideBarn.gcRightBottom.y = width - fullnaviLandscapeBottomMargin - fullnaviBtnWidth - landscapeTrafficGuideBarn.gcCoverHeight;
        landscapeTrafficGuideBarn.gcExtraPointF = new PointF();
        // Extra point mirrors gcLeftUp but with x moved past the enlarged image, matching the
        // big-info top-left block.
        landscapeTrafficGuideBarn.gcExtraPointF.x = fullnaviLandscapeFullScreenEdgeLeftInBigInfo + jianju10 + speedWidth / 2.0f;
        landscapeTrafficGuideBarn.gcExtraPointF.y = landscapeTrafficGuideBarn.gcLeftUp.y;

        MR2Log.i(TAG, "resetlandscape, landscapeTrafficGuideBarn:" + landscapeTrafficGuideBarn );
    }

    /**
     * Pushes portrait margins in top, bottom, left, right order, then the portrait corner blocks
     * and insets; does nothing for a null presenter.
     */
    public void setLineMarginsForPortrail(IDidiNavigationPresenter didiNavigationPresenter) {
        if (didiNavigationPresenter != null) {
            didiNavigationPresenter.setLineMargins(fullnaviTopMargin, fullnaviBottomMargin, fullnaviLeftMargin, fullnaviRightMargin);
            didiNavigationPresenter.initFullScreenViewBounds(fullnaviFullScreenviewBounds, fullnaviFullScreenEdgeLeft, fullnaviFullScreenEdgeTop, fullnaviFullScreenEdgeRight, fullnaviFullScreenEdgeBottom, fullnaviFullScreenLaneHeight);
        }
    }

    /**
     * Landscape also sends the big-info variant, which differs only in its block list and in using
     * the left edge past the image.
     */
    public void setLineMarginsForLandscape(IDidiNavigationPresenter didiNavigationPresenter) {
        if (didiNavigationPresenter != null) {
            didiNavigationPresenter.setLineMargins(fullnaviLandscapeTopMargin, fullnaviLandscapeBottomMargin, fullnaviLandscapeLeftMargin, fullnaviLandscapeRightMargin);
            didiNavigationPresenter.initFullScreenViewBounds(fullnaviLandscapeFullScreenviewBounds, fullnaviLandscapeFullScreenEdgeLeft, fullnaviLandscapeFullScreenEdgeTop, fullnaviLandscapeFullScreenEdgeRight, fullnaviLandscapeFullScreenEdgeBottom, fullnaviLandscapeFullScreenLaneHeight);
            didiNavigationPresenter.initFullScreenViewBoundsInBigInfo(fullnaviLandscapeFullScreenviewBoundsInBigInfo, fullnaviLandscapeFullScreenEdgeLeftInBigInfo, fullnaviLandscapeFullScreenEdgeTop, fullnaviLandscapeFullScreenEdgeRight, fullnaviLandscapeFullScreenEdgeBottom, fullnaviLandscapeFullScreenLaneHeight);
        }
    }

    /**
     * Requires release() not to have run, since release() sets both areas to null and this method
     * calls them without a check.
     */
    public void setVecEnlargeVisibleArea(boolean isLandscape, DidiMap map) {
        MR2Log.i(TAG, "setVecEnlargeVisibleArea, isLandscape:" + isLandscape);
        if (isLandscape) {
            landscapeVecArea.setVecEnlargeVisibleArea(map);
        } else {
            portraitVecArea.setVecEnlargeVisibleArea(map);
        }
    }

    /**
     * Null presenter or a released barn makes this a no-op.
     */
    public void setTrafficGuideBarnNormal(boolean isLandscape, IDidiNavigationPresenter didiNavigationPresenter) {
        if (didiNavigationPresenter != null) {
            if (isLandscape) {
                if (landscapeTrafficGuideBarn != null) {
                    landscapeTrafficGuideBarn.setTrafficGuideBarnNormal(didiNavigationPresenter);
                }
            } else {
                if (portraitTrafficGuideBarn != null) {
                    portraitTrafficGuideBarn.setTrafficGuideBarnNormal(didiNavigationPresenter);
                }
            }
        }
    }

    /**
     * Portrait only; the traffic window size is handed through unchanged.
     */
    public void setTrafficGuideBarnWithTrafficWindowInPortrait(IDidiNavigationPresenter didiNavigationPresenter, int trafficWindowWidth, int trafficWindowHeight) {
        if (didiNavigationPresenter != null) {
            if (portraitTrafficGuideBarn != null) {
                portraitTrafficGuideBarn.setTrafficGuideBarnWithTrafficWindowInPortrait(didiNavigationPresenter, trafficWindowWidth, trafficWindowHeight);
            }
        }
    }

    /**
     * Landscape only; skipped after release() nulls the barn.
     */
    public void setTrafficGuideBarnWithDialogInfoInLandscape(IDidiNavigationPresenter didiNavigationPresenter) {
        if (didiNavigationPresenter != null) {
            if (landscapeTrafficGuideBarn != null) {
                landscapeTrafficGuideBarn.setTrafficGuideBarnWithDialogInfoInLandscape(didiNavigationPresenter);
            }
        }
    }

    /**
     * Value from the last resetlandscape run, possibly clamped by the window width limit.
     */
    public int getBigBitmapActualWidthInlandscape() {
        return bigBitmapActualWidthInlandscape;
    }

    public int getBigBitmapActualHeightInlandscape() {
        return bigBitmapActualHeightInlandscape;
    }

    /**
     * Integer fields keep their values; only references are dropped and lists emptied.
     */
    public void release() {
        context = null;
        portraitVecArea = null;
        landscapeVecArea = null;
        portraitTrafficGuideBarn = null;
        landscapeTrafficGuideBarn = null;
        // The lists are cleared in place, not replaced, so any holder of the same list objects
        // sees them empty.
        if (null != fullnaviFullScreenviewBounds) {
            fullnaviFullScreenviewBounds.clear();
        }
        if (null != fullnaviLandscapeFullScreenviewBounds) {
            fullnaviLandscapeFullScreenviewBounds.clear();
        }
        if (null != fullnaviLandscapeFullScreenviewBoundsInBigInfo) {
            fullnaviLandscapeFullScreenviewBoundsInBigInfo.clear();
        }
    }

    /**
     * Falls back to 0 when the context is null, which happens after release().
     */
    private int getDimensionPixelSize(int res) {
        return context != null ? context.getResources().getDimensionPixelSize(res) : 0;
    }
}
