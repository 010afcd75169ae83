/*
 * Binds a navigation-choice dialog. It has a LinearLayout root with a dismiss text, a more icon, a
 * ConstraintLayout for an extra option, five option text views and three divider views. inflate
 * builds the tree from R.layout.dialog_navigation and passes it to bind. bind looks up all eleven
 * children in order and hands them to the private constructor, and the first one missing aborts
 * with a NullPointerException.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class DialogNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dismiss;

  @NonNull
  public final ImageView iconMore;

  @NonNull
  public final ConstraintLayout thirdNavLayout;

  @NonNull
  public final TextView txtBaiduNav;

  @NonNull
  public final TextView txtDidiNav;

  @NonNull
  public final TextView txtGaodeNav;

  @NonNull
  public final TextView txtTencentNav;

  @NonNull
  public final TextView txtThirdNav;

  /**
   * The three dividers are plain Views, so bind checks only that they exist.
   */
  @NonNull
  public final View viewDividerBaidu;

  @NonNull
  public final View viewDividerGaode;

  @NonNull
  public final View viewDividerTencent;

  /**
   * Called only from bind once all eleven lookups have succeeded, so every field is set and
   * non-null.
   */
  private DialogNavigationBinding(@NonNull LinearLayout rootView, @NonNull TextView dismiss,
      @NonNull ImageView iconMore, @NonNull ConstraintLayout thirdNavLayout,
      @NonNull TextView txtBaiduNav, @NonNull TextView txtDidiNav, @NonNull TextView txtGaodeNav,
      @NonNull TextView txtTencentNav, @NonNull TextView txtThirdNav,
      @NonNull View viewDividerBaidu, @NonNull View viewDividerGaode,
      @NonNull View viewDividerTencent) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.iconMore = iconMore;
    this.thirdNavLayout = thirdNavLayout;
    this.txtBaiduNav = txtBaiduNav;
    this.txtDidiNav = txtDidiNav;
    this.txtGaodeNav = txtGaodeNav;
    this.txtTencentNav = txtTencentNav;
    this.txtThirdNav = txtThirdNav;
    this.viewDividerBaidu = viewDividerBaidu;
    this.viewDividerGaode = viewDividerGaode;
    this.viewDividerTencent = viewDividerTencent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind was given as the layout root.
    return rootView;
  }

  @NonNull
  public static DialogNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout params; addView does the attach and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNavigationBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by id.
    int id;
    // Order matters only for the error: with several ids missing, only the earliest in this
    // sequence appears in the message.
    missingId: {
      id = R.id.dismiss;
      TextView dismiss = rootView.findViewById(id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.icon_more;
      ImageView iconMore = rootView.findViewById(id);
      if (iconMore == null) {
        break missingId;
      }

      // A ConstraintLayout is expected for this id; a view of another class there fails at
      // assignment with ClassCastException rather than being reported as missing.
      id = R.id.thirdNavLayout;
      ConstraintLayout thirdNavLayout = rootView.findViewById(id);
      if (thirdNavLayout == null) {
        break missingId;
      }

      id = R.id.txt_baiduNav;
      TextView txtBaiduNav = rootView.findViewById(id);
      if (txtBaiduNav == null) {
        break missingId;
      }

      id = R.id.txt_didiNav;
      TextView txtDidiNav = rootView.findViewById(id);
      if (txtDidiNav == null) {
        break missingId;
      }

      id = R.id.txt_gaodeNav;
      TextView txtGaodeNav = rootView.findViewById(id);
      if (txtGaodeNav == null) {
        break missingId;
      }

      id = R.id.txt_tencentNav;
      TextView txtTencentNav = rootView.findViewById(id);
      if (txtTencentNav == null) {
        break missingId;
      }

      id = R.id.txt_thirdNav;
      TextView txtThirdNav = rootView.findViewById(id);
      if (txtThirdNav == null) {
        break missingId;
      }

      id = R.id.view_divider_baidu;
      View viewDividerBaidu = rootView.findViewById(id);
      if (viewDividerBaidu == null) {
        break missingId;
      }

      id = R.id.view_divider_gaode;
      View viewDividerGaode = rootView.findViewById(id);
      if (viewDividerGaode == null) {
        break missingId;
      }

      id = R.id.view_divider_tencent;
      View viewDividerTencent = rootView.findViewById(id);
      if (viewDividerTencent == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DialogNavigationBinding((LinearLayout) rootView, dismiss, iconMore, thirdNavLayout,
          txtBaiduNav, txtDidiNav, txtGaodeNav, txtTencentNav, txtThirdNav, viewDividerBaidu,
          viewDividerGaode, viewDividerTencent);
    }
    // getResourceName gives the package:id/name of the failed lookup for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
