/*
 * Wraps a layout whose single required child is a NoTouchRecyclerView under a ConstraintLayout
 * root. The inflate methods create the tree and bind resolves the list, throwing if it is missing.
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
import com.garmetro.charge.widget.NoTouchRecyclerView;

public final class ModuleActivityLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoTouchRecyclerView activityLabelRv;

  private ModuleActivityLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoTouchRecyclerView activityLabelRv) {
    this.rootView = rootView;
    this.activityLabelRv = activityLabelRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleActivityLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleActivityLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; it is added to parent only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.module_activity_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleActivityLabelBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.activity_label_rv;
      // The generic findViewById result is assigned to NoTouchRecyclerView, so a view with this id
      // of any other class throws ClassCastException rather than producing the missing-view
      // message.
      NoTouchRecyclerView activityLabelRv = rootView.findViewById(id);
      if (activityLabelRv == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ModuleActivityLabelBinding((ConstraintLayout) rootView, activityLabelRv);
    }
    // Reached only when activity_label_rv is absent; the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
