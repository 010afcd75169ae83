/*
 * Binds the module_dialog_title layout, whose ConstraintLayout root holds a TextView and an
 * ImageView, to typed fields. Inflating goes through bind, which resolves both IDs in turn and
 * either builds the binding or throws a NullPointerException naming the absent ID. The first
 * inflate overload passes no parent; the second can attach to one.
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

public final class ModuleDialogTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView filterClose;

  private ModuleDialogTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogTitle, @NonNull ImageView filterClose) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.filterClose = filterClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleDialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root's layout_ attributes are not turned into layout parameters
    // until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleDialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.module_dialog_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleDialogTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.dialog_title;
      // findViewById searches the root and its descendants and returns null when no view has the
      // ID. The assignment also casts, so a view of another class under this ID throws
      // ClassCastException instead.
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.filter_close;
      ImageView filterClose = rootView.findViewById(id);
      if (filterClose == null) {
        break missingId;
      }

      return new ModuleDialogTitleBinding((ConstraintLayout) rootView, dialogTitle, filterClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
