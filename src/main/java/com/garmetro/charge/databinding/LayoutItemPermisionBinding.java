/*
 * Gives typed access to a permission item layout: three TextViews, tvName, tvDes and tvAllow,
 * under a FrameLayout root. The inflate overloads build the tree from
 * R.layout.layout_item_permision and pass the root to bind. bind looks up the three ids in order
 * and throws with the name of the first one missing, so any binding returned has all of them.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class LayoutItemPermisionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvAllow;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvName;

  private LayoutItemPermisionBinding(@NonNull FrameLayout rootView, @NonNull TextView tvAllow,
      @NonNull TextView tvDes, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvAllow = tvAllow;
    this.tvDes = tvDes;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemPermisionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemPermisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent can supply layout params, then attaches only on request, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_permision, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemPermisionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Setting id before each lookup means a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.tv_allow;
      TextView tvAllow = rootView.findViewById(id);
      if (tvAllow == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all three TextViews were found. The root cast throws if the layout root
      // is not a FrameLayout.
      return new LayoutItemPermisionBinding((FrameLayout) rootView, tvAllow, tvDes, tvName);
    }
    // The resource name has the form package:id/entry, e.g. one ending in ":id/tv_des" if the
    // description view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
