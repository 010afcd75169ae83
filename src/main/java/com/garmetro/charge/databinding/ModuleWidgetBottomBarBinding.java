/*
 * Binds the module_widget_bottom_bar layout, whose root is a FrameLayout rather than a
 * ConstraintLayout and holds four bottom item widgets and a scan image. inflate creates the tree
 * and passes it to bind. bind finds item0 through item3 and then iv_scan by id in that order, and
 * throws naming the first one missing. getRoot returns a FrameLayout, so callers get that type
 * without casting.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;
import com.garmetro.charge.widget.BottomItem;
import com.garmetro.charge.widget.MineBottomItem;
import com.garmetro.charge.widget.OrderBottomItem;
import com.garmetro.charge.widget.VipBottomItem;

public final class ModuleWidgetBottomBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * item0 through item3 each have their own widget class, so the view under each id must match
   * that class, or bind fails with ClassCastException.
   */
  @NonNull
  public final BottomItem item0;

  @NonNull
  public final VipBottomItem item1;

  @NonNull
  public final OrderBottomItem item2;

  @NonNull
  public final MineBottomItem item3;

  @NonNull
  public final ImageView ivScan;

  private ModuleWidgetBottomBarBinding(@NonNull FrameLayout rootView, @NonNull BottomItem item0,
      @NonNull VipBottomItem item1, @NonNull OrderBottomItem item2, @NonNull MineBottomItem item3,
      @NonNull ImageView ivScan) {
    this.rootView = rootView;
    this.item0 = item0;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.ivScan = ivScan;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleWidgetBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleWidgetBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only shapes layout params. addView then attaches the
    // root, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.module_widget_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleWidgetBottomBarBinding bind(@NonNull View rootView) {
    // Set only just before a break, so the code after the block always reads the id of the first
    // missing view.
    int id;
    missingId: {
      BottomItem item0 = rootView.findViewById(R.id.item0);
      if (item0 == null) {
        id = R.id.item0;
        break missingId;
      }

      VipBottomItem item1 = rootView.findViewById(R.id.item1);
      if (item1 == null) {
        id = R.id.item1;
        break missingId;
      }

      OrderBottomItem item2 = rootView.findViewById(R.id.item2);
      if (item2 == null) {
        id = R.id.item2;
        break missingId;
      }

      MineBottomItem item3 = rootView.findViewById(R.id.item3);
      if (item3 == null) {
        id = R.id.item3;
        break missingId;
      }

      ImageView ivScan = rootView.findViewById(R.id.iv_scan);
      if (ivScan == null) {
        id = R.id.iv_scan;
        break missingId;
      }

      // The FrameLayout cast must match the layout's root. A root of another type throws
      // ClassCastException here, and only after all five children were found.
      return new ModuleWidgetBottomBarBinding((FrameLayout) rootView, item0, item1, item2, item3,
          ivScan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
