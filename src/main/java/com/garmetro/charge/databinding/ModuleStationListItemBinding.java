/*
 * Binds the module_station_list_item layout, a ConstraintLayout root holding thirteen required
 * child views, many of them custom DetailPop layout widgets, into public final fields. inflate
 * creates the tree from the layout resource and hands it to bind, and bind can also wrap a view
 * inflated elsewhere. bind looks up every child by id in a fixed order, stops at the first absent
 * one and throws a NullPointerException naming it. Only when all thirteen resolve does it cast the
 * root and call the private constructor.
 */
package com.garmetro.charge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garmetro.charge.R;
import com.garmetro.charge.widget.DetailPopActivityLabelLayout;
import com.garmetro.charge.widget.DetailPopParkingOccupyLayout;
import com.garmetro.charge.widget.DetailPopPriceGunLayout;
import com.garmetro.charge.widget.DetailPopServiceStatusLayout;
import com.garmetro.charge.widget.DetailPopStationLabelLayout;
import com.garmetro.charge.widget.DetailPopStationNameLayout;

public final class ModuleStationListItemBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot to meet the ViewBinding contract, while the children
   * are public so callers can reach them directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DetailPopActivityLabelLayout activityLabelLayout;

  @NonNull
  public final RelativeLayout coverLayoutRl;

  @NonNull
  public final LinearLayout customStationItemLl;

  @NonNull
  public final DetailPopServiceStatusLayout detailPopServiceStatusLayout;

  @NonNull
  public final ImageView imgPreferredStation;

  @NonNull
  public final ImageView imgRecommendTitle;

  @NonNull
  public final DetailPopParkingOccupyLayout parkingOccupyLayout;

  @NonNull
  public final DetailPopPriceGunLayout priceGunLayout;

  @NonNull
  public final LinearLayout recommendStationLl;

  /**
   * Typed ConstraintLayout, so the view under recommend_title_ll must be a ConstraintLayout, or
   * bind fails with ClassCastException at its lookup.
   */
  @NonNull
  public final ConstraintLayout recommendTitleLl;

  @NonNull
  public final DetailPopStationLabelLayout stationLabelLayout;

  @NonNull
  public final DetailPopStationNameLayout stationNameDistanceLayout;

  @NonNull
  public final ImageView weltetorLayout;

  /**
   * Only bind calls this, after every argument has been found, so no field is null once an
   * instance exists. Arguments come in the same order as the fields, which is alphabetical by id,
   * from activity_label_layout to weltetor_layout.
   */
  private ModuleStationListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull DetailPopActivityLabelLayout activityLabelLayout,
      @NonNull RelativeLayout coverLayoutRl, @NonNull LinearLayout customStationItemLl,
      @NonNull DetailPopServiceStatusLayout detailPopServiceStatusLayout,
      @NonNull ImageView imgPreferredStation, @NonNull ImageView imgRecommendTitle,
      @NonNull DetailPopParkingOccupyLayout parkingOccupyLayout,
      @NonNull DetailPopPriceGunLayout priceGunLayout, @NonNull LinearLayout recommendStationLl,
      @NonNull ConstraintLayout recommendTitleLl,
      @NonNull DetailPopStationLabelLayout stationLabelLayout,
      @NonNull DetailPopStationNameLayout stationNameDistanceLayout,
      @NonNull ImageView weltetorLayout) {
    this.rootView = rootView;
    this.activityLabelLayout = activityLabelLayout;
    this.coverLayoutRl = coverLayoutRl;
    this.customStationItemLl = customStationItemLl;
    this.detailPopServiceStatusLayout = detailPopServiceStatusLayout;
    this.imgPreferredStation = imgPreferredStation;
    this.imgRecommendTitle = imgRecommendTitle;
    this.parkingOccupyLayout = parkingOccupyLayout;
    this.priceGunLayout = priceGunLayout;
    this.recommendStationLl = recommendStationLl;
    this.recommendTitleLl = recommendTitleLl;
    this.stationLabelLayout = stationLabelLayout;
    this.stationNameDistanceLayout = stationNameDistanceLayout;
    this.weltetorLayout = weltetorLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleStationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleStationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand, so the binding always wraps the inflated root.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.module_station_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleStationListItemBinding bind(@NonNull View rootView) {
    // id is set only on a break path, and the code after the block runs only after such a break,
    // so there it always holds the id that was missing.
    int id;
    missingId: {
      // Lookups run in the same alphabetical order as the fields. For example, if both
      // cover_layout_rl and weltetor_layout were absent, the exception would name cover_layout_rl,
      // because the block leaves at the first null.
      DetailPopActivityLabelLayout activityLabelLayout = rootView.findViewById(R.id.activity_label_layout);
      if (activityLabelLayout == null) {
        id = R.id.activity_label_layout;
        break missingId;
      }

      RelativeLayout coverLayoutRl = rootView.findViewById(R.id.cover_layout_rl);
      if (coverLayoutRl == null) {
        id = R.id.cover_layout_rl;
        break missingId;
      }

      LinearLayout customStationItemLl = rootView.findViewById(R.id.custom_station_item_ll);
      if (customStationItemLl == null) {
        id = R.id.custom_station_item_ll;
        break missingId;
      }

      DetailPopServiceStatusLayout detailPopServiceStatusLayout = rootView.findViewById(R.id.detail_pop_service_status_layout);
      if (detailPopServiceStatusLayout == null) {
        id = R.id.detail_pop_service_status_layout;
        break missingId;
      }

      ImageView imgPreferredStation = rootView.findViewById(R.id.img_preferred_station);
      if (imgPreferredStation == null) {
        id = R.id.img_preferred_station;
        break missingId;
      }

      ImageView imgRecommendTitle = rootView.findViewById(R.id.img_recommend_title);
      if (imgRecommendTitle == null) {
        id = R.id.img_recommend_title;
        break missingId;
      }

      DetailPopParkingOccupyLayout parkingOccupyLayout = rootView.findViewById(R.id.parking_occupy_layout);
      if (parkingOccupyLayout == null) {
        id = R.id.parking_occupy_layout;
        break missingId;
      }

      DetailPopPriceGunLayout priceGunLayout = rootView.findViewById(R.id.price_gun_layout);
      if (priceGunLayout == null) {
        id = R.id.price_gun_layout;
        break missingId;
      }

      LinearLayout recommendStationLl = rootView.findViewById(R.id.recommend_station_ll);
      if (recommendStationLl == null) {
        id = R.id.recommend_station_ll;
        break missingId;
      }

      ConstraintLayout recommendTitleLl = rootView.findViewById(R.id.recommend_title_ll);
      if (recommendTitleLl == null) {
        id = R.id.recommend_title_ll;
        break missingId;
      }

      DetailPopStationLabelLayout stationLabelLayout = rootView.findViewById(R.id.station_label_layout);
      if (stationLabelLayout == null) {
        id = R.id.station_label_layout;
        break missingId;
      }

      DetailPopStationNameLayout stationNameDistanceLayout = rootView.findViewById(R.id.station_name_distance_layout);
      if (stationNameDistanceLayout == null) {
        id = R.id.station_name_distance_layout;
        break missingId;
      }

      ImageView weltetorLayout = rootView.findViewById(R.id.weltetor_layout);
      if (weltetorLayout == null) {
        id = R.id.weltetor_layout;
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout is only detected after
      // all thirteen children were found.
      return new ModuleStationListItemBinding((ConstraintLayout) rootView, activityLabelLayout,
          coverLayoutRl, customStationItemLl, detailPopServiceStatusLayout, imgPreferredStation,
          imgRecommendTitle, parkingOccupyLayout, priceGunLayout, recommendStationLl,
          recommendTitleLl, stationLabelLayout, stationNameDistanceLayout, weltetorLayout);
    }
    // The message reads "Missing required view with ID: " followed by the resource name of the
    // recorded id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
