/*
 * Binds the module_service_paused layout, whose ConstraintLayout root holds an ImageView and a
 * TextView. bind finds the two children by ID, throws naming the first one missing, and otherwise
 * builds the binding. The root is exposed both through getRoot and through a public field.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class ModuleServicePausedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView serviceStatusSignIv;

  @NonNull
  public final TextView serviceStatusTv;

  /**
   * Points at the same object as rootView. bind does not look it up but reuses the root, so
   * changes made through either reference affect the one view.
   */
  @NonNull
  public final ConstraintLayout statusViewConstraint;

  private ModuleServicePausedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView serviceStatusSignIv, @NonNull TextView serviceStatusTv,
      @NonNull ConstraintLayout statusViewConstraint) {
    this.rootView = rootView;
    this.serviceStatusSignIv = serviceStatusSignIv;
    this.serviceStatusTv = serviceStatusTv;
    this.statusViewConstraint = statusViewConstraint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleServicePausedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleServicePausedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters. With attachToParent true and a null
    // parent, addView below throws.
    View root = inflater.inflate(R.layout.module_service_paused, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleServicePausedBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.service_status_sign_iv;
      ImageView serviceStatusSignIv = rootView.findViewById(id);
      if (serviceStatusSignIv == null) {
        break missingId;
      }

      id = R.id.service_status_tv;
      TextView serviceStatusTv = rootView.findViewById(id);
      if (serviceStatusTv == null) {
        break missingId;
      }

      // No null check is needed for this view because it is the root itself. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout statusViewConstraint = (ConstraintLayout) rootView;

      return new ModuleServicePausedBinding((ConstraintLayout) rootView, serviceStatusSignIv,
          serviceStatusTv, statusViewConstraint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
