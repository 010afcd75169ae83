/*
 * Binds the charge notification layout, rooted in a LinearLayout, to its close button, progress
 * bar and progress text. Inflation, with or without attaching to a parent, ends in bind, which
 * resolves the three ids in order and throws naming the first one missing.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class NotifyChargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose1;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgress;

  private NotifyChargeBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose1,
      @NonNull ProgressBar progressBar, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnClose1 = btnClose1;
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is left to addView rather than the inflater, so bind sees the inflated root and not
   * the parent. Passing a null parent with attachToParent true throws NullPointerException.
   */
  @NonNull
  public static NotifyChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notify_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyChargeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_close1;
      // findViewById is generic, so this assignment casts the found view to Button. A view of
      // another type under btn_close1 throws ClassCastException instead of reaching the
      // missing-view message.
      Button btnClose1 = rootView.findViewById(id);
      if (btnClose1 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      return new NotifyChargeBinding((LinearLayout) rootView, btnClose1, progressBar, tvProgress);
    }
    // For example, if progressBar is absent, id is still R.id.progressBar, and that resource's
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
