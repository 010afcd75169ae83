/*
 * Works out the screen regions a map best view must keep clear: four corner rectangles wrapped as
 * ViewBounds, plus left, top, right and bottom edge padding. init computes everything from the
 * screen size and resources. Afterwards the pass-way, parking and message box callbacks record
 * what is visible, recompute the bottom card height and shift both bottom rectangles up by it,
 * then notify the listener. The list from getBestViewBounds holds the same ViewBounds objects that
 * are edited in place, so callers see the new rectangles without fetching the list again.
 */
package com.didi.nav.driving.sdk.multiroutes;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.utils.ApolloUtils;
import com.didi.nav.ui.utils.TestUtils;

import java.util.ArrayList;
import java.util.List;

public class DrvRoutesBestViewPresenter {

    private static final String TAG = "DrvRoutesBestViewPresenter";

    /**
     * Order is left-top, left-bottom, right-top, right-bottom; filled only by init.
     */
    private List<DidiMap.ViewBounds> bestViewBounds;
    private DidiMap.ViewBounds leftTopRectViewBounds;
    private DidiMap.ViewBounds rightTopRectViewBounds;
    private DidiMap.ViewBounds leftBottomRectViewBounds;
    private DidiMap.ViewBounds rightBottomRectViewBounds;

    private int edgeLeft;
    private int edgeTop;
    private int edgeRight;
    private int edgeBottom;

    private boolean isPassWayVisible = false;
    private boolean isParkingVisible = false;

    private int width;
    private int height;

    /**
     * 257dp, the card height when neither extra row nor the message box is shown.
     */
    private int defaultBottomCardHeight;

    /**
     * Amount by which both bottom rectangles are lifted above their base positions.
     */
    private int currentBottomCardHeight;

    /**
     * Zero when the logo and scale view is switched off; it is added only to edgeBottom, never to
     * the rectangles.
     */
    private int logoAndScaleHeight;

    private int passWayTextHeight;
    private int parkingTextHeight;

    private boolean isMsgBoxVisible = false;
    private int msgBoxHeight;

    private int leftBottomRectBaseTop, leftBottomRectBaseBottom;//left bottom box由于会改变top值，需要记录基础值
    private int rightBottomRectBaseTop, rightBottomRectBaseBottom;//right bottom box由于会改变top值，需要记录基础值

    /**
     * Used only to hand to TestUtils for drawing the bounds.
     */
    private ViewGroup rooView;

    public List<DidiMap.ViewBounds> getBestViewBounds() {
        return bestViewBounds;
    }

    public int getEdgeLeft() {
        return edgeLeft;
    }

    public int getEdgeRight() {
        return edgeRight;
    }

    public int getEdgeTop() {
        return edgeTop;
    }

    public int getEdgeBottom() {
        return edgeBottom;
    }

    public interface OnBottomCardChangedListenner {
        void onBottomCardChanged();
    }

    private OnBottomCardChangedListenner onBottomCardChangedListenner;

    public void setOnBottomCardChangedListenner(OnBottomCardChangedListenner listenner) {
        onBottomCardChangedListenner = listenner;
    }

    public void onPassWayVisibleChanged(boolean visible) {
        isPassWayVisible = visible;
        onBottomCardChanged();
    }

    public void onParkingVisibleChanged(boolean visible) {
        isParkingVisible = visible;
        onBottomCardChanged();
    }

    public void onMsgBoxVisibleChanged(boolean isVisible, int height) {
        isMsgBoxVisible = isVisible;
        msgBoxHeight = height;
        onBottomCardChanged();
    }

    /**
     * Needs init to have run with a non-null root, since it writes straight into the bottom
     * rectangles. A visible message box replaces the card height outright, and edgeBottom becomes
     * just that height. Otherwise the default height grows by each visible extra row, and
     * edgeBottom also adds the logo height. Example: 257dp plus the 43.5dp pass-way row, with
     * parking hidden, lifts the rectangles by about 300dp.
     */
    private void onBottomCardChanged() {
        String logStr = "onBottomCardChanged, pw:" + isPassWayVisible + ", park:" + isParkingVisible;
        if (isMsgBoxVisible) {
            currentBottomCardHeight = msgBoxHeight;
            logStr += ", curcard:" + currentBottomCardHeight;

            leftBottomRectViewBounds.getRect().top = leftBottomRectBaseTop - currentBottomCardHeight;
            leftBottomRectViewBounds.getRect().bottom = leftBottomRectBaseBottom - currentBottomCardHeight;

            rightBottomRectViewBounds.getRect().top = rightBottomRectBaseTop - currentBottomCardHeight;
            rightBottomRectViewBounds.getRect().bottom = rightBottomRectBaseBottom - currentBottomCardHeight;

            edgeBottom = currentBottomCardHeight;

        } else {
            currentBottomCardHeight = defaultBottomCardHeight;

            if (isPassWayVisible) {
                currentBottomCardHeight += passWayTextHeight;
            }

            if (isParkingVisible) {
                currentBottomCardHeight += parkingTextHeight;
            }

            edgeBottom = currentBottomCardHeight;
            edgeBottom += logoAndScaleHeight;
        }

        logStr += ", curcard:" + currentBottomCardHeight;

        // Runs for both branches and always starts from the stored base values, so shifts never
        // accumulate across calls.
        leftBottomRectViewBounds.getRect().top = leftBottomRectBaseTop - currentBottomCardHeight;
        leftBottomRectViewBounds.getRect().bottom = leftBottomRectBaseBottom - currentBottomCardHeight;

        rightBottomRectViewBounds.getRect().top = rightBottomRectBaseTop - currentBottomCardHeight;
        rightBottomRectViewBounds.getRect().bottom = rightBottomRectBaseBottom - currentBottomCardHeight;

        MR2Log.i(TAG, logStr);

        // Redraws the bounds overlay with the new edges before the listener reacts.
        TestUtils.addBestViewTestView(rooView, bestViewBounds, width, height, edgeLeft, edgeTop, edgeRight, edgeBottom);

        if (onBottomCardChangedListenner != null) {
            onBottomCardChangedListenner.onBottomCardChanged();
        }
    }

    /**
     * Must run before any visibility callback. With a null root it stores only the sizes and
     * returns, leaving the rectangles and the list null.
     */
    public void init(Context mContext, ViewGroup rooView, int w, int h) {
        //初始化bestview参数
        this.rooView = rooView;
        width = w;
        height = h;

        if (rooView == null) {
            return;
        }

        // 10dp side gap; the top edge is the status bar height plus 44dp.
        int edgeOffset = UtilsFunction.dip(mContext, 10);
        int topOffset = UtilsFunction.dip(mContext, 44);
        // The corner buttons are treated as squares of this width.
        int lightbtnWidth = mContext.getResources().getDimensionPixelSize(R.dimen.didinavi_light_btn_src_width);

        edgeLeft = edgeOffset;
        edgeTop = StatusBarUtils.getStatusBarHeight(mContext);
        edgeTop += topOffset;
        edgeRight = edgeOffset;
        defaultBottomCardHeight = UtilsFunction.dip(mContext, 257);

        passWayTextHeight = UtilsFunction.dip(mContext, 43.5f);
        parkingTextHeight = mContext.getResources().getDimensionPixelSize(R.dimen.didinavi_recparking_height);

        if (ApolloUtils.isShowLogoAndScaleView()) {
            logoAndScaleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.didinavi_logo_height);
        } else {
            logoAndScaleHeight = 0;
        }

        currentBottomCardHeight = defaultBottomCardHeight;
        edgeBottom = currentBottomCardHeight + logoAndScaleHeight;

        leftTopRectViewBounds = new DidiMap.ViewBounds(new Rect(
                edgeLeft, edgeTop, edgeLeft + lightbtnWidth, edgeTop + lightbtnWidth),
                DidiMap.ViewBounds.P_LEFT_TOP
        );
        rightTopRectViewBounds = new DidiMap.ViewBounds(new Rect(
                w - edgeRight - lightbtnWidth, edgeTop, w - edgeRight, edgeTop + lightbtnWidth),
                DidiMap.ViewBounds.P_RIGHT_TOP
        );

        // Bases are kept without the card offset so onBottomCardChanged can recompute from them.
        // Example: h 2000, button 100 and card 800 put the left-bottom rectangle from 1100 to
        // 1200; the right one starts a further 10dp higher.
        leftBottomRectBaseTop = h - lightbtnWidth;
        leftBottomRectBaseBottom = h;
        rightBottomRectBaseTop = h - lightbtnWidth - edgeOffset;
        rightBottomRectBaseBottom = h;

        // The left-bottom rectangle is 73dp wide, while the other three use the button width.
        leftBottomRectViewBounds = new DidiMap.ViewBounds(new Rect(
                edgeLeft, leftBottomRectBaseTop - currentBottomCardHeight,
                edgeLeft + UtilsFunction.dip(mContext, 73), leftBottomRectBaseBottom - currentBottomCardHeight
        ), DidiMap.ViewBounds.P_LEFT_BOTTOM
        );
        rightBottomRectViewBounds = new DidiMap.ViewBounds(new Rect(
                w - edgeRight - lightbtnWidth, rightBottomRectBaseTop - currentBottomCardHeight,
                w - edgeRight, rightBottomRectBaseBottom - currentBottomCardHeight
        ), DidiMap.ViewBounds.P_RIGHT_BOTTOM
        );

        bestViewBounds = new ArrayList<DidiMap.ViewBounds>();
        bestViewBounds.add(leftTopRectViewBounds);
        bestViewBounds.add(leftBottomRectViewBounds);
        bestViewBounds.add(rightTopRectViewBounds);
        bestViewBounds.add(rightBottomRectViewBounds);

        TestUtils.addBestViewTestView(rooView, bestViewBounds, w, h, edgeLeft, edgeTop, edgeRight, edgeBottom);

        MR2Log.d(TAG, "initBestViewParams:edgeLeft:" + edgeLeft + ", edgeTop:" + edgeTop +
                ", edgeRight:" + edgeRight + ", edgeBottom:" + edgeBottom +
                ", edgeBottomDefaultValue:" + defaultBottomCardHeight + ", currentBottomCardHeight:" + currentBottomCardHeight +
                ", passWayTextHeight:" + passWayTextHeight + ", parkingTextHeight:" + parkingTextHeight + ", logoAndScaleHeight:" + logoAndScaleHeight +
                ", leftTop:" + leftTopRectViewBounds.getRect() + ", rightTop:" + rightTopRectViewBounds.getRect() +
                ", leftBottomRectViewBounds:" + leftBottomRectViewBounds.getRect() + ", rightBottomRectViewBounds:" + rightBottomRectViewBounds.getRect()
        );
    }

    /**
     * Clears the shared list and drops the rectangles and the listener; init has to run again
     * before the visibility callbacks are used.
     */
    public void onDestory() {
        if (bestViewBounds != null) {
            bestViewBounds.clear();
        }

        if (onBottomCardChangedListenner != null) {
            onBottomCardChangedListenner = null;
        }

        rightBottomRectViewBounds = null;
        leftBottomRectViewBounds = null;
        rightTopRectViewBounds = null;
        leftTopRectViewBounds = null;
    }

}
