/*
 * Gives typed access to the top filter bar: a horizontal list plus an icon, name and container for
 * the filter entry. The inflate methods create the tree and hand it to bind. bind resolves the
 * four children by id, or throws naming the first one missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class LayoutTopFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView rightFilterIconIv;

  @NonNull
  public final LinearLayout rightFilterLl;

  @NonNull
  public final TextView rightFilterNameTv;

  @NonNull
  public final RecyclerView smallFilterRv;

  private LayoutTopFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView rightFilterIconIv, @NonNull LinearLayout rightFilterLl,
      @NonNull TextView rightFilterNameTv, @NonNull RecyclerView smallFilterRv) {
    this.rootView = rootView;
    this.rightFilterIconIv = rightFilterIconIv;
    this.rightFilterLl = rightFilterLl;
    this.rightFilterNameTv = rightFilterNameTv;
    this.smallFilterRv = smallFilterRv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTopFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root suitable LayoutParams and keeps
    // the return value the root, which bind needs.
    View root = inflater.inflate(R.layout.layout_top_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTopFilterBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.right_filter_icon_iv;
      ImageView rightFilterIconIv = rootView.findViewById(id);
      if (rightFilterIconIv == null) {
        break missingId;
      }

      // findViewById searches only below rootView, so here right_filter_ll resolves to this
      // layout's LinearLayout even though another layout uses the same id name for a
      // RelativeLayout.
      id = R.id.right_filter_ll;
      LinearLayout rightFilterLl = rootView.findViewById(id);
      if (rightFilterLl == null) {
        break missingId;
      }

      id = R.id.right_filter_name_tv;
      TextView rightFilterNameTv = rootView.findViewById(id);
      if (rightFilterNameTv == null) {
        break missingId;
      }

      id = R.id.small_filter_rv;
      RecyclerView smallFilterRv = rootView.findViewById(id);
      if (smallFilterRv == null) {
        break missingId;
      }

      // Reached only once all four lookups succeed; the cast requires the root to be a
      // RelativeLayout.
      return new LayoutTopFilterBinding((RelativeLayout) rootView, rightFilterIconIv,
          rightFilterLl, rightFilterNameTv, smallFilterRv);
    }
    // A break leaves id at the failed lookup, and the resource name, for example one ending in
    // id/small_filter_rv, is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
