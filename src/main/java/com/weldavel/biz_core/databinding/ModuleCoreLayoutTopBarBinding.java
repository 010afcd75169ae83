/*
 * Binds the top-bar layout to typed fields. The two inflate overloads inflate
 * module_core_layout_top_bar and pass the new root to bind, which looks up the back icon and the
 * title text. The root FitWindowsFrameLayout is exposed both through getRoot and as
 * layoutTitleBar, so callers get one object under two names.
 */
package com.weldavel.biz_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.didi.view.fitsys.FitWindowsFrameLayout;
import com.weldavel.biz_core.R;

public final class ModuleCoreLayoutTopBarBinding implements ViewBinding {
  @NonNull
  private final FitWindowsFrameLayout rootView;

  @NonNull
  public final ImageView ivTopBarBack;

  @NonNull
  public final FitWindowsFrameLayout layoutTitleBar;

  @NonNull
  public final TextView tvTopBarTitle;

  private ModuleCoreLayoutTopBarBinding(@NonNull FitWindowsFrameLayout rootView,
      @NonNull ImageView ivTopBarBack, @NonNull FitWindowsFrameLayout layoutTitleBar,
      @NonNull TextView tvTopBarTitle) {
    this.rootView = rootView;
    this.ivTopBarBack = ivTopBarBack;
    this.layoutTitleBar = layoutTitleBar;
    this.tvTopBarTitle = tvTopBarTitle;
  }

  @Override
  @NonNull
  public FitWindowsFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleCoreLayoutTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a view that is not attached to any parent, because parent is null and attachToParent
    // is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleCoreLayoutTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand afterwards. This way bind always
    // gets the layout's own root: LayoutInflater returns the parent instead when it attaches. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.module_core_layout_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleCoreLayoutTopBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.iv_top_bar_back;
      ImageView ivTopBarBack = (ImageView) rootView.findViewById(id);
      if (ivTopBarBack == null) {
        break missingId;
      }

      // The title bar is the root view itself, so no lookup is needed. The cast throws
      // ClassCastException if the root is not a FitWindowsFrameLayout.
      FitWindowsFrameLayout layoutTitleBar = (FitWindowsFrameLayout) rootView;

      id = R.id.tv_top_bar_title;
      TextView tvTopBarTitle = (TextView) rootView.findViewById(id);
      if (tvTopBarTitle == null) {
        break missingId;
      }

      return new ModuleCoreLayoutTopBarBinding((FitWindowsFrameLayout) rootView, ivTopBarBack,
          layoutTitleBar, tvTopBarTitle);
    }
    // id holds the last ID tried, so the message names the first view that was missing. For
    // example, a layout without the title view reports the resource name of tv_top_bar_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
