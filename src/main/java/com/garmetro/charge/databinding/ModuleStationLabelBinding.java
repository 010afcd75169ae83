/*
 * Wraps the module_station_label layout: a ConstraintLayout root with one required
 * NoTouchRecyclerView exposed as stationLabelRv. Both inflate overloads end in bind, which
 * resolves the view by id and then either builds the binding or throws naming the missing id.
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

public final class ModuleStationLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoTouchRecyclerView stationLabelRv;

  private ModuleStationLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoTouchRecyclerView stationLabelRv) {
    this.rootView = rootView;
    this.stationLabelRv = stationLabelRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleStationLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is created without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleStationLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes layout params. addView attaches afterwards and needs parent
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.module_station_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleStationLabelBinding bind(@NonNull View rootView) {
    // findViewById takes its type, NoTouchRecyclerView, from the assignment. A view of another
    // class under this id therefore fails with ClassCastException rather than the missing-view
    // error.
    NoTouchRecyclerView stationLabelRv = rootView.findViewById(R.id.station_label_rv);
    if (stationLabelRv == null) {
      String missingId = rootView.getResources().getResourceName(R.id.station_label_rv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ModuleStationLabelBinding((ConstraintLayout) rootView, stationLabelRv);
  }
}
