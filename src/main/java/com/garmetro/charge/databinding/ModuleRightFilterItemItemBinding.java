/*
 * Wraps the module_right_filter_item_item layout: a ConstraintLayout root, a LinearLayout and two
 * TextViews. inflate builds the tree and delegates to bind. bind looks up filter_label_layout,
 * filter_label_sub_title and filter_label_text in that order. It returns the binding only when
 * every one is present, and otherwise throws a NullPointerException with the first missing name.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class ModuleRightFilterItemItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout filterLabelLayout;

  @NonNull
  public final TextView filterLabelSubTitle;

  /**
   * ModuleLeftFilterDialogItemBinding binds the same ID name, filter_label_text. findViewById only
   * searches under the given root, so the two layouts do not interfere.
   */
  @NonNull
  public final TextView filterLabelText;

  private ModuleRightFilterItemItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout filterLabelLayout, @NonNull TextView filterLabelSubTitle,
      @NonNull TextView filterLabelText) {
    this.rootView = rootView;
    this.filterLabelLayout = filterLabelLayout;
    this.filterLabelSubTitle = filterLabelSubTitle;
    this.filterLabelText = filterLabelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleRightFilterItemItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleRightFilterItemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with the parent but attachToParent false, and addView is called
    // separately. This means bind always receives the layout's own root, never the parent.
    View root = inflater.inflate(R.layout.module_right_filter_item_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleRightFilterItemItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.filter_label_layout;
      LinearLayout filterLabelLayout = rootView.findViewById(id);
      if (filterLabelLayout == null) {
        break missingId;
      }

      id = R.id.filter_label_sub_title;
      TextView filterLabelSubTitle = rootView.findViewById(id);
      if (filterLabelSubTitle == null) {
        break missingId;
      }

      id = R.id.filter_label_text;
      TextView filterLabelText = rootView.findViewById(id);
      if (filterLabelText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order above.
      return new ModuleRightFilterItemItemBinding((ConstraintLayout) rootView, filterLabelLayout,
          filterLabelSubTitle, filterLabelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
