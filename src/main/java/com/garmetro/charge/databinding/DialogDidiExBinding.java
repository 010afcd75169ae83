/*
 * Binds a dialog layout with a LinearLayout root, a title area, icon views, a message area and
 * submit and cancel buttons. inflate builds the tree from R.layout.dialog_didi_ex and passes it to
 * bind. bind resolves thirteen child ids in order, reuses the root as dialogLayout, and hands
 * everything to the private constructor. Several members are typed as plain View, so the layout
 * may use any view class for them.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class DialogDidiExBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  /**
   * Same object as the root; it is never looked up by id.
   */
  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final FrameLayout iconTitleLayout;

  /**
   * Typed as View, so bind checks only that it exists, not what class it is.
   */
  @NonNull
  public final View iconTitlebg;

  @NonNull
  public final ImageView imgTitleBg;

  @NonNull
  public final View itemBtnSep;

  /**
   * A plain View, unlike ivIconTitle, so image methods are not reachable through it without a
   * cast.
   */
  @NonNull
  public final View ivIcon;

  @NonNull
  public final ImageView ivIconTitle;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final LinearLayout msgLayout;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final View titleLine;

  @NonNull
  public final TextView titleTv;

  private DialogDidiExBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull LinearLayout dialogLayout, @NonNull FrameLayout iconTitleLayout,
      @NonNull View iconTitlebg, @NonNull ImageView imgTitleBg, @NonNull View itemBtnSep,
      @NonNull View ivIcon, @NonNull ImageView ivIconTitle, @NonNull RelativeLayout layoutContent,
      @NonNull RelativeLayout layoutTitle, @NonNull LinearLayout msgLayout,
      @NonNull Button submitBtn, @NonNull View titleLine, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.dialogLayout = dialogLayout;
    this.iconTitleLayout = iconTitleLayout;
    this.iconTitlebg = iconTitlebg;
    this.imgTitleBg = imgTitleBg;
    this.itemBtnSep = itemBtnSep;
    this.ivIcon = ivIcon;
    this.ivIconTitle = ivIconTitle;
    this.layoutContent = layoutContent;
    this.layoutTitle = layoutTitle;
    this.msgLayout = msgLayout;
    this.submitBtn = submitBtn;
    this.titleLine = titleLine;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDidiExBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDidiExBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout params; attaching through addView needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_didi_ex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDidiExBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      // The root doubles as dialogLayout, so no lookup is made and id stays at R.id.cancel_btn.
      // The root is non-null by this point, so this step cannot cause a break.
      LinearLayout dialogLayout = (LinearLayout) rootView;

      id = R.id.iconTitleLayout;
      FrameLayout iconTitleLayout = rootView.findViewById(id);
      if (iconTitleLayout == null) {
        break missingId;
      }

      id = R.id.iconTitlebg;
      View iconTitlebg = rootView.findViewById(id);
      if (iconTitlebg == null) {
        break missingId;
      }

      id = R.id.imgTitleBg;
      ImageView imgTitleBg = rootView.findViewById(id);
      if (imgTitleBg == null) {
        break missingId;
      }

      id = R.id.item_btn_sep;
      View itemBtnSep = rootView.findViewById(id);
      if (itemBtnSep == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      View ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivIconTitle;
      ImageView ivIconTitle = rootView.findViewById(id);
      if (ivIconTitle == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      // layout_title and layout_content are both RelativeLayouts; a view of another class under
      // either id fails at assignment, not as a missing view.
      id = R.id.layout_title;
      RelativeLayout layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.msg_layout;
      LinearLayout msgLayout = rootView.findViewById(id);
      if (msgLayout == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      Button submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.title_line;
      View titleLine = rootView.findViewById(id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here and for dialogLayout, so both need a LinearLayout
      // root and the two fields point at one view.
      return new DialogDidiExBinding((LinearLayout) rootView, cancelBtn, dialogLayout,
          iconTitleLayout, iconTitlebg, imgTitleBg, itemBtnSep, ivIcon, ivIconTitle, layoutContent,
          layoutTitle, msgLayout, submitBtn, titleLine, titleTv);
    }
    // id holds the last lookup tried; e.g. with title_line absent, the message names title_line
    // even if title_tv is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
