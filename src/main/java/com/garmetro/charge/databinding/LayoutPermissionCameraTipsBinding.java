/*
 * Wraps the layout_permission_camera_tips layout, whose root is a FrameLayout, in a binding that
 * exposes only that root and looks up no children. inflate builds the view tree and attaches it to
 * parent only on request, then passes it to bind, which checks for null and casts.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class LayoutPermissionCameraTipsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutPermissionCameraTipsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPermissionCameraTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPermissionCameraTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_permission_camera_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPermissionCameraTipsBinding bind(@NonNull View rootView) {
    // A null root stops here with the message rootView; a non-null root of a type other than
    // FrameLayout throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutPermissionCameraTipsBinding((FrameLayout) rootView);
  }
}
