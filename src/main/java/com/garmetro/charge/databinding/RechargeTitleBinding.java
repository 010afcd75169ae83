/*
 * Binds the recharge title bar layout, rooted in a RelativeLayout, to its search views: two
 * images, a close image, a nested search container, a hint text and a VerticalTextview from the
 * app's utils package. Each inflate path hands the inflated root to bind. bind looks up all six
 * ids in a fixed order and either builds the binding or throws with the resource name of the first
 * id not found. Fields are final and set once in the private constructor, so a binding keeps the
 * views it found at bind time.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;
import com.garmetro.charge.utils.VerticalTextview;

public final class RechargeTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final RelativeLayout llSearch;

  @NonNull
  public final ImageView logoSearchIv;

  @NonNull
  public final ImageView searchClose;

  /**
   * Typed as the app's VerticalTextview, so the view carrying tv_search must be that class or a
   * subclass. A plain TextView there fails with ClassCastException during bind.
   */
  @NonNull
  public final VerticalTextview tvSearch;

  @NonNull
  public final TextView tvSearchHint;

  private RechargeTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivSearch, @NonNull RelativeLayout llSearch,
      @NonNull ImageView logoSearchIv, @NonNull ImageView searchClose,
      @NonNull VerticalTextview tvSearch, @NonNull TextView tvSearchHint) {
    this.rootView = rootView;
    this.ivSearch = ivSearch;
    this.llSearch = llSearch;
    this.logoSearchIv = logoSearchIv;
    this.searchClose = searchClose;
    this.tvSearch = tvSearch;
    this.tvSearchHint = tvSearchHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while giving the inflater false still lets it build layout params from parent.
   * The explicit addView then attaches the root, and it needs a non-null parent when
   * attachToParent is true.
   */
  @NonNull
  public static RechargeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recharge_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_search;
      AppCompatImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_search;
      RelativeLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.logo_search_iv;
      ImageView logoSearchIv = rootView.findViewById(id);
      if (logoSearchIv == null) {
        break missingId;
      }

      id = R.id.search_close;
      ImageView searchClose = rootView.findViewById(id);
      if (searchClose == null) {
        break missingId;
      }

      id = R.id.tv_search;
      VerticalTextview tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_search_hint;
      TextView tvSearchHint = rootView.findViewById(id);
      if (tvSearchHint == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast requires the bound view to be a
      // RelativeLayout.
      return new RechargeTitleBinding((RelativeLayout) rootView, ivSearch, llSearch, logoSearchIv,
          searchClose, tvSearch, tvSearchHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
