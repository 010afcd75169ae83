/*
 * Collects eighteen child views of the module_price_and_gun_info layout, plus its RelativeLayout
 * root, into final fields. Both inflate overloads produce the view tree and delegate to bind. bind
 * looks up the children one by one in alphabetical field order, stops at the first ID that is not
 * found and throws a NullPointerException naming it. Otherwise it passes all of them to the
 * private constructor in the same order. Because the constructor takes every view by position, its
 * parameter order must match the field list whenever a view is added or removed.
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
import com.garmetro.charge.ui.view.NoPaddingTextView;

public final class ModulePriceAndGunInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView fastFreeGunNumTv;

  @NonNull
  public final ImageView fastGunIv;

  @NonNull
  public final LinearLayout fastGunLl;

  @NonNull
  public final TextView fastTotalGunNumTv;

  @NonNull
  public final ImageView iconPriceUnitIv;

  @NonNull
  public final TextView memberInfoTv;

  @NonNull
  public final RelativeLayout memberPriceInfoRl;

  /**
   * Declared as ImageView, and bind reads member_price_type_tv into that type, so the layout's
   * view under this ID has to be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView memberPriceTypeTv;

  @NonNull
  public final TextView memberPriceUnitTv;

  /**
   * bind assigns this lookup to NoPaddingTextView, as it does for price_value_tv and
   * price_value_tv_unit. The layout must declare these three IDs with that class, or the
   * assignment fails with ClassCastException.
   */
  @NonNull
  public final NoPaddingTextView memberPriceValueTv;

  @NonNull
  public final ImageView newUserPrice;

  @NonNull
  public final RelativeLayout priceInfoLl;

  @NonNull
  public final NoPaddingTextView priceValueTv;

  @NonNull
  public final NoPaddingTextView priceValueTvUnit;

  @NonNull
  public final TextView slowFreeGunNumTv;

  @NonNull
  public final ImageView slowGunIv;

  @NonNull
  public final LinearLayout slowGunLl;

  @NonNull
  public final TextView slowTotalGunNumTv;

  /**
   * Takes all nineteen views in field order. Only bind calls it, and only after every lookup has
   * succeeded, so no argument is null.
   */
  private ModulePriceAndGunInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fastFreeGunNumTv, @NonNull ImageView fastGunIv,
      @NonNull LinearLayout fastGunLl, @NonNull TextView fastTotalGunNumTv,
      @NonNull ImageView iconPriceUnitIv, @NonNull TextView memberInfoTv,
      @NonNull RelativeLayout memberPriceInfoRl, @NonNull ImageView memberPriceTypeTv,
      @NonNull TextView memberPriceUnitTv, @NonNull NoPaddingTextView memberPriceValueTv,
      @NonNull ImageView newUserPrice, @NonNull RelativeLayout priceInfoLl,
      @NonNull NoPaddingTextView priceValueTv, @NonNull NoPaddingTextView priceValueTvUnit,
      @NonNull TextView slowFreeGunNumTv, @NonNull ImageView slowGunIv,
      @NonNull LinearLayout slowGunLl, @NonNull TextView slowTotalGunNumTv) {
    this.rootView = rootView;
    this.fastFreeGunNumTv = fastFreeGunNumTv;
    this.fastGunIv = fastGunIv;
    this.fastGunLl = fastGunLl;
    this.fastTotalGunNumTv = fastTotalGunNumTv;
    this.iconPriceUnitIv = iconPriceUnitIv;
    this.memberInfoTv = memberInfoTv;
    this.memberPriceInfoRl = memberPriceInfoRl;
    this.memberPriceTypeTv = memberPriceTypeTv;
    this.memberPriceUnitTv = memberPriceUnitTv;
    this.memberPriceValueTv = memberPriceValueTv;
    this.newUserPrice = newUserPrice;
    this.priceInfoLl = priceInfoLl;
    this.priceValueTv = priceValueTv;
    this.priceValueTvUnit = priceValueTvUnit;
    this.slowFreeGunNumTv = slowFreeGunNumTv;
    this.slowGunIv = slowGunIv;
    this.slowGunLl = slowGunLl;
    this.slowTotalGunNumTv = slowTotalGunNumTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received, so the binding and the inflated tree
    // share one view instance.
    return rootView;
  }

  @NonNull
  public static ModulePriceAndGunInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModulePriceAndGunInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate paths, the parent only supplies layout parameters here. Attaching
    // happens on the next line, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.module_price_and_gun_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModulePriceAndGunInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Each step first stores the ID in id and then looks it up, so a break always leaves id set
      // to the missing view. Example: if icon_price_unit_iv is absent, the four fast_ lookups
      // succeed, id holds icon_price_unit_iv, and the remaining thirteen lookups are skipped.
      id = R.id.fast_free_gun_num_tv;
      TextView fastFreeGunNumTv = rootView.findViewById(id);
      if (fastFreeGunNumTv == null) {
        break missingId;
      }

      id = R.id.fast_gun_iv;
      ImageView fastGunIv = rootView.findViewById(id);
      if (fastGunIv == null) {
        break missingId;
      }

      id = R.id.fast_gun_ll;
      LinearLayout fastGunLl = rootView.findViewById(id);
      if (fastGunLl == null) {
        break missingId;
      }

      id = R.id.fast_total_gun_num_tv;
      TextView fastTotalGunNumTv = rootView.findViewById(id);
      if (fastTotalGunNumTv == null) {
        break missingId;
      }

      id = R.id.icon_price_unit_iv;
      ImageView iconPriceUnitIv = rootView.findViewById(id);
      if (iconPriceUnitIv == null) {
        break missingId;
      }

      id = R.id.member_info_tv;
      TextView memberInfoTv = rootView.findViewById(id);
      if (memberInfoTv == null) {
        break missingId;
      }

      id = R.id.member_price_info_rl;
      RelativeLayout memberPriceInfoRl = rootView.findViewById(id);
      if (memberPriceInfoRl == null) {
        break missingId;
      }

      id = R.id.member_price_type_tv;
      ImageView memberPriceTypeTv = rootView.findViewById(id);
      if (memberPriceTypeTv == null) {
        break missingId;
      }

      id = R.id.member_price_unit_tv;
      TextView memberPriceUnitTv = rootView.findViewById(id);
      if (memberPriceUnitTv == null) {
        break missingId;
      }

      id = R.id.member_price_value_tv;
      // This assignment also casts, so a plain TextView under member_price_value_tv would throw
      // ClassCastException here rather than reach the null check.
      NoPaddingTextView memberPriceValueTv = rootView.findViewById(id);
      if (memberPriceValueTv == null) {
        break missingId;
      }

      id = R.id.new_user_price;
      ImageView newUserPrice = rootView.findViewById(id);
      if (newUserPrice == null) {
        break missingId;
      }

      id = R.id.price_info_ll;
      RelativeLayout priceInfoLl = rootView.findViewById(id);
      if (priceInfoLl == null) {
        break missingId;
      }

      id = R.id.price_value_tv;
      NoPaddingTextView priceValueTv = rootView.findViewById(id);
      if (priceValueTv == null) {
        break missingId;
      }

      id = R.id.price_value_tv_unit;
      NoPaddingTextView priceValueTvUnit = rootView.findViewById(id);
      if (priceValueTvUnit == null) {
        break missingId;
      }

      id = R.id.slow_free_gun_num_tv;
      TextView slowFreeGunNumTv = rootView.findViewById(id);
      if (slowFreeGunNumTv == null) {
        break missingId;
      }

      id = R.id.slow_gun_iv;
      ImageView slowGunIv = rootView.findViewById(id);
      if (slowGunIv == null) {
        break missingId;
      }

      id = R.id.slow_gun_ll;
      LinearLayout slowGunLl = rootView.findViewById(id);
      if (slowGunLl == null) {
        break missingId;
      }

      id = R.id.slow_total_gun_num_tv;
      TextView slowTotalGunNumTv = rootView.findViewById(id);
      if (slowTotalGunNumTv == null) {
        break missingId;
      }

      // All eighteen children were found. Casting the root to RelativeLayout is the last check,
      // and a root of another class throws ClassCastException here.
      return new ModulePriceAndGunInfoBinding((RelativeLayout) rootView, fastFreeGunNumTv,
          fastGunIv, fastGunLl, fastTotalGunNumTv, iconPriceUnitIv, memberInfoTv,
          memberPriceInfoRl, memberPriceTypeTv, memberPriceUnitTv, memberPriceValueTv, newUserPrice,
          priceInfoLl, priceValueTv, priceValueTvUnit, slowFreeGunNumTv, slowGunIv, slowGunLl,
          slowTotalGunNumTv);
    }
    // The message carries the full resource name, in the form package:id/name, for the ID that the
    // break left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
