/*
 * Holds typed references to the views of the module_stair_item layout, so callers reach them as
 * fields instead of through repeated findViewById calls. Callers either inflate the layout through
 * one of the two inflate methods, which both end in bind, or pass an already inflated view
 * straight to bind. bind resolves each required child by id and builds the immutable instance, or
 * throws naming the first id it could not find. The root ConstraintLayout is also the conStairItem
 * field, so both refer to the same view.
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

public final class ModuleStairItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself rather than looking up a child, so
   * changing conStairItem's layout params changes the root's.
   */
  @NonNull
  public final ConstraintLayout conStairItem;

  @NonNull
  public final ConstraintLayout conStairy;

  @NonNull
  public final ImageView imgStairBg;

  @NonNull
  public final TextView txtAmount;

  @NonNull
  public final TextView txtPrompt;

  @NonNull
  public final TextView txtUnit;

  private ModuleStairItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout conStairItem, @NonNull ConstraintLayout conStairy,
      @NonNull ImageView imgStairBg, @NonNull TextView txtAmount, @NonNull TextView txtPrompt,
      @NonNull TextView txtUnit) {
    this.rootView = rootView;
    this.conStairItem = conStairItem;
    this.conStairy = conStairy;
    this.imgStairBg = imgStairBg;
    this.txtAmount = txtAmount;
    this.txtPrompt = txtPrompt;
    this.txtUnit = txtUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleStairItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleStairItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so parent only supplies the root's layout
    // params and the binding still receives the inflated root rather than the parent. When
    // attachToParent is true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.module_stair_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleStairItemBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of another type fails with ClassCastException
    // before any missing-id check runs.
    ConstraintLayout conStairItem = (ConstraintLayout) rootView;

    int id;
    // Each lookup that returns null records its id and leaves the block. Views are checked in the
    // order written, so only the first missing one is reported, and reaching the return means all
    // four children were found.
    missingId: {
      ConstraintLayout conStairy = rootView.findViewById(R.id.con_stairy);
      if (conStairy == null) {
        id = R.id.con_stairy;
        break missingId;
      }

      ImageView imgStairBg = rootView.findViewById(R.id.img_stair_bg);
      if (imgStairBg == null) {
        id = R.id.img_stair_bg;
        break missingId;
      }

      TextView txtAmount = rootView.findViewById(R.id.txt_amount);
      if (txtAmount == null) {
        id = R.id.txt_amount;
        break missingId;
      }

      TextView txtPrompt = rootView.findViewById(R.id.txt_prompt);
      if (txtPrompt == null) {
        id = R.id.txt_prompt;
        break missingId;
      }

      TextView txtUnit = rootView.findViewById(R.id.txt_unit);
      if (txtUnit == null) {
        id = R.id.txt_unit;
        break missingId;
      }

      return new ModuleStairItemBinding((ConstraintLayout) rootView, conStairItem, conStairy,
          imgStairBg, txtAmount, txtPrompt, txtUnit);
    }
    // Turns the numeric id into its package-qualified resource name, of the form
    // package:id/txt_unit, so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
