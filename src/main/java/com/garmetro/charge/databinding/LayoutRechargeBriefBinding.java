/*
 * Binds the layout_recharge_brief layout, a RelativeLayout root, to twelve child views covering
 * the gun counts, the fast and slow gun rows and their icons. inflate builds the tree from the
 * layout resource and optionally attaches it, then bind resolves every child beneath the root and
 * either returns a complete binding or throws, naming the first missing view. Its ids and types
 * are a subset of those LayoutRechargeBinding looks up, without the price and the fast/slow label
 * views.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class LayoutRechargeBriefBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowIv;

  @NonNull
  public final LinearLayout fastGunInfoLl;

  @NonNull
  public final TextView freeGunNumTv;

  @NonNull
  public final TextView freeSlowGunNumTv;

  @NonNull
  public final LinearLayout gunInfoLl;

  @NonNull
  public final ImageView ivFast;

  @NonNull
  public final ImageView ivSlow;

  @NonNull
  public final LinearLayout slowGunInfoLl;

  @NonNull
  public final TextView totalGunNumTv;

  @NonNull
  public final TextView totalSlowGunNumTv;

  @NonNull
  public final LinearLayout wrapperLayout;

  @NonNull
  public final ImageView youxuanStationIv;

  /**
   * Reached only from bind once all twelve lookups succeed; with several views of each type, a
   * misordered argument in bind would still compile and assign the wrong view to a field.
   */
  private LayoutRechargeBriefBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowIv,
      @NonNull LinearLayout fastGunInfoLl, @NonNull TextView freeGunNumTv,
      @NonNull TextView freeSlowGunNumTv, @NonNull LinearLayout gunInfoLl,
      @NonNull ImageView ivFast, @NonNull ImageView ivSlow, @NonNull LinearLayout slowGunInfoLl,
      @NonNull TextView totalGunNumTv, @NonNull TextView totalSlowGunNumTv,
      @NonNull LinearLayout wrapperLayout, @NonNull ImageView youxuanStationIv) {
    this.rootView = rootView;
    this.arrowIv = arrowIv;
    this.fastGunInfoLl = fastGunInfoLl;
    this.freeGunNumTv = freeGunNumTv;
    this.freeSlowGunNumTv = freeSlowGunNumTv;
    this.gunInfoLl = gunInfoLl;
    this.ivFast = ivFast;
    this.ivSlow = ivSlow;
    this.slowGunInfoLl = slowGunInfoLl;
    this.totalGunNumTv = totalGunNumTv;
    this.totalSlowGunNumTv = totalSlowGunNumTv;
    this.wrapperLayout = wrapperLayout;
    this.youxuanStationIv = youxuanStationIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRechargeBriefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRechargeBriefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params to the root without attaching it; the separate addView below
    // attaches only when asked and needs parent to be non-null then.
    View root = inflater.inflate(R.layout.layout_recharge_brief, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRechargeBriefBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Lookups follow the field order, so when several views are missing the message names the
    // earliest of them in this list, such as arrow_iv before iv_fast.
    missingId: {
      id = R.id.arrow_iv;
      ImageView arrowIv = rootView.findViewById(id);
      if (arrowIv == null) {
        break missingId;
      }

      id = R.id.fast_gun_info_ll;
      LinearLayout fastGunInfoLl = rootView.findViewById(id);
      if (fastGunInfoLl == null) {
        break missingId;
      }

      id = R.id.free_gun_num_tv;
      TextView freeGunNumTv = rootView.findViewById(id);
      if (freeGunNumTv == null) {
        break missingId;
      }

      id = R.id.free_slow_gun_num_tv;
      TextView freeSlowGunNumTv = rootView.findViewById(id);
      if (freeSlowGunNumTv == null) {
        break missingId;
      }

      id = R.id.gun_info_ll;
      LinearLayout gunInfoLl = rootView.findViewById(id);
      if (gunInfoLl == null) {
        break missingId;
      }

      id = R.id.iv_fast;
      ImageView ivFast = rootView.findViewById(id);
      if (ivFast == null) {
        break missingId;
      }

      id = R.id.iv_slow;
      ImageView ivSlow = rootView.findViewById(id);
      if (ivSlow == null) {
        break missingId;
      }

      id = R.id.slow_gun_info_ll;
      LinearLayout slowGunInfoLl = rootView.findViewById(id);
      if (slowGunInfoLl == null) {
        break missingId;
      }

      id = R.id.total_gun_num_tv;
      TextView totalGunNumTv = rootView.findViewById(id);
      if (totalGunNumTv == null) {
        break missingId;
      }

      id = R.id.total_slow_gun_num_tv;
      TextView totalSlowGunNumTv = rootView.findViewById(id);
      if (totalSlowGunNumTv == null) {
        break missingId;
      }

      id = R.id.wrapper_layout;
      LinearLayout wrapperLayout = rootView.findViewById(id);
      if (wrapperLayout == null) {
        break missingId;
      }

      id = R.id.youxuan_station_iv;
      ImageView youxuanStationIv = rootView.findViewById(id);
      if (youxuanStationIv == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; otherwise ClassCastException is thrown
      // here, once all children have been found.
      return new LayoutRechargeBriefBinding((RelativeLayout) rootView, arrowIv, fastGunInfoLl,
          freeGunNumTv, freeSlowGunNumTv, gunInfoLl, ivFast, ivSlow, slowGunInfoLl, totalGunNumTv,
          totalSlowGunNumTv, wrapperLayout, youxuanStationIv);
    }
    // For example, with arrow_iv through gun_info_ll present but iv_fast absent, id is
    // R.id.iv_fast, and getResourceName turns it into the full resource name placed in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
