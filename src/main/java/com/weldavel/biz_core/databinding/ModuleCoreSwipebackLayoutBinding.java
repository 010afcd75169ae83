/*
 * Binds the swipe-back layout, whose only view is its SwipeBackLayout root. The inflate overloads
 * inflate module_core_swipeback_layout, optionally add it to a parent, and pass it to bind. bind
 * casts the root and stores it twice, so getRoot and swipe return the same object.
 */
package com.weldavel.biz_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldavel.biz_core.R;
import com.weldavel.biz_core.ui.widget.SwipeBackLayout;

public final class ModuleCoreSwipebackLayoutBinding implements ViewBinding {
  @NonNull
  private final SwipeBackLayout rootView;

  @NonNull
  public final SwipeBackLayout swipe;

  private ModuleCoreSwipebackLayoutBinding(@NonNull SwipeBackLayout rootView,
      @NonNull SwipeBackLayout swipe) {
    this.rootView = rootView;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public SwipeBackLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleCoreSwipebackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleCoreSwipebackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view afterwards so bind receives the layout root rather than
    // the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.module_core_swipeback_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleCoreSwipebackLayoutBinding bind(@NonNull View rootView) {
    // Checks at run time despite @NonNull and throws NullPointerException with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a SwipeBackLayout.
    SwipeBackLayout swipe = (SwipeBackLayout) rootView;

    return new ModuleCoreSwipebackLayoutBinding((SwipeBackLayout) rootView, swipe);
  }
}
