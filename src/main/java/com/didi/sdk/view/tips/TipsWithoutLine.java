/*
 * Positions a tip bubble inside a container without a connecting line to its anchor. bindView must
 * run before show: it stores the anchor and bubble, reads the visible window top and the
 * status-bar offset, and builds the TipsStrategy. show measures the bubble, asks that strategy for
 * a position, clamps it to the top-left edges, and adds the bubble to the container with margins.
 * dismiss marks the tip removed and clears the container.
 */
package com.didi.sdk.view.tips;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.util.ViewUtils;

/**
 * 无连线模式的Tips
 */
class TipsWithoutLine implements ITips {
  private TipsContainer mTipsContainer;//TipsView所在容器
  private Context mContext;
  private View mAnchor;//锚点view, 根据锚点view定位TipsView
  private TipsView mTipsView;//Tips 控件
  /**
   * Starts false, so isShow reports true even before the first show call.
   */
  private boolean isRemoved; //是否已经由容器移除
  private boolean isNeedUpdate = false;//是否需要更新
  private boolean isAnimate = false;//是否允许执行动画
  private TipsStrategy mTipsStrategy; //定位策略
  /**
   * Stays 0 unless bindView finds the layout extending under the status bar; it is added to every
   * top margin in addTipsView.
   */
  private int statusBarHeigh = 0;

  public TipsWithoutLine(Context context, TipsContainer tipsContainer) {
    this.mContext = context;
    this.mTipsContainer = tipsContainer;
  }

  @Override
  public void bindView(View anchor, TipsView tipsView) {
    this.mAnchor = anchor;
    this.mTipsView = tipsView;
    // The context must be an Activity or the cast throws; the visible frame's top edge becomes the
    // screenTop handed to TipsStrategy.
    Rect rect = new Rect();
    ((Activity) mContext).getWindow().getDecorView().
        getWindowVisibleDisplayFrame(rect);
    int screenTop = rect.top;
    // Masks the decor view's UI flags down to the layout-fullscreen bit, so the comparison below
    // holds only when that bit is set.
    int statusBarFlagInDecorView = ((Activity) mContext).getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    //判断布局是否延伸到状态栏下方
    if (statusBarFlagInDecorView == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
      //获取状态栏高度
      statusBarHeigh = ViewUtils.getStatusBarHeight(mContext);
    }
    mTipsStrategy = new TipsStrategy(mAnchor, screenTop);
  }

  @Override
  public void show(int toX, int toY, int offsetX, int focuseX, int focuseY, boolean isNeedContainerMask) {
    isRemoved = false;
    //测量提示气泡的宽高
    TipsView tipsView = mTipsView;
    // Measure specs of 0 are UNSPECIFIED, so the bubble reports its natural wrap-content size.
    tipsView.measure(0, 0);
    int tipsWidth = tipsView.getMeasuredWidth();
    int tipsHeight = tipsView.getMeasuredHeight();

    //计算提示气泡的位置, 需要由该气泡的宽度和高度计算
    Point p = mTipsStrategy.caculate(focuseX, focuseY,
        tipsWidth, tipsHeight, 0, toX, toY);
    //越过左边界, 在左边手动补齐
    if (p.x < 0) {
      p.x = 0;
    }
    //越过上边界, 在上边手动补齐
    if (p.y < 0) {
      p.y = 0;
    }

    // Takes the clamped point, so a computed (-20, 35) arrives as left 0, top 35.
    addTipsView(p.x, p.y, tipsWidth, tipsHeight);
    // The target point toX, toY reaches the view only when no container mask is requested.
    if (isNeedContainerMask) {
      tipsView.setPosGone();
    } else {
      tipsView.setPos(toX, toY);
    }

    tipsView.attachContainer(mTipsContainer);
    tipsView.showEnterAnim();
  }


  // ----------------- common method -----------------//
  //添加TipsView至mTipsContainer中
  private void addTipsView(int left, int top, int width, int height) {
    TipsView tipsView = mTipsView;
    // Example: top 100 with a 60-pixel status bar becomes 160, and the view's own top margin is
    // then added.
    top += statusBarHeigh;
    //添加至mTipsContainer, 并设置margin
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT);
    //设置TipsView的margin
    params.setMargins(left + tipsView.getLeftMargin(), top + tipsView.getTopMargin(),
                      tipsView.getRightMargin(), tipsView.getBottomMargin());
    // Each show adds the view again; only dismiss, through the container's clear, takes it out.
    mTipsContainer.addView(tipsView, params);
  }

  @Override
  public boolean isShow() {
    // Returns the inverse of the removed flag, so it is true after show() and false after dismiss().
    return !isRemoved;
  }

  @Override
  public void dismiss() {
    // Set before the null check so isShow turns false even without a container.
    isRemoved = true;
    if (mTipsContainer != null) {
      mTipsContainer.clear();
    }
  }
}
