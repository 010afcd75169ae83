/*
 * Binds the recharge_click_roadmap layout, whose root is a LinearLayout, to a typed holder
 * exposing its roadmapIv image. The inflate overloads create the layout unattached, add it to the
 * parent only when asked, then pass the root to bind, which looks up the child by id and builds
 * the holder.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class RechargeClickRoadmapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView roadmapIv;

  private RechargeClickRoadmapBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView roadmapIv) {
    this.rootView = rootView;
    this.roadmapIv = roadmapIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeClickRoadmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeClickRoadmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent, so
    // bind receives the LinearLayout; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.recharge_click_roadmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeClickRoadmapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.roadmapIv;
      ImageView roadmapIv = (ImageView) rootView.findViewById(id);
      // Breaking out of the labeled block skips the return and reaches the exception that names
      // the missing id.
      if (roadmapIv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new RechargeClickRoadmapBinding((LinearLayout) rootView, roadmapIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
