/*
 * Binds the layout_bug_report_drag layout, whose only referenced view is its FrameLayout root.
 * Both inflate overloads end in bind, which checks for null and casts the root. A root of any
 * other view type therefore fails with ClassCastException.
 */
package com.example.bug_report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.bug_report.R;

public final class LayoutBugReportDragBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutBugReportDragBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBugReportDragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBugReportDragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a given parent supply layout params. Attaching
    // is then left to addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_bug_report_drag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBugReportDragBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutBugReportDragBinding((FrameLayout) rootView);
  }
}
