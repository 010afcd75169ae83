/*
 * Binds the new-user box layout: a title image, a RecyclerView for rules, a nested constraint
 * container and five countdown text views for prompt, days, hours, minutes and seconds. Callers
 * either inflate it, optionally adding it to a parent, or bind an existing view; every route goes
 * through bind. bind checks each id in a fixed order and throws with the resource name of the
 * first one not found. The root must be a ConstraintLayout and is exposed twice, through getRoot
 * and through newuserboxCon.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;

public final class NewuserboxBanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgTitle;

  /**
   * Same object as rootView. It is never looked up by id, so it can never be the view reported as
   * missing.
   */
  @NonNull
  public final ConstraintLayout newuserboxCon;

  @NonNull
  public final RecyclerView recyclerStairRules;

  @NonNull
  public final ConstraintLayout topConst;

  @NonNull
  public final TextView txtCountdownDays;

  @NonNull
  public final TextView txtCountdownHours;

  @NonNull
  public final TextView txtCountdownMinutes;

  @NonNull
  public final TextView txtCountdownPrompt;

  @NonNull
  public final TextView txtCountdownSecond;

  private NewuserboxBanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgTitle,
      @NonNull ConstraintLayout newuserboxCon, @NonNull RecyclerView recyclerStairRules,
      @NonNull ConstraintLayout topConst, @NonNull TextView txtCountdownDays,
      @NonNull TextView txtCountdownHours, @NonNull TextView txtCountdownMinutes,
      @NonNull TextView txtCountdownPrompt, @NonNull TextView txtCountdownSecond) {
    this.rootView = rootView;
    this.imgTitle = imgTitle;
    this.newuserboxCon = newuserboxCon;
    this.recyclerStairRules = recyclerStairRules;
    this.topConst = topConst;
    this.txtCountdownDays = txtCountdownDays;
    this.txtCountdownHours = txtCountdownHours;
    this.txtCountdownMinutes = txtCountdownMinutes;
    this.txtCountdownPrompt = txtCountdownPrompt;
    this.txtCountdownSecond = txtCountdownSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewuserboxBanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the inflater returns the layout root itself, and bind runs on that
   * root rather than on parent. A null parent with attachToParent true throws NullPointerException
   * at addView.
   */
  @NonNull
  public static NewuserboxBanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.newuserbox_ban, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewuserboxBanBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.img_title;
      ImageView imgTitle = rootView.findViewById(id);
      if (imgTitle == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by findViewById. A root of another type throws
      // ClassCastException here, before any later id is checked.
      ConstraintLayout newuserboxCon = (ConstraintLayout) rootView;

      // Checks run in field order. If both recycler_StairRules and txt_countdown_days are absent,
      // only recycler_StairRules is named in the exception.
      id = R.id.recycler_StairRules;
      RecyclerView recyclerStairRules = rootView.findViewById(id);
      if (recyclerStairRules == null) {
        break missingId;
      }

      id = R.id.top_const;
      // Looked up by id, unlike newuserboxCon, so its absence ends binding with top_const in the
      // message.
      ConstraintLayout topConst = rootView.findViewById(id);
      if (topConst == null) {
        break missingId;
      }

      id = R.id.txt_countdown_days;
      TextView txtCountdownDays = rootView.findViewById(id);
      if (txtCountdownDays == null) {
        break missingId;
      }

      id = R.id.txt_countdown_hours;
      TextView txtCountdownHours = rootView.findViewById(id);
      if (txtCountdownHours == null) {
        break missingId;
      }

      id = R.id.txt_countdown_minutes;
      TextView txtCountdownMinutes = rootView.findViewById(id);
      if (txtCountdownMinutes == null) {
        break missingId;
      }

      id = R.id.txt_countdown_prompt;
      TextView txtCountdownPrompt = rootView.findViewById(id);
      if (txtCountdownPrompt == null) {
        break missingId;
      }

      id = R.id.txt_countdown_second;
      TextView txtCountdownSecond = rootView.findViewById(id);
      if (txtCountdownSecond == null) {
        break missingId;
      }

      return new NewuserboxBanBinding((ConstraintLayout) rootView, imgTitle, newuserboxCon,
          recyclerStairRules, topConst, txtCountdownDays, txtCountdownHours, txtCountdownMinutes,
          txtCountdownPrompt, txtCountdownSecond);
    }
    // id holds the last id tried, which is the first one whose lookup returned null.
    // getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
