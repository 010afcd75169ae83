/*
 * Gives typed access to the upper part of the home screen: a station list RecyclerView, an
 * empty-state LinearLayout, a location guide RelativeLayout, two buttons, an icon, tv1 and tv2,
 * all under a ConstraintLayout root. The inflate overloads build the tree from
 * R.layout.layout_home_upper and hand the root to bind. bind resolves the eight child ids in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. Only a
 * complete set of views reaches the private constructor, so callers can use every field without
 * null checks.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class LayoutHomeUpperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btGotoSetting;

  @NonNull
  public final Button btRefresh;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout rlLocationGuide;

  @NonNull
  public final RecyclerView stationListRv;

  @NonNull
  public final TextView tv1;

  /**
   * Holds the view found under id tv_2. bind casts it to LinearLayoutCompat, so that view must be
   * of that class.
   */
  @NonNull
  public final LinearLayoutCompat tv2;

  private LayoutHomeUpperBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btGotoSetting, @NonNull Button btRefresh,
      @NonNull LinearLayout emptyLayout, @NonNull ImageView ivIcon,
      @NonNull RelativeLayout rlLocationGuide, @NonNull RecyclerView stationListRv,
      @NonNull TextView tv1, @NonNull LinearLayoutCompat tv2) {
    this.rootView = rootView;
    this.btGotoSetting = btGotoSetting;
    this.btRefresh = btRefresh;
    this.emptyLayout = emptyLayout;
    this.ivIcon = ivIcon;
    this.rlLocationGuide = rlLocationGuide;
    this.stationListRv = stationListRv;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeUpperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeUpperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent can still supply layout params, then attaches by hand
    // if asked. parent is dereferenced on that path.
    View root = inflater.inflate(R.layout.layout_home_upper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeUpperBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is reassigned before every lookup so that, after a break, it identifies the missing view.
    missingId: {
      id = R.id.bt_goto_setting;
      Button btGotoSetting = rootView.findViewById(id);
      if (btGotoSetting == null) {
        break missingId;
      }

      id = R.id.bt_refresh;
      Button btRefresh = rootView.findViewById(id);
      if (btRefresh == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rl_location_guide;
      RelativeLayout rlLocationGuide = rootView.findViewById(id);
      if (rlLocationGuide == null) {
        break missingId;
      }

      id = R.id.station_list_rv;
      RecyclerView stationListRv = rootView.findViewById(id);
      if (stationListRv == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      LinearLayoutCompat tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views. A root that is not a ConstraintLayout
      // throws ClassCastException at this cast.
      return new LayoutHomeUpperBinding((ConstraintLayout) rootView, btGotoSetting, btRefresh,
          emptyLayout, ivIcon, rlLocationGuide, stationListRv, tv1, tv2);
    }
    // The message carries the full resource name, for example one ending in ":id/bt_refresh" if
    // the refresh button is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
