/*
 * Holds direct references to the views of the server-switch screen layout: a ScrollView root plus
 * eleven buttons and text views, so callers reach them without repeated lookups. Either inflate
 * overload builds the view tree from R.layout.activity_server_switch and hands it to bind. bind
 * resolves every child id and passes the results to the private constructor. bind can also be
 * called on its own with a tree inflated elsewhere. All fields are final and set once, so a
 * binding always reflects the single tree it was built from.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class ActivityServerSwitchBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnThanosTest;

  @NonNull
  public final TextView currentMode;

  @NonNull
  public final TextView devApiContentDc;

  @NonNull
  public final TextView onlineApiContentDc;

  @NonNull
  public final TextView sandboxApiContentDc;

  @NonNull
  public final Button switchDevButton;

  @NonNull
  public final Button switchOnlineButton;

  @NonNull
  public final Button switchSandboxButton;

  @NonNull
  public final Button switchTestButton;

  @NonNull
  public final TextView testApiContentDc;

  @NonNull
  public final TextView versionInfo;

  private ActivityServerSwitchBinding(@NonNull ScrollView rootView, @NonNull Button btnThanosTest,
                                      @NonNull TextView currentMode, @NonNull TextView devApiContentDc,
                                      @NonNull TextView onlineApiContentDc,
                                      @NonNull TextView sandboxApiContentDc, @NonNull Button switchDevButton,
                                      @NonNull Button switchOnlineButton, @NonNull Button switchSandboxButton,
                                      @NonNull Button switchTestButton, @NonNull TextView testApiContentDc,
                                      @NonNull TextView versionInfo) {
    this.rootView = rootView;
    this.btnThanosTest = btnThanosTest;
    this.currentMode = currentMode;
    this.devApiContentDc = devApiContentDc;
    this.onlineApiContentDc = onlineApiContentDc;
    this.sandboxApiContentDc = sandboxApiContentDc;
    this.switchDevButton = switchDevButton;
    this.switchOnlineButton = switchOnlineButton;
    this.switchSandboxButton = switchSandboxButton;
    this.switchTestButton = switchTestButton;
    this.testApiContentDc = testApiContentDc;
    this.versionInfo = versionInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that bind was given, typed as the layout's own root class rather
    // than plain View.
    return rootView;
  }

  @NonNull
  public static ActivityServerSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the parent only supplies layout params.
    // The addView below does the actual attaching, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_server_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a child is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityServerSwitchBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by id.
    int id;
    // id always holds the last id tried, so after a break it names the view that came back null.
    // For example, if current_mode is absent, the first lookup succeeds, id is then set to
    // R.id.current_mode, and that is the id the message reports.
    missingId: {
      id = R.id.btn_thanos_test;
      Button btnThanosTest = rootView.findViewById(id);
      if (btnThanosTest == null) {
        break missingId;
      }

      id = R.id.current_mode;
      TextView currentMode = rootView.findViewById(id);
      if (currentMode == null) {
        break missingId;
      }

      id = R.id.dev_api_content_dc;
      TextView devApiContentDc = rootView.findViewById(id);
      if (devApiContentDc == null) {
        break missingId;
      }

      id = R.id.online_api_content_dc;
      TextView onlineApiContentDc = rootView.findViewById(id);
      if (onlineApiContentDc == null) {
        break missingId;
      }

      id = R.id.sandbox_api_content_dc;
      TextView sandboxApiContentDc = rootView.findViewById(id);
      if (sandboxApiContentDc == null) {
        break missingId;
      }

      id = R.id.switch_dev_button;
      Button switchDevButton = rootView.findViewById(id);
      if (switchDevButton == null) {
        break missingId;
      }

      id = R.id.switch_online_button;
      Button switchOnlineButton = rootView.findViewById(id);
      if (switchOnlineButton == null) {
        break missingId;
      }

      id = R.id.switch_sandbox_button;
      Button switchSandboxButton = rootView.findViewById(id);
      if (switchSandboxButton == null) {
        break missingId;
      }

      id = R.id.switch_test_button;
      Button switchTestButton = rootView.findViewById(id);
      if (switchTestButton == null) {
        break missingId;
      }

      id = R.id.test_api_content_dc;
      TextView testApiContentDc = rootView.findViewById(id);
      if (testApiContentDc == null) {
        break missingId;
      }

      id = R.id.version_info;
      TextView versionInfo = rootView.findViewById(id);
      if (versionInfo == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new ActivityServerSwitchBinding((ScrollView) rootView, btnThanosTest, currentMode,
          devApiContentDc, onlineApiContentDc, sandboxApiContentDc, switchDevButton,
          switchOnlineButton, switchSandboxButton, switchTestButton, testApiContentDc, versionInfo);
    }
    // getResourceName turns the numeric id back into its package:id/name form, so the message
    // points at the exact id entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception rather than a null field, so no caller ever receives a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
