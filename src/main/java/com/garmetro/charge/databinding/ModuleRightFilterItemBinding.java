/*
 * Binds the module_right_filter_item layout, a ConstraintLayout root holding a RecyclerView and a
 * TextView, to typed fields. inflate creates the tree and calls bind. bind resolves filter_list_rv
 * and then filter_title, and throws naming the first absent one if either lookup returns null.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class ModuleRightFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the reference is held. This class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView filterListRv;

  @NonNull
  public final TextView filterTitle;

  private ModuleRightFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView filterListRv, @NonNull TextView filterTitle) {
    this.rootView = rootView;
    this.filterListRv = filterListRv;
    this.filterTitle = filterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleRightFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): nothing is attached and no parent layout parameters
    // are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleRightFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.module_right_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleRightFilterItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.filter_list_rv;
      RecyclerView filterListRv = rootView.findViewById(id);
      if (filterListRv == null) {
        break missingId;
      }

      id = R.id.filter_title;
      TextView filterTitle = rootView.findViewById(id);
      if (filterTitle == null) {
        break missingId;
      }

      // The root is cast last, after both children are found. A wrong root type therefore surfaces
      // as ClassCastException, not as the missing-view message.
      return new ModuleRightFilterItemBinding((ConstraintLayout) rootView, filterListRv,
          filterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
