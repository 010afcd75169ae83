/*
 * Gives typed access to the views of the filter panel layout, so callers do not have to look up
 * its buttons, titles, containers and three lists themselves. Both inflate methods end in bind,
 * and bind may also be called directly on a view that is already inflated. bind resolves every
 * child by id and passes the results to the private constructor. The included title section is
 * wrapped in its own ModuleDialogTitleBinding rather than held as a plain view. Each reference is
 * final and belongs to the single view tree passed to bind.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class LayoutRightFilterBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type from
   * View to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView finishBt;

  @NonNull
  public final LinearLayout functionButtons;

  @NonNull
  public final TextView resetBt;

  @NonNull
  public final RelativeLayout rightFilterLl;

  @NonNull
  public final RecyclerView rightFilterRv;

  /**
   * Holds a binding, not a view, so the title's own children are reached through it and its root
   * through rightFilterTitle.getRoot().
   */
  @NonNull
  public final ModuleDialogTitleBinding rightFilterTitle;

  @NonNull
  public final RecyclerView sortListRv;

  @NonNull
  public final TextView sortTitle;

  @NonNull
  public final RelativeLayout sortTypeLl;

  @NonNull
  public final RecyclerView stationListRv;

  @NonNull
  public final TextView stationTitle;

  @NonNull
  public final RelativeLayout stationTypeLl;

  private LayoutRightFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView finishBt, @NonNull LinearLayout functionButtons,
      @NonNull TextView resetBt, @NonNull RelativeLayout rightFilterLl,
      @NonNull RecyclerView rightFilterRv, @NonNull ModuleDialogTitleBinding rightFilterTitle,
      @NonNull RecyclerView sortListRv, @NonNull TextView sortTitle,
      @NonNull RelativeLayout sortTypeLl, @NonNull RecyclerView stationListRv,
      @NonNull TextView stationTitle, @NonNull RelativeLayout stationTypeLl) {
    this.rootView = rootView;
    this.finishBt = finishBt;
    this.functionButtons = functionButtons;
    this.resetBt = resetBt;
    this.rightFilterLl = rightFilterLl;
    this.rightFilterRv = rightFilterRv;
    this.rightFilterTitle = rightFilterTitle;
    this.sortListRv = sortListRv;
    this.sortTitle = sortTitle;
    this.sortTypeLl = sortTypeLl;
    this.stationListRv = stationListRv;
    this.stationTitle = stationTitle;
    this.stationTypeLl = stationTypeLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRightFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the tree detached, and the root's layout_* attributes get no
    // parent to resolve LayoutParams against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRightFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets suitable LayoutParams; attachment is left to
    // addView, because inflating with attach set to true would return the parent and bind would
    // then be handed the wrong root.
    View root = inflater.inflate(R.layout.layout_right_filter, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRightFilterBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    // Any failed lookup breaks out of this block and skips the return, so the error code below
    // runs. At that point id still holds the id of the lookup that failed. Lookups run in the
    // order written, so only the earliest missing view is named: if both reset_bt and
    // station_title are absent, the message names reset_bt.
    missingId: {
      id = R.id.finish_bt;
      TextView finishBt = rootView.findViewById(id);
      if (finishBt == null) {
        break missingId;
      }

      id = R.id.function_buttons;
      LinearLayout functionButtons = rootView.findViewById(id);
      if (functionButtons == null) {
        break missingId;
      }

      id = R.id.reset_bt;
      TextView resetBt = rootView.findViewById(id);
      if (resetBt == null) {
        break missingId;
      }

      id = R.id.right_filter_ll;
      RelativeLayout rightFilterLl = rootView.findViewById(id);
      if (rightFilterLl == null) {
        break missingId;
      }

      id = R.id.right_filter_rv;
      RecyclerView rightFilterRv = rootView.findViewById(id);
      if (rightFilterRv == null) {
        break missingId;
      }

      id = R.id.right_filter_title;
      // Fetched as a plain View because it is the root of an included layout, which is then
      // wrapped by its own binding class instead of being cast.
      View rightFilterTitle = rootView.findViewById(id);
      if (rightFilterTitle == null) {
        break missingId;
      }
      ModuleDialogTitleBinding binding_rightFilterTitle = ModuleDialogTitleBinding.bind(rightFilterTitle);

      id = R.id.sort_list_rv;
      RecyclerView sortListRv = rootView.findViewById(id);
      if (sortListRv == null) {
        break missingId;
      }

      id = R.id.sort_title;
      TextView sortTitle = rootView.findViewById(id);
      if (sortTitle == null) {
        break missingId;
      }

      id = R.id.sort_type_ll;
      RelativeLayout sortTypeLl = rootView.findViewById(id);
      if (sortTypeLl == null) {
        break missingId;
      }

      id = R.id.station_list_rv;
      RecyclerView stationListRv = rootView.findViewById(id);
      if (stationListRv == null) {
        break missingId;
      }

      id = R.id.station_title;
      TextView stationTitle = rootView.findViewById(id);
      if (stationTitle == null) {
        break missingId;
      }

      id = R.id.station_type_ll;
      RelativeLayout stationTypeLl = rootView.findViewById(id);
      if (stationTypeLl == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's RelativeLayout root; a view of another type
      // throws ClassCastException here even when every child was found.
      return new LayoutRightFilterBinding((RelativeLayout) rootView, finishBt, functionButtons,
          resetBt, rightFilterLl, rightFilterRv, binding_rightFilterTitle, sortListRv, sortTitle,
          sortTypeLl, stationListRv, stationTitle, stationTypeLl);
    }
    // getResourceName turns the numeric id into its full resource name, so a failed sort_title
    // lookup produces a message ending in id/sort_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
