/*
 * Binds a layout whose only view is a FrameLayout root, exposed both as the root and as
 * mainContainer. inflate builds it from R.layout.degrade_fragment_home, and bind wraps it without
 * any child lookups.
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

public final class DegradeFragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainContainer;

  private DegradeFragmentHomeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mainContainer) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DegradeFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DegradeFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; addView then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.degrade_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DegradeFragmentHomeBinding bind(@NonNull View rootView) {
    // With no children to look up, the root itself is the only check, and the message names only
    // the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // mainContainer is the root itself, so getRoot() and mainContainer return the same object; a
    // root that is not a FrameLayout fails this cast.
    FrameLayout mainContainer = (FrameLayout) rootView;

    return new DegradeFragmentHomeBinding((FrameLayout) rootView, mainContainer);
  }
}
