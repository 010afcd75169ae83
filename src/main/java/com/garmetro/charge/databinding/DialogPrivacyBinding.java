/*
 * Binds the privacy dialog layout: a LinearLayout root with a scroll container, a content text and
 * a link hint text. inflate builds it from R.layout.dialog_privacy and hands it to bind. bind
 * checks the three children in order and passes them to the private constructor.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ScrollView contentScroller;

  @NonNull
  public final TextView linkHint;

  /**
   * Reached only from bind, after all three lookups have succeeded.
   */
  private DialogPrivacyBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull ScrollView contentScroller, @NonNull TextView linkHint) {
    this.rootView = rootView;
    this.content = content;
    this.contentScroller = contentScroller;
    this.linkHint = linkHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout params; addView needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      // content is searched from the root, not from contentScroller, so it is found wherever it
      // sits in the tree.
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentScroller;
      ScrollView contentScroller = rootView.findViewById(id);
      if (contentScroller == null) {
        break missingId;
      }

      id = R.id.link_hint;
      TextView linkHint = rootView.findViewById(id);
      if (linkHint == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new DialogPrivacyBinding((LinearLayout) rootView, content, contentScroller, linkHint);
    }
    // After a break, id holds the failed lookup, e.g. link_hint when only the hint text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
