/*
 * Gives typed access to a list item layout with two text views and an image under a
 * ConstraintLayout root. The inflate methods create the tree and bind looks up the three children
 * in order, throwing on the first one that is absent.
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

public final class ModuleActivityLabelItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activityLabelTextTv;

  @NonNull
  public final ImageView imgJydc;

  @NonNull
  public final TextView textT;

  private ModuleActivityLabelItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activityLabelTextTv, @NonNull ImageView imgJydc, @NonNull TextView textT) {
    this.rootView = rootView;
    this.activityLabelTextTv = activityLabelTextTv;
    this.imgJydc = imgJydc;
    this.textT = textT;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleActivityLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleActivityLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies LayoutParams without the root being attached, so bind
    // always receives the item root. Attaching with addView follows only on request.
    View root = inflater.inflate(R.layout.module_activity_label_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleActivityLabelItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.activity_label_text_tv;
      TextView activityLabelTextTv = rootView.findViewById(id);
      if (activityLabelTextTv == null) {
        break missingId;
      }

      // Checked second, so if both img_jydc and text_t are missing, the error names img_jydc and
      // the text_t lookup never runs.
      id = R.id.img_jydc;
      ImageView imgJydc = rootView.findViewById(id);
      if (imgJydc == null) {
        break missingId;
      }

      id = R.id.text_t;
      TextView textT = rootView.findViewById(id);
      if (textT == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; the three children have already been
      // checked as non-null.
      return new ModuleActivityLabelItemBinding((ConstraintLayout) rootView,
          activityLabelTextTv, imgJydc, textT);
    }
    // id holds whichever lookup failed, and its resource name, for example one ending in
    // id/text_t, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
