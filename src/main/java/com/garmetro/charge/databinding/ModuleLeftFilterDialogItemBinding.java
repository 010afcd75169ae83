/*
 * Holds the single TextView of the module_left_filter_dialog_item layout together with its
 * ConstraintLayout root. inflate builds the tree and passes it to bind, which finds the one child
 * by ID and either returns the binding or throws naming that ID.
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

public final class ModuleLeftFilterDialogItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView filterLabelText;

  private ModuleLeftFilterDialogItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView filterLabelText) {
    this.rootView = rootView;
    this.filterLabelText = filterLabelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleLeftFilterDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleLeftFilterDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added to the parent separately,
    // and bind still runs on the root rather than on the parent.
    View root = inflater.inflate(R.layout.module_left_filter_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleLeftFilterDialogItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.filter_label_text;
      TextView filterLabelText = rootView.findViewById(id);
      if (filterLabelText == null) {
        break missingId;
      }

      return new ModuleLeftFilterDialogItemBinding((ConstraintLayout) rootView, filterLabelText);
    }
    // getResourceName turns the numeric ID into its full resource name. With only one lookup, the
    // message can only name filter_label_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
