/*
 * Adds evenly split gaps between the items of a RecyclerView laid out by a GridLayoutManager and,
 * when a paint exists, fills those gaps with a color. getItemOffsets and onDraw each find how many
 * spans come before an item in its row, then apply the same formulas. As a result, the rectangles
 * drawn cover exactly the space the offsets reserved. For any other layout manager, neither method
 * adds anything beyond what the base class does.
 */
package com.garmetro.charge.widget.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager的分隔线
 *
 */
public class GridSpaceDivider extends AbsSpaceDivider {

    /**
     * Gap width in pixels after dp2px conversion. It stays 0 when a non-positive space is given,
     * which makes every offset 0.
     */
    private float mSpace = 0;

    //不需要背景颜色时的构造函数
    public GridSpaceDivider(float space) {
        // Passes uiMode 0 and no press opacity, so no paint is created: spacing is applied but
        // nothing is drawn.
        this(space, 0, false);
    }

    /**
     * @param space            分割线间隙
     * @param uiMode           间隙部分背景颜色
     * @param pressShowOpacity 按下是否显示阴影
     */
    public GridSpaceDivider(float space, @UiMode int uiMode, boolean pressShowOpacity) {
        this(space, uiMode, false, pressShowOpacity);
    }

    /**
     * @param space            分割线间隙
     * @param uiMode           间隙部分背景颜色
     * @param includeEdge      是否使用间隔将第二边也包括
     * @param pressShowOpacity 按下是否显示阴影
     */
    public GridSpaceDivider(float space, @UiMode int uiMode, boolean includeEdge, boolean pressShowOpacity) {
        super(uiMode, pressShowOpacity);
        // The paint is created only when a color or a press effect is requested; without it,
        // onDraw returns early.
        if (pressShowOpacity || uiMode != 0) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }
        if (space > 0) {
            mSpace = dp2px(space);
        }
        this.includeEdge = includeEdge;
    }

    /**
     * When true, the outer left and right edges also get a full gap and each item gets a bottom
     * gap. When false, only the inner vertical gaps are added.
     */
    private boolean includeEdge;
    private Paint mPaint;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = gridLayoutManager.getSpanCount();
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int adapterPos = parent.getChildAdapterPosition(view);
            if (adapterPos == RecyclerView.NO_POSITION) {
                return;
            }
            int spanSize = spanSizeLookup.getSpanSize(adapterPos);
            int spanIndex = spanSizeLookup.getSpanIndex(adapterPos, spanCount);
            int previousSpanSize = 0;
            // Walks back through earlier adapter positions, summing span sizes, until it reaches
            // the item at span index 0 that starts the row. The sum is the number of spans taken
            // before this item in its row. The loop ends only at such an item.
            if (spanIndex != 0) {
                int preIndex = 0;
                while (true) {
                    ++preIndex;
                    previousSpanSize += spanSizeLookup.getSpanSize(adapterPos - preIndex);
                    if (spanSizeLookup.getSpanIndex(adapterPos - preIndex, spanCount) == 0) {
                        break;
                    }
                }
            }
            // Example with spanCount 3, mSpace 30 and single-span items: left/right come out as
            // 30/10, 20/20 and 10/30 across the row. So both outer edges get 30, and each inner
            // gap is 10+20=30.
            if (includeEdge) {
                outRect.left = Math.round(mSpace - ((previousSpanSize * mSpace) / (float) spanCount));
                outRect.right = Math.round((previousSpanSize + spanSize) * mSpace / (float) spanCount);
                outRect.bottom = Math.round(mSpace);
            } else {
                outRect.left = Math.round(previousSpanSize * mSpace / (float) spanCount);
                outRect.right = Math.round(mSpace - ((previousSpanSize + spanSize) * mSpace / (float) spanCount));
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mPaint == null) {
            return;
        }
        if (parent.getAdapter() == null) {
            return;
        }
        // The color is fetched from the parent's context on every draw pass.
        mPaint.setColor(getUiModeColor(parent.getContext()));
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int childCount = parent.getChildCount();
            float top = 0;
            float left = 0;
            float bottom = 0;
            float right = 0;
            GridLayoutManager gridLayoutManager = (GridLayoutManager) (parent.getLayoutManager());
            int spanCount = gridLayoutManager.getSpanCount();
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position == RecyclerView.NO_POSITION) {
                    continue;
                }
                int spanSize = spanSizeLookup.getSpanSize(position);
                // The bounds are widened by the child's margins, so the gap rectangles start
                // outside the margin area.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                left = child.getLeft() - params.leftMargin;
                top = child.getTop() - params.topMargin;
                right = child.getRight() + params.rightMargin;
                bottom = child.getBottom() + params.bottomMargin;
                int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);
                int previousSpanSize = 0;
                if (spanIndex != 0) {
                    int preIndex = 0;
                    while (true) {
                        ++preIndex;
                        previousSpanSize += spanSizeLookup.getSpanSize(position - preIndex);
                        if (spanSizeLookup.getSpanIndex(position - preIndex, spanCount) == 0) {
                            break;
                        }
                    }
                }
                float paddingLeft;
                float paddingTop = top;
                float paddingRight;
                float paddingBottom;
                // Recomputes the same left, right and bottom offsets as getItemOffsets, so the
                // filled areas match the reserved gaps.
                if (includeEdge) {
                    paddingLeft = Math.round(mSpace - ((previousSpanSize * mSpace) / (float) spanCount));
                    paddingRight = Math.round((previousSpanSize + spanSize) * mSpace / (float) spanCount);
                    paddingBottom = Math.round(mSpace);
                } else {
                    paddingLeft = Math.round(previousSpanSize * mSpace / (float) spanCount);
                    paddingRight = Math.round(mSpace - ((previousSpanSize + spanSize) * mSpace / (float) spanCount));
                    paddingBottom = 0;
                }
                float edgeLeft = left - paddingLeft;
                float edgeRight = right + paddingRight;
                float edgeBottom = bottom + paddingBottom;
                // Each side is drawn only when its offset is non-zero. The right strip runs down
                // to edgeBottom while the bottom strip stops at the child's right, so the
                // lower-right corner is filled once, by the right strip.
                if (left != edgeLeft) {
                    //左边
                    c.drawRect(edgeLeft, paddingTop, left, bottom, mPaint);
                }
                //上边
                if (top != paddingTop) {
                    c.drawRect(left, paddingTop, edgeRight, paddingTop, mPaint);
                }
                if (right != edgeRight) {
                    //右边
                    c.drawRect(right, paddingTop, edgeRight, edgeBottom, mPaint);
                }
                if (bottom != edgeBottom) {
                    //下边
                    c.drawRect(edgeLeft, bottom, right, edgeBottom, mPaint);
                }
            }
        }
    }
}
