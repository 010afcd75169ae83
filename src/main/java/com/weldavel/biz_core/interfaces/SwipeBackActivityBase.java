package com.weldavel.biz_core.interfaces;

import com.weldavel.biz_core.ui.widget.SwipeBackLayout;

/**
 * 滑动点击结束Activity工具
 */
public interface SwipeBackActivityBase {

  /**
   * @return the SwipeBackLayout associated with this activity.
   */
  SwipeBackLayout getSwipeBackLayout();

  /**
   * Turns swipe-to-finish on or off for this activity.
   */
  void setSwipeBackEnable(boolean enable);

  /**
   * Scroll out contentView and finish the activity
   */
  void scrollToFinishActivity();

  /**
   * Turns the scale animation during swipe on or off.
   */
  void setSupportScaleAnimation(boolean supportAnimation);

}
