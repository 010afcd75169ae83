/*
 * Binds the SMS start screen: a ConstraintLayout root with a title bar, three images and an
 * included permission-tips layout that gets its own nested binding. inflate builds the tree from
 * R.layout.activity_sms_start and hands it to bind. bind resolves each child, wraps the included
 * one in LayoutPermissionSmsTipsBinding, and passes everything to the private constructor.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class ActivitySmsStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout commonTitleBar;

  /**
   * Holds the nested binding, not the raw included view, so the tips views are reached through it
   * rather than as fields of this class.
   */
  @NonNull
  public final LayoutPermissionSmsTipsBinding layoutPermissionTips;

  @NonNull
  public final ImageView smsStartActionIv;

  @NonNull
  public final ImageView smsStartTipsIv;

  @NonNull
  public final ImageView titleBackIv;

  private ActivitySmsStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout commonTitleBar,
      @NonNull LayoutPermissionSmsTipsBinding layoutPermissionTips,
      @NonNull ImageView smsStartActionIv, @NonNull ImageView smsStartTipsIv,
      @NonNull ImageView titleBackIv) {
    this.rootView = rootView;
    this.commonTitleBar = commonTitleBar;
    this.layoutPermissionTips = layoutPermissionTips;
    this.smsStartActionIv = smsStartActionIv;
    this.smsStartTipsIv = smsStartTipsIv;
    this.titleBackIv = titleBackIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmsStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmsStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout params; addView does the attaching and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sms_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmsStartBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.common_title_bar;
      RelativeLayout commonTitleBar = rootView.findViewById(id);
      if (commonTitleBar == null) {
        break missingId;
      }

      // The included layout's root is found by its include id like any other child, before its own
      // views are bound.
      id = R.id.layout_permission_tips;
      View layoutPermissionTips = rootView.findViewById(id);
      if (layoutPermissionTips == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it raises comes ahead of
      // the checks for sms_start_action_iv and the later ids.
      LayoutPermissionSmsTipsBinding binding_layoutPermissionTips = LayoutPermissionSmsTipsBinding.bind(layoutPermissionTips);

      id = R.id.sms_start_action_iv;
      ImageView smsStartActionIv = rootView.findViewById(id);
      if (smsStartActionIv == null) {
        break missingId;
      }

      id = R.id.sms_start_tips_iv;
      ImageView smsStartTipsIv = rootView.findViewById(id);
      if (smsStartTipsIv == null) {
        break missingId;
      }

      id = R.id.title_back_iv;
      ImageView titleBackIv = rootView.findViewById(id);
      if (titleBackIv == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; the nested binding is passed in place of the
      // included view it wraps.
      return new ActivitySmsStartBinding((ConstraintLayout) rootView, commonTitleBar,
          binding_layoutPermissionTips, smsStartActionIv, smsStartTipsIv, titleBackIv);
    }
    // After a break, id names the lookup that returned null, e.g. title_back_iv when only the back
    // arrow is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
