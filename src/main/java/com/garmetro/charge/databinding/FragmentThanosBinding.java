/*
 * Binds the fragment_thanos layout: inflate builds the view tree and bind looks up five required
 * views by id, in a fixed order, before handing them to the private constructor. If any is absent,
 * bind throws a NullPointerException naming the first missing id, so every binding holds five
 * non-null views plus its FrameLayout root.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.didi.thanos.weex.ThanosView;
import com.garmetro.charge.R;

public final class FragmentThanosBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ThanosView thanosView;

  private FragmentThanosBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout errorLayout,
      @NonNull TextView errorText, @NonNull LinearLayout errorView, @NonNull ProgressBar progress,
      @NonNull ThanosView thanosView) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.errorView = errorView;
    this.progress = progress;
    this.thanosView = thanosView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThanosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThanosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; attaching is done by addView below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_thanos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThanosBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookup order matters only for the error: with error_layout present and error_text missing,
    // id is R.id.error_text when the block is left, and that name goes into the message.
    missingId: {
      id = R.id.error_layout;
      FrameLayout errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.error_view;
      LinearLayout errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.thanos_view;
      ThanosView thanosView = rootView.findViewById(id);
      if (thanosView == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout requires the layout's root element to be one; otherwise
      // this throws ClassCastException.
      return new FragmentThanosBinding((FrameLayout) rootView, errorLayout, errorText, errorView,
          progress, thanosView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
