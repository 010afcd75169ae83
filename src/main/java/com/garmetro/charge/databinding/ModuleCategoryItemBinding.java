/*
 * Gives typed access to a layout holding one text view under a ConstraintLayout root. The inflate
 * methods create the tree and bind checks the text view, failing with its id name if it is absent.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class ModuleCategoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryLabelText;

  private ModuleCategoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView categoryLabelText) {
    this.rootView = rootView;
    this.categoryLabelText = categoryLabelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the item root rather than parent; attaching is done
    // next, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.module_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleCategoryItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.category_label_text;
      TextView categoryLabelText = rootView.findViewById(id);
      if (categoryLabelText == null) {
        break missingId;
      }

      // Reached only when category_label_text exists; the cast requires the root to be a
      // ConstraintLayout.
      return new ModuleCategoryItemBinding((ConstraintLayout) rootView, categoryLabelText);
    }
    // Reached only through the break, with id still set to category_label_text, so the message
    // always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
