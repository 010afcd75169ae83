/*
 * Holds typed handles to the module_station_name_distance layout: two LinearLayouts, two
 * TextViews, a distance icon image and a weltetor logo image under a ConstraintLayout root. Views
 * come from inflate, which builds the tree from the resource and calls bind, or from bind on an
 * existing view. bind resolves the six children by id and leaves at the first absent one, throwing
 * with its resource name. Otherwise it builds an instance whose fields are all non-null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class ModuleStationNameDistanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView distanceIconIv;

  @NonNull
  public final LinearLayout stationDistanceLl;

  @NonNull
  public final TextView stationDistanceTv;

  @NonNull
  public final LinearLayout stationNameLl;

  @NonNull
  public final TextView stationNameTv;

  @NonNull
  public final ImageView weltetorLogoIv;

  /**
   * Reached only from bind once all six views have resolved, so the constructor copies references
   * without checks.
   */
  private ModuleStationNameDistanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView distanceIconIv, @NonNull LinearLayout stationDistanceLl,
      @NonNull TextView stationDistanceTv, @NonNull LinearLayout stationNameLl,
      @NonNull TextView stationNameTv, @NonNull ImageView weltetorLogoIv) {
    this.rootView = rootView;
    this.distanceIconIv = distanceIconIv;
    this.stationDistanceLl = stationDistanceLl;
    this.stationDistanceTv = stationDistanceTv;
    this.stationNameLl = stationNameLl;
    this.stationNameTv = stationNameTv;
    this.weltetorLogoIv = weltetorLogoIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleStationNameDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleStationNameDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the return value is the inflated root rather than the parent. A
    // true attachToParent requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.module_station_name_distance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleStationNameDistanceBinding bind(@NonNull View rootView) {
    // Assigned only in the branch that breaks out, so it is always set before the error path reads
    // it.
    int id;
    missingId: {
      // The order of the checks decides the reported id. With distance_icon_iv present but
      // station_distance_tv and station_name_tv both absent, the exception names
      // station_distance_tv.
      ImageView distanceIconIv = rootView.findViewById(R.id.distance_icon_iv);
      if (distanceIconIv == null) {
        id = R.id.distance_icon_iv;
        break missingId;
      }

      LinearLayout stationDistanceLl = rootView.findViewById(R.id.station_distance_ll);
      if (stationDistanceLl == null) {
        id = R.id.station_distance_ll;
        break missingId;
      }

      TextView stationDistanceTv = rootView.findViewById(R.id.station_distance_tv);
      if (stationDistanceTv == null) {
        id = R.id.station_distance_tv;
        break missingId;
      }

      LinearLayout stationNameLl = rootView.findViewById(R.id.station_name_ll);
      if (stationNameLl == null) {
        id = R.id.station_name_ll;
        break missingId;
      }

      TextView stationNameTv = rootView.findViewById(R.id.station_name_tv);
      if (stationNameTv == null) {
        id = R.id.station_name_tv;
        break missingId;
      }

      ImageView weltetorLogoIv = rootView.findViewById(R.id.weltetor_logo_iv);
      if (weltetorLogoIv == null) {
        id = R.id.weltetor_logo_iv;
        break missingId;
      }

      // The root cast comes after the lookups, so a missing child is reported before a wrong root
      // type.
      return new ModuleStationNameDistanceBinding((ConstraintLayout) rootView, distanceIconIv,
          stationDistanceLl, stationDistanceTv, stationNameLl, stationNameTv, weltetorLogoIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
