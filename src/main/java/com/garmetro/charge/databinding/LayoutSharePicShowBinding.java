/*
 * Gives typed access to the single image view in the share picture layout. The inflate methods
 * produce the view tree and bind checks that the image is present before wrapping the root.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class LayoutSharePicShowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView sharePicIv;

  private LayoutSharePicShowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView sharePicIv) {
    this.rootView = rootView;
    this.sharePicIv = sharePicIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSharePicShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSharePicShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; the root is attached afterwards, and only when asked,
    // so bind gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.layout_share_pic_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSharePicShowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.share_pic_iv;
      ImageView sharePicIv = rootView.findViewById(id);
      if (sharePicIv == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even if share_pic_iv was found.
      return new LayoutSharePicShowBinding((ConstraintLayout) rootView, sharePicIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
