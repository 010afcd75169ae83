/*
 * Binds the views of activity_main for the main screen. The inflate methods create the layout, and
 * bind finds its three required children. That includes the included permission-tips layout, which
 * gets its own nested binding. A missing child throws with the name of its ID.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;
import com.garmetro.charge.widget.OilBottomBar;

/**
 * Binding for R.layout.activity_main: the tab fragments' container above the bottom bar, and the
 * permission tips overlay (an include of layout_permission_tips) over both.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * This is the inflated layout's root. bind casts it to RelativeLayout, so another root type
   * throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final OilBottomBar bottomBar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LayoutPermissionTipsBinding layoutPermissionTips;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull OilBottomBar bottomBar,
      @NonNull FrameLayout container, @NonNull LayoutPermissionTipsBinding layoutPermissionTips) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.container = container;
    this.layoutPermissionTips = layoutPermissionTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand when asked. That way, the view
    // returned is the layout's own root, not the parent. Passing true with a null parent throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. Breaking out of this block then leaves id pointing at
    // the missing view, which the message after the block names.
    missingId: {
      id = R.id.bottom_bar;
      OilBottomBar bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.layout_permission_tips;
      // The include is found as a plain View, then wrapped by LayoutPermissionTipsBinding.bind,
      // which checks its own children.
      View layoutPermissionTips = rootView.findViewById(id);
      if (layoutPermissionTips == null) {
        break missingId;
      }
      LayoutPermissionTipsBinding binding_layoutPermissionTips =
          LayoutPermissionTipsBinding.bind(layoutPermissionTips);

      return new ActivityMainBinding((RelativeLayout) rootView, bottomBar, container,
          binding_layoutPermissionTips);
    }
    // The name comes from the resources, so the message holds the full ID name, in the
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
