/*
 * Wraps the module_station_image_item layout, whose ConstraintLayout root holds one required
 * ImageView exposed as stationImageIv. Both inflate overloads lead into bind, which looks the
 * image up by id and either builds the binding or throws NullPointerException naming the missing
 * id.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class ModuleStationImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView stationImageIv;

  private ModuleStationImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView stationImageIv) {
    this.rootView = rootView;
    this.stationImageIv = stationImageIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleStationImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleStationImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned binding wraps the inflated root. Attaching happens
    // by hand afterwards, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.module_station_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleStationImageItemBinding bind(@NonNull View rootView) {
    // The lookup runs before the root cast, so a missing image is reported ahead of a wrong root
    // type.
    ImageView stationImageIv = rootView.findViewById(R.id.station_image_iv);
    if (stationImageIv == null) {
      String missingId = rootView.getResources().getResourceName(R.id.station_image_iv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ModuleStationImageItemBinding((ConstraintLayout) rootView, stationImageIv);
  }
}
