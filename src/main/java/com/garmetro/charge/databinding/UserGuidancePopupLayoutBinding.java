/*
 * Binds the user guidance popup layout, rooted in a ConstraintLayout, to three guidance images, a
 * skip text and a plain view. The root is also exposed as conGuidance, which is taken by cast
 * rather than by lookup. Inflation always ends in bind, which checks the five looked-up ids in
 * order and throws naming the first one missing.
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

public final class UserGuidancePopupLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout conGuidance;

  @NonNull
  public final ImageView imgGuidance1;

  @NonNull
  public final ImageView imgGuidance2;

  @NonNull
  public final ImageView imgGuidance3;

  @NonNull
  public final TextView skipTxt;

  /**
   * Typed only as View, so a view of any class carrying vie_gui satisfies the lookup.
   */
  @NonNull
  public final View vieGui;

  private UserGuidancePopupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout conGuidance, @NonNull ImageView imgGuidance1,
      @NonNull ImageView imgGuidance2, @NonNull ImageView imgGuidance3,
      @NonNull TextView skipTxt, @NonNull View vieGui) {
    this.rootView = rootView;
    this.conGuidance = conGuidance;
    this.imgGuidance1 = imgGuidance1;
    this.imgGuidance2 = imgGuidance2;
    this.imgGuidance3 = imgGuidance3;
    this.skipTxt = skipTxt;
    this.vieGui = vieGui;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserGuidancePopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserGuidancePopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching happens through addView, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.user_guidance_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserGuidancePopupLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs first, so a root that is not a ConstraintLayout throws ClassCastException
      // before any lookup runs.
      ConstraintLayout conGuidance = (ConstraintLayout) rootView;

      id = R.id.img_guidance1;
      ImageView imgGuidance1 = rootView.findViewById(id);
      if (imgGuidance1 == null) {
        break missingId;
      }

      id = R.id.img_guidance2;
      ImageView imgGuidance2 = rootView.findViewById(id);
      if (imgGuidance2 == null) {
        break missingId;
      }

      id = R.id.img_guidance3;
      ImageView imgGuidance3 = rootView.findViewById(id);
      if (imgGuidance3 == null) {
        break missingId;
      }

      id = R.id.skip_txt;
      TextView skipTxt = rootView.findViewById(id);
      if (skipTxt == null) {
        break missingId;
      }

      id = R.id.vie_gui;
      View vieGui = rootView.findViewById(id);
      if (vieGui == null) {
        break missingId;
      }

      return new UserGuidancePopupLayoutBinding((ConstraintLayout) rootView, conGuidance,
          imgGuidance1, imgGuidance2, imgGuidance3, skipTxt, vieGui);
    }
    // For example, if img_guidance1 is found but img_guidance2 is absent, id still holds
    // R.id.img_guidance2 and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
