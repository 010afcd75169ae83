/*
 * Draws group headers over a vertical RecyclerView list, where mGroups holds one label per adapter
 * position. getItemOffsets leaves header-height space above each item that starts a group, and
 * onDraw paints a header into that space. onDrawOver paints a pinned header for the first visible
 * item at the top of the list. When that item is the last of its group and scrolls above the
 * header height, the pinned header moves up with it, so the next group's header pushes it out. All
 * three methods index mGroups by adapter position, so the list must match the adapter item for
 * item.
 */
package com.didi.sdk.global.indexbar.Decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.global.indexbar.utils.ViewUtil;

import java.util.List;

/**
 * 分组头部
 */
@Deprecated
public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both colours are ARGB ints with full alpha, applied once to the two paints in the
     * constructor.
     */
    private static final int HEADER_BG_COLOR = 0xfff3f4f5;

    private static final int HEADER_TEXT_COLOR = 0xff000000;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 分组头部高度
     */
    private int mGroupHeaderHeight;

    /**
     * 分组头部左边内边距
     */
    private int mGroupHeaderLeftPadding;

    /**
     * 分组头部画笔
     */
    private Paint mHeaderPaint;

    /**
     * 分组头部文本画笔
     */
    private TextPaint mTextPaint;

    /**
     * 分组数据
     */
    private List<String> mGroups;

    /**
     * The list reference is stored as given, so later changes to it show up on the next layout and
     * draw pass.
     */
    public GroupItemDecoration(Context context, List<String> groups) {
        this.mContext = context;
        this.mGroups = groups;
        // The height is converted from 28dp to pixels once. The same value sets the item offset,
        // the header rect and the threshold for pushing the pinned header up.
        this.mGroupHeaderHeight = ViewUtil.dip2px(context, 28);
        this.mGroupHeaderLeftPadding = ViewUtil.dip2px(context, 18);

        mHeaderPaint = new Paint();
        mHeaderPaint.setAntiAlias(true);
        mHeaderPaint.setColor(HEADER_BG_COLOR);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(HEADER_TEXT_COLOR);
        mTextPaint.setTextSize(ViewUtil.sp2px(context, 14));
    }

    /**
     * A header is needed at position p when p is 0 or mGroups[p] differs from mGroups[p-1]. For
     * example, groups A, A, B get offsets at positions 0 and 2 only. Only the top edge gets space.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mGroups == null || mGroups.isEmpty()) {
            return;
        }

        //不处理横向滑动类型
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // Only a LinearLayoutManager is checked for orientation; any other layout manager
            // falls through and still gets offsets.
            if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() != RecyclerView.VERTICAL) {
                return;
            }
        }

        //获取当前ItemView的位置
        final int position = parent.getChildAdapterPosition(view);
        //需要绘制分组头部的情况
        if (position == 0 || !mGroups.get(position).equals(mGroups.get(position - 1))) {
            //为当前item的顶部空出一部分矩形区域
            outRect.set(0, mGroupHeaderHeight, 0, 0);
        }
    }

    /**
     * This runs before the items are drawn, and it only visits children that are currently
     * attached. Each header fills the gap that getItemOffsets reserved above its item.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mGroups == null || mGroups.isEmpty()) {
            return;
        }

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View itemView = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(itemView);
            final String curGroup = mGroups.get(position);
            if (position == 0 || !curGroup.equals(mGroups.get(position - 1))) {
                drawNormalGroupHeader(c, parent, itemView, curGroup);
            }
        }
    }

    /**
     * This runs after the items, so the pinned header covers item content. The code casts to
     * LinearLayoutManager and needs a view holder for the first visible position.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (mGroups == null || mGroups.isEmpty()) {
            return;
        }

        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        final int position = layoutManager.findFirstVisibleItemPosition();
        final RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(position);
        final View itemView = holder.itemView;
        final String curGroup = mGroups.get(position);

        // The flag records whether the canvas was saved, so restore is only called to match a
        // save.
        boolean flag = false;
        // A push-up is only considered when a next position exists, so the last group's header
        // stays fixed at the top.
        if ((position + 1) < mGroups.size()) {
            //不是同一组
            if (!curGroup.equals(mGroups.get(position + 1))) {
                // Example: header 84px, item top -50, height 100, so bottom is 50, which is at
                // most 84. The translation is 100 - 50 - 84 = -34, which moves the header to span
                // -34..50, with its bottom on the item's bottom.
                if (itemView.getBottom() <= mGroupHeaderHeight) {
                    c.save();
                    flag = true;
                    c.translate(0, itemView.getHeight() + itemView.getTop() - mGroupHeaderHeight);
                }
            }
        }
        drawFloatGroupHeader(c, parent, curGroup);

        if (flag) {
            c.restore();
        }
    }

    private void drawNormalGroupHeader(Canvas c, RecyclerView parent, View itemView, String group) {
        final Rect rect = getGroupHeaderRect(parent, itemView);
        drawGroupHeader(c, rect, group);
    }

    private void drawFloatGroupHeader(Canvas c, RecyclerView parent, String group) {
        final Rect rect = getFloatGroupHeaderRect(parent);
        drawGroupHeader(c, rect, group);
    }

    /**
     * The baseline sits (header height + ViewUtil.getTextHeight) / 2 below the rect top. For
     * example, height 84 and text height 30 give a baseline 57px down, centring the text
     * vertically.
     */
    private void drawGroupHeader(Canvas c, Rect rect, String group) {
        //绘制背景
        c.drawRect(rect, mHeaderPaint);
        //绘制文本
        c.drawText(group,
                rect.left + mGroupHeaderLeftPadding,
                rect.top + (mGroupHeaderHeight + ViewUtil.getTextHeight(mTextPaint, group)) / 2,
                mTextPaint);
    }

    /**
     * 获取普通情况下，分组头部的绘制矩形区域
     */
    private Rect getGroupHeaderRect(RecyclerView parent, View itemView) {
        // The bottom is the item's top minus its top margin, so the header sits just above the
        // item's margin box. It spans the parent's width inside its horizontal padding.
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int bottom = itemView.getTop() - params.topMargin;
        final int top = bottom - mGroupHeaderHeight;

        return new Rect(left, top, right, bottom);
    }

    /**
     * 获取悬浮状态下，分组头部的绘制矩形区域
     */
    private Rect getFloatGroupHeaderRect(RecyclerView parent) {
        // This rect is fixed at the list's top edge. It only moves through the canvas translate in
        // onDrawOver.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int top = 0;
        final int bottom = mGroupHeaderHeight;

        return new Rect(left, top, right, bottom);
    }

}
