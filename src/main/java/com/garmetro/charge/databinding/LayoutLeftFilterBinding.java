/*
 * Inflates or attaches the layout_left_filter layout and holds typed references to its root
 * ConstraintLayout, a nested title binding and the sort_filter_rv RecyclerView. Both inflate
 * overloads end in bind, which looks up each required child under the root in a fixed order and
 * throws on the first one absent, so a returned binding never holds a null view.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class LayoutLeftFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ModuleDialogTitleBinding leftFilterTitle;

  @NonNull
  public final RecyclerView sortFilterRv;

  private LayoutLeftFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ModuleDialogTitleBinding leftFilterTitle, @NonNull RecyclerView sortFilterRv) {
    this.rootView = rootView;
    this.leftFilterTitle = leftFilterTitle;
    this.sortFilterRv = sortFilterRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLeftFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLeftFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends its layout params to the root here; attaching is left to the addView
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_left_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLeftFilterBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.left_filter_title;
      View leftFilterTitle = rootView.findViewById(id);
      if (leftFilterTitle == null) {
        break missingId;
      }
      ModuleDialogTitleBinding binding_leftFilterTitle = ModuleDialogTitleBinding.bind(leftFilterTitle);

      id = R.id.sort_filter_rv;
      RecyclerView sortFilterRv = rootView.findViewById(id);
      if (sortFilterRv == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; any other root type throws
      // ClassCastException after both lookups succeed.
      return new LayoutLeftFilterBinding((ConstraintLayout) rootView, binding_leftFilterTitle,
          sortFilterRv);
    }
    // If left_filter_title exists but sort_filter_rv does not, id still holds R.id.sort_filter_rv,
    // and that resource's full name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
