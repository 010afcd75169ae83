/*
 * Wraps the views of the module_detail_station_type layout in one object: a ConstraintLayout root
 * holding a FrameLayout and an ImageView. Both inflate overloads create the view tree and pass it
 * to bind. bind looks up each child by ID, casts the root, and either returns a binding with
 * direct references or throws naming the first ID it could not find. Callers then read the public
 * fields instead of repeating lookups.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class ModuleDetailStationTypeBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the view it receives to ConstraintLayout, so a root of
   * any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout placeholder;

  @NonNull
  public final ImageView weltetorLogoIv;

  private ModuleDetailStationTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout placeholder, @NonNull ImageView weltetorLogoIv) {
    this.rootView = rootView;
    this.placeholder = placeholder;
    this.weltetorLogoIv = weltetorLogoIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleDetailStationTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleDetailStationTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters can be resolved against it.
    // Attaching is done by hand below, so with attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.module_detail_station_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleDetailStationTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // IDs are checked in field order, so the message names the first absent view, e.g. placeholder
    // before weltetor_logo_iv.
    missingId: {
      id = R.id.placeholder;
      FrameLayout placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.weltetor_logo_iv;
      ImageView weltetorLogoIv = rootView.findViewById(id);
      if (weltetorLogoIv == null) {
        break missingId;
      }

      return new ModuleDetailStationTypeBinding((ConstraintLayout) rootView, placeholder,
          weltetorLogoIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
