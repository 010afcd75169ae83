/*
 * Gives typed access to the module_parking_occupy_info layout: a LinearLayout root with two
 * TextViews and an ImageView. inflate creates the tree, optionally adds it to a parent, and hands
 * it to bind. bind resolves the three IDs in field order and returns the binding only when all are
 * found; otherwise it throws with the name of the first missing one.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class ModuleParkingOccupyInfoBinding implements ViewBinding {
  /**
   * The root is not looked up by ID. bind casts the view it receives, so that view must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView occupyInfoTv;

  @NonNull
  public final TextView parkingInfoTv;

  @NonNull
  public final ImageView parkingOccupyDividerIv;

  private ModuleParkingOccupyInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView occupyInfoTv, @NonNull TextView parkingInfoTv,
      @NonNull ImageView parkingOccupyDividerIv) {
    this.rootView = rootView;
    this.occupyInfoTv = occupyInfoTv;
    this.parkingInfoTv = parkingInfoTv;
    this.parkingOccupyDividerIv = parkingOccupyDividerIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleParkingOccupyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleParkingOccupyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root get layout parameters of the parent's
    // type.
    View root = inflater.inflate(R.layout.module_parking_occupy_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleParkingOccupyInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.occupy_info_tv;
      TextView occupyInfoTv = rootView.findViewById(id);
      if (occupyInfoTv == null) {
        break missingId;
      }

      id = R.id.parking_info_tv;
      TextView parkingInfoTv = rootView.findViewById(id);
      if (parkingInfoTv == null) {
        break missingId;
      }

      // Reached only after both text views were found. If the divider is absent, id now holds
      // parking_occupy_divider_iv, and that is the name reported.
      id = R.id.parking_occupy_divider_iv;
      ImageView parkingOccupyDividerIv = rootView.findViewById(id);
      if (parkingOccupyDividerIv == null) {
        break missingId;
      }

      return new ModuleParkingOccupyInfoBinding((LinearLayout) rootView, occupyInfoTv,
          parkingInfoTv, parkingOccupyDividerIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
