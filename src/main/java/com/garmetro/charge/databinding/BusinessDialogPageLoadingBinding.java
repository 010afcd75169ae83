/*
 * Binds the page-loading dialog layout: a LinearLayout root holding a close icon, a progress bar
 * and its text. inflate builds the tree from R.layout.business_dialog_page_loading and passes it
 * to bind. bind looks up the three children in order and throws if any is absent.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class BusinessDialogPageLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLoadingClose;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final TextView progressText;

  private BusinessDialogPageLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLoadingClose, @NonNull ProgressBar progressBar1,
      @NonNull TextView progressText) {
    this.rootView = rootView;
    this.ivLoadingClose = ivLoadingClose;
    this.progressBar1 = progressBar1;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessDialogPageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessDialogPageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout params; attaching is left to addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.business_dialog_page_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessDialogPageLoadingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by id.
    int id;
    // Lookups run close icon, progress bar, progress text. If both progressBar1 and progressText
    // are missing, only progressBar1 is named, because the first null ends the block.
    missingId: {
      id = R.id.iv_loading_close;
      ImageView ivLoadingClose = rootView.findViewById(id);
      if (ivLoadingClose == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = rootView.findViewById(id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new BusinessDialogPageLoadingBinding((LinearLayout) rootView, ivLoadingClose,
          progressBar1, progressText);
    }
    // getResourceName maps the numeric id back to its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
