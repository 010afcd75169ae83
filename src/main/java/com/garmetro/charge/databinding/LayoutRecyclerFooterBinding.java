/*
 * Wraps layout_recycler_footer, a LinearLayout root holding the ll_end LinearLayout and the
 * protocol_entry_tv TextView. inflate builds the tree and attaches it only when asked, then bind
 * finds both children beneath the root and throws if either is absent, so the binding's fields are
 * never null.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class LayoutRecyclerFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llEnd;

  @NonNull
  public final TextView protocolEntryTv;

  private LayoutRecyclerFooterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llEnd,
      @NonNull TextView protocolEntryTv) {
    this.rootView = rootView;
    this.llEnd = llEnd;
    this.protocolEntryTv = protocolEntryTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecyclerFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching is done by the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_recycler_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerFooterBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.ll_end;
      LinearLayout llEnd = rootView.findViewById(id);
      if (llEnd == null) {
        break missingId;
      }

      id = R.id.protocol_entry_tv;
      TextView protocolEntryTv = rootView.findViewById(id);
      if (protocolEntryTv == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout, so binding a tree with another root type
      // throws ClassCastException here.
      return new LayoutRecyclerFooterBinding((LinearLayout) rootView, llEnd, protocolEntryTv);
    }
    // Reached only through a break, with id naming the first absent view in lookup order: ll_end
    // is checked before protocol_entry_tv, so if both are missing the message names ll_end.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
