/*
 * Holds typed references to the views of the module_bug_report_layout_activity_feedback layout:
 * two EditTexts, an ImageView, a FrameLayout loading view and six TextViews, all final. The
 * inflate overloads inflate the layout and hand the root to bind. bind resolves the ten views by
 * ID in a fixed order and either creates the binding or throws with the first missing ID's name.
 * getRoot returns the root as a FrameLayout.
 */
package com.example.bug_report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.bug_report.R;

public final class ModuleBugReportLayoutActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final TextView tvAct;

  @NonNull
  public final TextView tvFunction;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvPerformance;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvUi;

  /**
   * Private, so the only way to obtain an instance is through bind after every lookup has returned
   * a view.
   */
  private ModuleBugReportLayoutActivityFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull EditText input, @NonNull EditText inputEmail, @NonNull ImageView iv,
      @NonNull FrameLayout loadingView, @NonNull TextView tvAct, @NonNull TextView tvFunction,
      @NonNull TextView tvOther, @NonNull TextView tvPerformance, @NonNull TextView tvSubmit,
      @NonNull TextView tvUi) {
    this.rootView = rootView;
    this.input = input;
    this.inputEmail = inputEmail;
    this.iv = iv;
    this.loadingView = loadingView;
    this.tvAct = tvAct;
    this.tvFunction = tvFunction;
    this.tvOther = tvOther;
    this.tvPerformance = tvPerformance;
    this.tvSubmit = tvSubmit;
    this.tvUi = tvUi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleBugReportLayoutActivityFeedbackBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's own layout attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleBugReportLayoutActivityFeedbackBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only contributes layout params. When attachToParent
    // is true, attaching is done by addView, and a null parent then fails there.
    View root = inflater.inflate(R.layout.module_bug_report_layout_activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleBugReportLayoutActivityFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup stores its ID in id before searching, so a break exits with id naming the view
    // that was not found. For instance, if input and input_email resolve but iv does not, id is
    // R.id.iv at the throw.
    missingId: {
      id = R.id.input;
      // The inferred target type casts the found view. A view with this ID that is not an EditText
      // therefore throws ClassCastException instead of reaching the missing-ID path.
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input_email;
      EditText inputEmail = rootView.findViewById(id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_act;
      TextView tvAct = rootView.findViewById(id);
      if (tvAct == null) {
        break missingId;
      }

      id = R.id.tv_function;
      TextView tvFunction = rootView.findViewById(id);
      if (tvFunction == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = rootView.findViewById(id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tv_performance;
      TextView tvPerformance = rootView.findViewById(id);
      if (tvPerformance == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_ui;
      TextView tvUi = rootView.findViewById(id);
      if (tvUi == null) {
        break missingId;
      }

      // Only reached when all ten lookups succeeded; the root itself must be a FrameLayout or this
      // cast throws.
      return new ModuleBugReportLayoutActivityFeedbackBinding((FrameLayout) rootView, input,
          inputEmail, iv, loadingView, tvAct, tvFunction, tvOther, tvPerformance, tvSubmit, tvUi);
    }
    // The failing numeric ID is resolved to its resource name for the message. Lookups stop at the
    // first miss, so only that one view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
