/*
 * Gives typed access to the views of the popup layout: the top bar with its title icon, text and
 * close image, a middle image, a content text, and a bottom row with two text actions. Both
 * inflate methods end in bind, which fetches the ten children by id in a fixed order and passes
 * them to the private constructor. The first missing child aborts the binding with an exception
 * that names it.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class LayoutSmsChargePopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomFunctionLl;

  @NonNull
  public final TextView keepWaitTv;

  @NonNull
  public final TextView popupContentTv;

  @NonNull
  public final ImageView popupTitleClose;

  @NonNull
  public final ImageView popupTitleIcon;

  @NonNull
  public final TextView popupTitleTv;

  @NonNull
  public final ImageView smsPopupMiddle;

  @NonNull
  public final RelativeLayout smsPopupTop;

  @NonNull
  public final LinearLayout smsPopupTopLeft;

  @NonNull
  public final TextView toSmsChargeTv;

  private LayoutSmsChargePopupBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomFunctionLl, @NonNull TextView keepWaitTv,
      @NonNull TextView popupContentTv, @NonNull ImageView popupTitleClose,
      @NonNull ImageView popupTitleIcon, @NonNull TextView popupTitleTv,
      @NonNull ImageView smsPopupMiddle, @NonNull RelativeLayout smsPopupTop,
      @NonNull LinearLayout smsPopupTopLeft, @NonNull TextView toSmsChargeTv) {
    this.rootView = rootView;
    this.bottomFunctionLl = bottomFunctionLl;
    this.keepWaitTv = keepWaitTv;
    this.popupContentTv = popupContentTv;
    this.popupTitleClose = popupTitleClose;
    this.popupTitleIcon = popupTitleIcon;
    this.popupTitleTv = popupTitleTv;
    this.smsPopupMiddle = smsPopupMiddle;
    this.smsPopupTop = smsPopupTop;
    this.smsPopupTopLeft = smsPopupTopLeft;
    this.toSmsChargeTv = toSmsChargeTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmsChargePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmsChargePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns the inflated root itself rather than the
    // parent; that root is what bind must receive.
    View root = inflater.inflate(R.layout.layout_sms_charge_popup, parent, false);
    // Attaching is done by hand, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmsChargePopupBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    // Each failed check breaks to the code after this block, and id then holds the id that was
    // being sought. For example, if popup_title_icon is missing, lookups stop there, and
    // sms_popup_middle and the later ids are never tried.
    missingId: {
      id = R.id.bottom_function_ll;
      LinearLayout bottomFunctionLl = rootView.findViewById(id);
      if (bottomFunctionLl == null) {
        break missingId;
      }

      id = R.id.keep_wait_tv;
      TextView keepWaitTv = rootView.findViewById(id);
      if (keepWaitTv == null) {
        break missingId;
      }

      id = R.id.popup_content_tv;
      TextView popupContentTv = rootView.findViewById(id);
      if (popupContentTv == null) {
        break missingId;
      }

      id = R.id.popup_title_close;
      ImageView popupTitleClose = rootView.findViewById(id);
      if (popupTitleClose == null) {
        break missingId;
      }

      id = R.id.popup_title_icon;
      ImageView popupTitleIcon = rootView.findViewById(id);
      if (popupTitleIcon == null) {
        break missingId;
      }

      id = R.id.popup_title_tv;
      TextView popupTitleTv = rootView.findViewById(id);
      if (popupTitleTv == null) {
        break missingId;
      }

      id = R.id.sms_popup_middle;
      ImageView smsPopupMiddle = rootView.findViewById(id);
      if (smsPopupMiddle == null) {
        break missingId;
      }

      id = R.id.sms_popup_top;
      // sms_popup_top is looked up as a RelativeLayout and sms_popup_top_left as a LinearLayout.
      // If a view with either id has a different class in the inflated tree, the assignment fails
      // with ClassCastException instead of the missing-view error.
      RelativeLayout smsPopupTop = rootView.findViewById(id);
      if (smsPopupTop == null) {
        break missingId;
      }

      id = R.id.sms_popup_top_left;
      LinearLayout smsPopupTopLeft = rootView.findViewById(id);
      if (smsPopupTopLeft == null) {
        break missingId;
      }

      id = R.id.to_sms_charge_tv;
      TextView toSmsChargeTv = rootView.findViewById(id);
      if (toSmsChargeTv == null) {
        break missingId;
      }

      // Runs only after all ten lookups return non-null; the cast requires the root to be a
      // RelativeLayout.
      return new LayoutSmsChargePopupBinding((RelativeLayout) rootView, bottomFunctionLl,
          keepWaitTv, popupContentTv, popupTitleClose, popupTitleIcon, popupTitleTv, smsPopupMiddle,
          smsPopupTop, smsPopupTopLeft, toSmsChargeTv);
    }
    // Reached only through a break; the resource name, such as one ending in id/to_sms_charge_tv,
    // makes the message name the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
