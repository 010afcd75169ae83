/*
 * Turns the scroll events of a snap-driven RecyclerView into ViewPager-style onPageSelected and
 * onPageScrolled callbacks, which subclasses override. On each scroll it takes the view that the
 * attached SnapHelper would snap to. It reports a page change when that view's position differs
 * from currentPosition, and it derives the offset from the distance still needed to snap. When
 * scrolling becomes idle, it reports the current page with zero offset.
 */
package com.didi.sdk.global.balance.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 首先
 * 考虑到scrolled通过回调可以获取到两个控件的偏移量，所以将positionOffset和positionOffsetPixels的计算写在该方法中；
 * <p>
 * 然后
 * 关于页码的获取，考虑到前面的问题，需要在这个scrolled回调中，将当前可见的view拆分成正在滑过的两张卡片view；
 * 虽然RecyclerView能获取某个view的postion，但是无法区分正在滑动的该view是left还是right；
 * <p>
 * 所以我们采用了SnapHelper的calculateDistanceToFinalSnap(LayoutManager layoutManager,View targetView);方法来间接获取这个view是left还是right；
 * 并且该方法可以返回刚scolled的这个view还有多远才能达到滑动终点从而确定下一张view；
 * <p>
 * 综上，才有了进行力前后滑动出发onPageScrolled回调的逻辑；
 */
@Deprecated
public class SnapPageScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Found lazily from the RecyclerView's fling listener on the first scroll event.
     */
    protected SnapHelper snapHelper;
    /**
     * The last position passed to onPageSelected. It stays NO_POSITION until a snap view is found,
     * and while it does, the idle callback is skipped.
     */
    public int currentPosition = RecyclerView.NO_POSITION;

    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        // 获取SnapHelper，配合RecyclerView能够触发scrolled
        if (null == snapHelper) {
            RecyclerView.OnFlingListener flingListener = view.getOnFlingListener();
            if (flingListener instanceof SnapHelper) {
                snapHelper = (SnapHelper) flingListener;
            }
        }
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();

        // 获取当前的snap view（刚滑动的那个）
        // 获取其position
        View snapView = null;
        int leftPosition = -1;
        // The assignment sits inside the condition, so snapView is set only when a layout manager
        // exists; otherwise leftPosition stays -1, which equals NO_POSITION.
        if (null != layoutManager && null != (snapView = snapHelper.findSnapView(layoutManager))) {
            leftPosition = layoutManager.getPosition(snapView);
        }

        // 如果为不可用值，跳出
        if (leftPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // 保存现在的leftPosition即可
        if (currentPosition != leftPosition) {
            currentPosition = leftPosition;
            onPageSelected(leftPosition);
        }

        // 需要滑动的距离，这个距离控制index是否移动以及及对应的positionOffset
        // 假设index为0，则向前滑是0~-，向后滑是0~+
        int[] needToScrollWidths = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
        float positionOffsetRate = 0;
        int positionOffsetPixelsRate = 0;
        if (null != needToScrollWidths) {
            // The offset is the remaining snap distance as a fraction of the card's size along the
            // scroll axis. For example, 270 px left to go on a 900 px wide card gives 0.3.
            positionOffsetRate = layoutManager.canScrollHorizontally() ? ((float) needToScrollWidths[0] / snapView.getWidth()) : ((float) needToScrollWidths[1] / snapView.getHeight());
            positionOffsetPixelsRate = layoutManager.canScrollHorizontally() ? needToScrollWidths[0] : needToScrollWidths[1];
        }

        // If the distance is zero or negative, the snap view is at or past its snap point and is
        // reported as the page with that offset. If it is positive, the snap view has not reached
        // its snap point yet, so the offset is measured against the previous card instead.
        if (positionOffsetRate <= 0) {
            // 这里对应的index应该和leftPosition保持一致
            onPageScrolled(leftPosition, Math.abs(positionOffsetRate), Math.abs(positionOffsetPixelsRate));
        } else {
            // 上一页的偏移率
            // 请注意，这里与第一个分支不同，`-1`
            int tempPosition = leftPosition - 1;
            float tempPositionOffset = 0;
            int tempPositionOffsetPixels = 0;
            // If no view is laid out for the previous position, the zero-filled array keeps both
            // offsets at 0.
            View tempView = layoutManager.findViewByPosition(tempPosition);
            // 在两张卡片的交界处，需要按上一页重新计算偏移
            int[] tempNeedToScrollWidths = new int[2];
            if (null != tempView) {
                tempNeedToScrollWidths = snapHelper.calculateDistanceToFinalSnap(layoutManager, tempView);
            }
            if (null != tempNeedToScrollWidths) {
                // This branch also uses the snap view's size, not the previous card's, as the page
                // size.
                tempPositionOffset = layoutManager.canScrollHorizontally() ? ((float) tempNeedToScrollWidths[0] / snapView.getWidth()) : ((float) tempNeedToScrollWidths[1] / snapView.getHeight());
                tempPositionOffsetPixels = layoutManager.canScrollHorizontally() ? tempNeedToScrollWidths[0] : tempNeedToScrollWidths[1];
            }
            onPageScrolled(tempPosition, Math.abs(tempPositionOffset), Math.abs(tempPositionOffsetPixels));
        }
    }

    /**
     * 滑动停止时，以当前页、零偏移回调onPageScrolled
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // No page has been selected yet, so there is nothing to report.
        if (currentPosition == RecyclerView.NO_POSITION) {
            return;
        }
        if (RecyclerView.SCROLL_STATE_IDLE == newState) {
            // When scrolling settles, the selected page is reported with offset 0, so listeners
            // end on an exact page position.
            onPageScrolled(currentPosition, 0, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }
}
