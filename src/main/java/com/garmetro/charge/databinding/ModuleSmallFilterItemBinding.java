/*
 * Binds the module_small_filter_item layout: an ImageView and a TextView inside a ConstraintLayout
 * root. The inflate overloads create the tree, optionally attach it to a parent, and call bind.
 * bind looks up label_image_iv before label_text_tv and either returns the binding or throws a
 * NullPointerException naming the first absent ID.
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

public final class ModuleSmallFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView labelImageIv;

  @NonNull
  public final TextView labelTextTv;

  private ModuleSmallFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView labelImageIv, @NonNull TextView labelTextTv) {
    this.rootView = rootView;
    this.labelImageIv = labelImageIv;
    this.labelTextTv = labelTextTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleSmallFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout parameters are derived for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleSmallFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.module_small_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleSmallFilterItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.label_image_iv;
      ImageView labelImageIv = rootView.findViewById(id);
      if (labelImageIv == null) {
        break missingId;
      }

      // Only reached when the image was found. A message naming label_text_tv therefore means the
      // image lookup succeeded and this one returned null.
      id = R.id.label_text_tv;
      TextView labelTextTv = rootView.findViewById(id);
      if (labelTextTv == null) {
        break missingId;
      }

      return new ModuleSmallFilterItemBinding((ConstraintLayout) rootView, labelImageIv,
          labelTextTv);
    }
    // Reached only through a break. id then holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
