/*
 * Plain data for one wheel tag: colors, position index and text; equality compares only index.
 */
package com.didi.sdk.view.wheel;

/**
 * 描述wheel中tag 的类
 */
public class WheelTagInfo {
  public int startColor;
  public int endColor;
  public int textColor;
  public int index;   //第几个tag
  public String tag;

  @Override
  public boolean equals(Object o) {
    if (o instanceof WheelTagInfo) {
      WheelTagInfo info = (WheelTagInfo) o;
      return index == info.index;
    }
    // For any other type this is Object identity, which cannot match here.
    return super.equals(o);
  }

}
