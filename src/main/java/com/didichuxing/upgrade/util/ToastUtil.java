/*
 * Shows toasts through a single lazily created instance, optionally using a caller-supplied
 * TextView as the toast body. showShort and showLong swap an Activity for its application context
 * and drop the request when the result is not an Application. makeText then either wraps the
 * stored TextView in a new centered layout or falls back to the platform toast.
 */
package com.didichuxing.upgrade.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

  /**
   * The JVM initializes this holder, and so creates the instance once, on the first getInstance
   * call.
   */
  private static class ToastHolder {
    private static ToastUtil instance = new ToastUtil();
  }

  private TextView contentView;

  public static ToastUtil getInstance() {
    return ToastUtil.ToastHolder.instance;
  }

  private ToastUtil() {
  }

  public void setContentView(TextView mIBITMToast) {
    this.contentView = mIBITMToast;
  }

  /**
   * 短时间显示Toast
   *
   * @param msg 显示的内容
   */
  public void showShort(Context context, CharSequence msg) {
    if (context instanceof Activity) {
      context = context.getApplicationContext();
    }
    if (!(context instanceof Application)) {
      return;
    }

    makeText(context, msg, Toast.LENGTH_SHORT).show();
  }

  /**
   * 长时间显示Toast
   *
   * @param msg 显示的内容
   */
  public void showLong(Context context, CharSequence msg) {
    if (context instanceof Activity) {
      context = context.getApplicationContext();
    }
    if (!(context instanceof Application)) {
      return;
    }

    makeText(context, msg, Toast.LENGTH_LONG).show();
  }

  /**
   * show default toast
   *
   * @param context  context
   * @param msg      showing content
   * @param duration duration time
   */
  private Toast makeText(Context context, CharSequence msg, int duration) {
    TextView contentView = this.contentView;
    if (null != contentView) {
      contentView.setText(msg);
      Toast toast = new Toast(context);
      LinearLayout layout = new LinearLayout(context);
      LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      layout.setLayoutParams(ll);
      layout.setGravity(Gravity.CENTER);
      layout.setOrientation(LinearLayout.VERTICAL);
      // A view can have only one parent, so the shared TextView is detached from the previous
      // toast's layout first; otherwise addView throws IllegalStateException.
      if (this.contentView.getParent() != null) {
        ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
      }
      layout.addView(this.contentView);
      toast.setView(layout);
      // This path uses LENGTH_SHORT whatever duration was passed; only the platform toast below
      // receives it.
      toast.setDuration(Toast.LENGTH_SHORT);
      return toast;
    } else {
      return Toast.makeText(context, msg, duration);
    }
  }

}
