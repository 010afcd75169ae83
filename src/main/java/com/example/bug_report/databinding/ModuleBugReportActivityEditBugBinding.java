/*
 * Holds typed references to the views of the module_bug_report_activity_edit_bug layout: one
 * IMGView, two ImageViews, four LinearLayouts, a FrameLayout loading view and four TextViews, all
 * final. Either inflate overload inflates the layout and passes the root to bind. bind looks each
 * view up by ID in a fixed order. It then builds the binding through the private constructor, or
 * throws naming the first ID it could not find. getRoot exposes the root as a FrameLayout.
 */
package com.example.bug_report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.bug_report.R;

import me.minetsh.imaging.view.IMGView;

public final class ModuleBugReportActivityEditBugBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IMGView iv;

  @NonNull
  public final ImageView ivDraw;

  @NonNull
  public final ImageView ivRollBack;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llDraw;

  @NonNull
  public final LinearLayout llRollBack;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDraw;

  @NonNull
  public final TextView tvFeedBack;

  @NonNull
  public final TextView tvRollBack;

  /**
   * Private, so an instance exists only after bind has found every view; the arguments are stored
   * as given.
   */
  private ModuleBugReportActivityEditBugBinding(@NonNull FrameLayout rootView, @NonNull IMGView iv,
      @NonNull ImageView ivDraw, @NonNull ImageView ivRollBack, @NonNull LinearLayout llAction,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llDraw,
      @NonNull LinearLayout llRollBack, @NonNull FrameLayout loadingView,
      @NonNull TextView tvCancel, @NonNull TextView tvDraw, @NonNull TextView tvFeedBack,
      @NonNull TextView tvRollBack) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivDraw = ivDraw;
    this.ivRollBack = ivRollBack;
    this.llAction = llAction;
    this.llBottom = llBottom;
    this.llDraw = llDraw;
    this.llRollBack = llRollBack;
    this.loadingView = loadingView;
    this.tvCancel = tvCancel;
    this.tvDraw = tvDraw;
    this.tvFeedBack = tvFeedBack;
    this.tvRollBack = tvRollBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleBugReportActivityEditBugBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not turned into layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleBugReportActivityEditBugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so a parent can supply layout params. Attaching happens
    // through addView, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.module_bug_report_activity_edit_bug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleBugReportActivityEditBugBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its ID into id before searching, so breaking out leaves id holding
    // exactly the ID that failed. For example, if iv and iv_draw are found but iv_roll_back is
    // not, id equals R.id.iv_roll_back at the throw.
    missingId: {
      id = R.id.iv;
      // findViewById searches rootView and its descendants. The result type comes from the
      // assignment, so a view with this ID of another class throws ClassCastException rather than
      // breaking out.
      IMGView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_draw;
      ImageView ivDraw = rootView.findViewById(id);
      if (ivDraw == null) {
        break missingId;
      }

      id = R.id.iv_roll_back;
      ImageView ivRollBack = rootView.findViewById(id);
      if (ivRollBack == null) {
        break missingId;
      }

      id = R.id.ll_action;
      LinearLayout llAction = rootView.findViewById(id);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_draw;
      LinearLayout llDraw = rootView.findViewById(id);
      if (llDraw == null) {
        break missingId;
      }

      id = R.id.ll_roll_back;
      LinearLayout llRollBack = rootView.findViewById(id);
      if (llRollBack == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_draw;
      TextView tvDraw = rootView.findViewById(id);
      if (tvDraw == null) {
        break missingId;
      }

      id = R.id.tv_feed_back;
      TextView tvFeedBack = rootView.findViewById(id);
      if (tvFeedBack == null) {
        break missingId;
      }

      id = R.id.tv_roll_back;
      TextView tvRollBack = rootView.findViewById(id);
      if (tvRollBack == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast assumes the layout's root is a
      // FrameLayout.
      return new ModuleBugReportActivityEditBugBinding((FrameLayout) rootView, iv, ivDraw, ivRollBack,
          llAction, llBottom, llDraw, llRollBack, loadingView, tvCancel, tvDraw, tvFeedBack,
          tvRollBack);
    }
    // Turns the numeric ID into its resource name for the message. Because of the check order
    // above, only the first missing view is reported even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
