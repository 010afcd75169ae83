/*
 * Gives typed access to the popup layout's bottom row, image and three text views. Both inflate
 * methods end in bind, which finds each child by id and builds the instance. If any child is
 * missing, an exception names it.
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

public final class LayoutRoadbookGuidePopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomFunctionLl;

  @NonNull
  public final ImageView imgRoadbook;

  @NonNull
  public final TextView keepNavTv;

  @NonNull
  public final TextView popupContentTv;

  @NonNull
  public final TextView toRoadBookTv;

  private LayoutRoadbookGuidePopupBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomFunctionLl, @NonNull ImageView imgRoadbook,
      @NonNull TextView keepNavTv, @NonNull TextView popupContentTv,
      @NonNull TextView toRoadBookTv) {
    this.rootView = rootView;
    this.bottomFunctionLl = bottomFunctionLl;
    this.imgRoadbook = imgRoadbook;
    this.keepNavTv = keepNavTv;
    this.popupContentTv = popupContentTv;
    this.toRoadBookTv = toRoadBookTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoadbookGuidePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoadbookGuidePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always receives the layout's own root, even when a
    // parent is given; attaching happens in the next step.
    View root = inflater.inflate(R.layout.layout_roadbook_guide_popup, parent, false);
    // A null parent with attachToParent true fails at the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoadbookGuidePopupBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    // A break from any check jumps to the error code after this block, with id set to the lookup
    // that failed; the order of the checks decides which missing view gets reported.
    missingId: {
      id = R.id.bottom_function_ll;
      LinearLayout bottomFunctionLl = rootView.findViewById(id);
      if (bottomFunctionLl == null) {
        break missingId;
      }

      id = R.id.img_roadbook;
      ImageView imgRoadbook = rootView.findViewById(id);
      if (imgRoadbook == null) {
        break missingId;
      }

      id = R.id.keep_nav_tv;
      TextView keepNavTv = rootView.findViewById(id);
      if (keepNavTv == null) {
        break missingId;
      }

      id = R.id.popup_content_tv;
      TextView popupContentTv = rootView.findViewById(id);
      if (popupContentTv == null) {
        break missingId;
      }

      id = R.id.to_road_book_tv;
      TextView toRoadBookTv = rootView.findViewById(id);
      if (toRoadBookTv == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires the root to be a
      // RelativeLayout.
      return new LayoutRoadbookGuidePopupBinding((RelativeLayout) rootView, bottomFunctionLl,
          imgRoadbook, keepNavTv, popupContentTv, toRoadBookTv);
    }
    // The id becomes a readable resource name, for example one ending in id/keep_nav_tv, so the
    // exception message shows which child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
