/*
 * Gives typed access to the root of the floating login tips layout, a ConstraintLayout. No child
 * views are looked up. The inflate overloads inflate R.layout.layout_float_login_tips and hand the
 * root to bind, which only checks it and casts it.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class LayoutFloatLoginTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutFloatLoginTipsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatLoginTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatLoginTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_float_login_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatLoginTipsBinding bind(@NonNull View rootView) {
    // This is the only check bind makes. With no child ids to report, a null root throws with the
    // parameter name alone.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
    return new LayoutFloatLoginTipsBinding((ConstraintLayout) rootView);
  }
}
