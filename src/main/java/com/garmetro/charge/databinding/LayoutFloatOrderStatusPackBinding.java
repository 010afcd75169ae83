/*
 * Gives typed access to the packed floating order status layout: price text, price unit icon,
 * status icon, status title and an arrow image, under a ConstraintLayout root. The inflate
 * overloads build the tree from R.layout.layout_float_order_status_pack and pass the root to bind.
 * bind looks up the five child ids in order and throws on the first one missing, so any binding
 * returned has all fields set. orderPriceTv here is a plain TextView.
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

public final class LayoutFloatOrderStatusPackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView orderPriceTv;

  @NonNull
  public final ImageView orderPriceUnitIv;

  @NonNull
  public final ImageView rightToGoIv;

  @NonNull
  public final ImageView statusIconIv;

  @NonNull
  public final TextView statusTitleTv;

  private LayoutFloatOrderStatusPackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView orderPriceTv, @NonNull ImageView orderPriceUnitIv,
      @NonNull ImageView rightToGoIv, @NonNull ImageView statusIconIv,
      @NonNull TextView statusTitleTv) {
    this.rootView = rootView;
    this.orderPriceTv = orderPriceTv;
    this.orderPriceUnitIv = orderPriceUnitIv;
    this.rightToGoIv = rightToGoIv;
    this.statusIconIv = statusIconIv;
    this.statusTitleTv = statusTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatOrderStatusPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatOrderStatusPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent can supply layout params, then adds the root only when
    // attachToParent is true. A non-null parent is needed in that case.
    View root = inflater.inflate(R.layout.layout_float_order_status_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatOrderStatusPackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each id is recorded before its lookup, so a break leaves id pointing at the view that was
    // not found.
    missingId: {
      id = R.id.order_price_tv;
      TextView orderPriceTv = rootView.findViewById(id);
      if (orderPriceTv == null) {
        break missingId;
      }

      id = R.id.order_price_unit_iv;
      ImageView orderPriceUnitIv = rootView.findViewById(id);
      if (orderPriceUnitIv == null) {
        break missingId;
      }

      id = R.id.right_to_go_iv;
      ImageView rightToGoIv = rootView.findViewById(id);
      if (rightToGoIv == null) {
        break missingId;
      }

      id = R.id.status_icon_iv;
      ImageView statusIconIv = rootView.findViewById(id);
      if (statusIconIv == null) {
        break missingId;
      }

      id = R.id.status_title_tv;
      TextView statusTitleTv = rootView.findViewById(id);
      if (statusTitleTv == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root is cast, so a non-ConstraintLayout
      // root throws ClassCastException here.
      return new LayoutFloatOrderStatusPackBinding((ConstraintLayout) rootView, orderPriceTv,
          orderPriceUnitIv, rightToGoIv, statusIconIv, statusTitleTv);
    }
    // getResourceName gives a package:id/entry name, e.g. one ending in ":id/right_to_go_iv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
