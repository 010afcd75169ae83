/*
 * Gives typed access to the floating order status layout: price text and unit icon, status icon,
 * title and text, and an arrow image, all under a ConstraintLayout root. The inflate overloads
 * build the tree from R.layout.layout_float_order_status and pass the root to bind. bind fetches
 * the six child views by id, throws with the resource name of the first one missing, and otherwise
 * calls the private constructor. orderPriceTv is declared as NoPaddingTextView, so the view under
 * that id must be of that class.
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
import com.garmetro.charge.ui.view.NoPaddingTextView;

public final class LayoutFloatOrderStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoPaddingTextView orderPriceTv;

  @NonNull
  public final ImageView orderPriceUnitIv;

  @NonNull
  public final ImageView rightToGoIv;

  @NonNull
  public final ImageView statusIconIv;

  @NonNull
  public final TextView statusTextTv;

  @NonNull
  public final TextView statusTitleTv;

  private LayoutFloatOrderStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoPaddingTextView orderPriceTv, @NonNull ImageView orderPriceUnitIv,
      @NonNull ImageView rightToGoIv, @NonNull ImageView statusIconIv,
      @NonNull TextView statusTextTv, @NonNull TextView statusTitleTv) {
    this.rootView = rootView;
    this.orderPriceTv = orderPriceTv;
    this.orderPriceUnitIv = orderPriceUnitIv;
    this.rightToGoIv = rightToGoIv;
    this.statusIconIv = statusIconIv;
    this.statusTextTv = statusTextTv;
    this.statusTitleTv = statusTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatOrderStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatOrderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent can still supply layout params, then attaches only on request.
    // parent is dereferenced in that case, so it must be non-null.
    View root = inflater.inflate(R.layout.layout_float_order_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatOrderStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is set before each lookup so that, on a break, it names the view that was missing.
    missingId: {
      id = R.id.order_price_tv;
      // Assigning to a NoPaddingTextView variable casts the result, so a view of another class
      // under order_price_tv throws ClassCastException rather than reaching the null check.
      NoPaddingTextView orderPriceTv = rootView.findViewById(id);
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

      id = R.id.status_text_tv;
      TextView statusTextTv = rootView.findViewById(id);
      if (statusTextTv == null) {
        break missingId;
      }

      id = R.id.status_title_tv;
      TextView statusTitleTv = rootView.findViewById(id);
      if (statusTitleTv == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views. The root cast throws if the layout root
      // is not a ConstraintLayout.
      return new LayoutFloatOrderStatusBinding((ConstraintLayout) rootView, orderPriceTv,
          orderPriceUnitIv, rightToGoIv, statusIconIv, statusTextTv, statusTitleTv);
    }
    // Builds the message from the full resource name, for example one ending in
    // ":id/status_text_tv" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
