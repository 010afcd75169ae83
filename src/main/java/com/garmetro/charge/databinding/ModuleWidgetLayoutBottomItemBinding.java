/*
 * Wraps the bottom-item layout's four views, two Lottie animation views and two text views, so
 * callers reach them as typed fields instead of repeated lookups. The inflate path attaches the
 * layout to a parent and binds that parent as the root. Both inflate and a direct bind end in
 * bind, which resolves every id and throws with the resource name of the first one it cannot find.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.garmetro.charge.R;

public final class ModuleWidgetLayoutBottomItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationView image;

  @NonNull
  public final LottieAnimationView lottieBadge;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tvBadge;

  private ModuleWidgetLayoutBottomItemBinding(@NonNull View rootView,
      @NonNull LottieAnimationView image, @NonNull LottieAnimationView lottieBadge,
      @NonNull TextView text, @NonNull TextView tvBadge) {
    this.rootView = rootView;
    this.image = image;
    this.lottieBadge = lottieBadge;
    this.text = text;
    this.tvBadge = tvBadge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate attaches the layout's views to parent and returns parent, so bind
   * searches parent and keeps it as the root rather than a separately inflated view.
   */
  @NonNull
  public static ModuleWidgetLayoutBottomItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here, with the message parent, before the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.module_widget_layout_bottom_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ModuleWidgetLayoutBottomItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image;
      LottieAnimationView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lottie_badge;
      LottieAnimationView lottieBadge = rootView.findViewById(id);
      if (lottieBadge == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView tvBadge = rootView.findViewById(id);
      if (tvBadge == null) {
        break missingId;
      }

      return new ModuleWidgetLayoutBottomItemBinding(rootView, image, lottieBadge, text, tvBadge);
    }
    // Reached only through a break. id still holds the last value assigned: if image and
    // lottie_badge were found but text was not, it is R.id.text, and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
