/*
 * Lays every item out on one non-scrolling horizontal row, left to right, and recycles items that
 * would pass the right padding. Items get the width and height fixed at construction as their
 * default layout params.
 */
package com.garmetro.charge.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AutoLayoutManager extends RecyclerView.LayoutManager {

    private int width;
    private int height;


    public  AutoLayoutManager(int width, int height){
        this.width = width;
        this.height = height;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);

        // Example: width 300 and padding 10 on each side give maxWidth 290. Three 100-wide items
        // give running totals 110, 210 and 310, so the third is recycled.
        int maxWidth = getWidth() - getPaddingRight();

        int chidWitdhs = getPaddingLeft();

        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);//添加视图

            //测量Items
            measureChildWithMargins(view, 0,0);
            //得到Items的宽高
            int imageWidth = getDecoratedMeasuredWidth(view);
            int imageHeight = getDecoratedMeasuredHeight(view);

            // 单行排列，放不下的回收
            chidWitdhs += imageWidth;
            if (chidWitdhs <= maxWidth) {
                layoutDecorated(view, chidWitdhs - imageWidth, getPaddingTop(), chidWitdhs, getPaddingTop() + imageHeight);
            } else {
                removeAndRecycleView(view, recycler);
            }
        }


    }
}
