/*
 * Exposes the two required children of the module_station_label_item layout, a divider image and a
 * label text, as fields of one immutable binding. Callers get an instance from inflate, which
 * creates the view tree and passes it to bind, or they call bind on a view they already hold. bind
 * resolves the children by id and fails fast with the first missing id.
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

public final class ModuleStationLabelItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView labelDividerIv;

  @NonNull
  public final TextView stationLabelTv;

  private ModuleStationLabelItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView labelDividerIv, @NonNull TextView stationLabelTv) {
    this.rootView = rootView;
    this.labelDividerIv = labelDividerIv;
    this.stationLabelTv = stationLabelTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleStationLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleStationLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. addView attaches the root afterwards
    // and needs parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.module_station_label_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleStationLabelItemBinding bind(@NonNull View rootView) {
    int id;
    // labelDividerIv is checked first, so if both views are missing the error names
    // label_divider_iv. id is assigned only on a break path, so the code after the block always
    // has a value to report.
    missingId: {
      ImageView labelDividerIv = rootView.findViewById(R.id.label_divider_iv);
      if (labelDividerIv == null) {
        id = R.id.label_divider_iv;
        break missingId;
      }

      TextView stationLabelTv = rootView.findViewById(R.id.station_label_tv);
      if (stationLabelTv == null) {
        id = R.id.station_label_tv;
        break missingId;
      }

      return new ModuleStationLabelItemBinding((ConstraintLayout) rootView, labelDividerIv,
          stationLabelTv);
    }
    // getResourceName gives the package-qualified name of the recorded id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
