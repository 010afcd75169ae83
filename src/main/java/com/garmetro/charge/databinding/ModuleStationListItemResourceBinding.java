/*
 * Binds the module_station_list_item_resource layout, whose only required child is the ImageView
 * exposed as marketPromotionIv inside a ConstraintLayout root. inflate builds the view tree and
 * delegates to bind. bind finds the image by id and returns the binding, or throws
 * NullPointerException naming market_promotion_iv.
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

public final class ModuleStationListItemResourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView marketPromotionIv;

  private ModuleStationListItemResourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView marketPromotionIv) {
    this.rootView = rootView;
    this.marketPromotionIv = marketPromotionIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleStationListItemResourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root stays detached and has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleStationListItemResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand, so the binding always wraps the inflated root.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.module_station_list_item_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleStationListItemResourceBinding bind(@NonNull View rootView) {
    // With a single required child there is no labeled block; the null check throws directly.
    ImageView marketPromotionIv = rootView.findViewById(R.id.market_promotion_iv);
    if (marketPromotionIv == null) {
      String missingId = rootView.getResources().getResourceName(R.id.market_promotion_iv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ModuleStationListItemResourceBinding((ConstraintLayout) rootView,
        marketPromotionIv);
  }
}
