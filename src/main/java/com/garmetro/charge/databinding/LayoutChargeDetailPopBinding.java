/*
 * Gives typed access to the views of the charge detail popup layout, whose root is a
 * RelativeLayout. Both inflate overloads build the view tree from
 * R.layout.layout_charge_detail_pop and pass its root to bind. bind looks up each child id in a
 * fixed order and, if all are found, builds the instance through the private constructor. Because
 * bind throws on the first lookup that comes back null, any binding it returns has every field
 * set, and no field changes after construction.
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
import com.garmetro.charge.widget.DetailPopActivityLabelLayout;
import com.garmetro.charge.widget.DetailPopParkingOccupyLayout;
import com.garmetro.charge.widget.DetailPopPriceGunLayout;
import com.garmetro.charge.widget.DetailPopServiceStatusLayout;
import com.garmetro.charge.widget.DetailPopStationLabelLayout;
import com.garmetro.charge.widget.DetailPopStationNameLayout;
import com.garmetro.charge.widget.DetailPopStationTypeLayout;

/**
 * Immutable holder: every field is final and set once in the constructor, so a binding always
 * refers to the views of the one tree it was bound to.
 */
public final class LayoutChargeDetailPopBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same root object here and to the public rootView field.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final DetailPopActivityLabelLayout activityLabelRv;

  @NonNull
  public final LinearLayout bottomFunctionLl;

  @NonNull
  public final DetailPopStationTypeLayout detailStationTypeLayout;

  @NonNull
  public final RelativeLayout dialogCloseRl;

  @NonNull
  public final TextView navDistance;

  @NonNull
  public final LinearLayout naviEntryLl;

  @NonNull
  public final DetailPopParkingOccupyLayout parkingOccupyLayout;

  @NonNull
  public final LinearLayout placeHolderWrapper;

  @NonNull
  public final DetailPopPriceGunLayout priceGunLayout;

  @NonNull
  public final ImageView roadBook;

  @NonNull
  public final RelativeLayout roadBookRl;

  @NonNull
  public final TextView roadBookSubtitleTv;

  @NonNull
  public final TextView roadBookTitleTv;

  /**
   * The same object as rootLayout, since both come from the one view given to bind, exposed
   * publicly under the root's own name.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DetailPopServiceStatusLayout serviceStatusLayout;

  @NonNull
  public final RecyclerView stationImageRv;

  @NonNull
  public final DetailPopStationLabelLayout stationLabelRv;

  @NonNull
  public final DetailPopStationNameLayout stationNameDistanceLayout;

  @NonNull
  public final TextView toScan;

  /**
   * Private, so instances come only from bind, which has already checked every child view for
   * null.
   */
  private LayoutChargeDetailPopBinding(@NonNull RelativeLayout rootLayout,
      @NonNull DetailPopActivityLabelLayout activityLabelRv,
      @NonNull LinearLayout bottomFunctionLl,
      @NonNull DetailPopStationTypeLayout detailStationTypeLayout,
      @NonNull RelativeLayout dialogCloseRl, @NonNull TextView navDistance,
      @NonNull LinearLayout naviEntryLl,
      @NonNull DetailPopParkingOccupyLayout parkingOccupyLayout,
      @NonNull LinearLayout placeHolderWrapper,
      @NonNull DetailPopPriceGunLayout priceGunLayout, @NonNull ImageView roadBook,
      @NonNull RelativeLayout roadBookRl, @NonNull TextView roadBookSubtitleTv,
      @NonNull TextView roadBookTitleTv, @NonNull RelativeLayout rootView,
      @NonNull DetailPopServiceStatusLayout serviceStatusLayout,
      @NonNull RecyclerView stationImageRv, @NonNull DetailPopStationLabelLayout stationLabelRv,
      @NonNull DetailPopStationNameLayout stationNameDistanceLayout, @NonNull TextView toScan) {
    this.rootLayout = rootLayout;
    this.activityLabelRv = activityLabelRv;
    this.bottomFunctionLl = bottomFunctionLl;
    this.detailStationTypeLayout = detailStationTypeLayout;
    this.dialogCloseRl = dialogCloseRl;
    this.navDistance = navDistance;
    this.naviEntryLl = naviEntryLl;
    this.parkingOccupyLayout = parkingOccupyLayout;
    this.placeHolderWrapper = placeHolderWrapper;
    this.priceGunLayout = priceGunLayout;
    this.roadBook = roadBook;
    this.roadBookRl = roadBookRl;
    this.roadBookSubtitleTv = roadBookSubtitleTv;
    this.roadBookTitleTv = roadBookTitleTv;
    this.rootView = rootView;
    this.serviceStatusLayout = serviceStatusLayout;
    this.stationImageRv = stationImageRv;
    this.stationLabelRv = stationLabelRv;
    this.stationNameDistanceLayout = stationNameDistanceLayout;
    this.toScan = toScan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind received, so callers add this to a window or container to show
    // the whole popup.
    return rootLayout;
  }

  @NonNull
  public static LayoutChargeDetailPopBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChargeDetailPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent, when given, can still supply layout params for
    // the root's layout attributes, then attaches by hand. parent is dereferenced when
    // attachToParent is true, so it must be non-null in that case.
    View root = inflater.inflate(R.layout.layout_charge_detail_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Child lookups and the null checks all happen in bind, so both inflate paths fail the same
    // way on a mismatched layout.
    return bind(root);
  }

  @NonNull
  public static LayoutChargeDetailPopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each step stores its id in id before searching, so after a break id still names the failed
    // view. Reaching the return at the end of the block means every lookup succeeded.
    missingId: {
      id = R.id.activity_label_rv;
      // findViewById searches rootView and all of its descendants. The assignment to a typed
      // variable casts the result, so a view of another class under this id throws
      // ClassCastException instead of reaching the null check.
      DetailPopActivityLabelLayout activityLabelRv = rootView.findViewById(id);
      if (activityLabelRv == null) {
        break missingId;
      }

      id = R.id.bottom_function_ll;
      LinearLayout bottomFunctionLl = rootView.findViewById(id);
      if (bottomFunctionLl == null) {
        break missingId;
      }

      id = R.id.detail_station_type_layout;
      DetailPopStationTypeLayout detailStationTypeLayout = rootView.findViewById(id);
      if (detailStationTypeLayout == null) {
        break missingId;
      }

      id = R.id.dialog_close_rl;
      RelativeLayout dialogCloseRl = rootView.findViewById(id);
      if (dialogCloseRl == null) {
        break missingId;
      }

      id = R.id.nav_distance;
      TextView navDistance = rootView.findViewById(id);
      if (navDistance == null) {
        break missingId;
      }

      id = R.id.navi_entry_ll;
      LinearLayout naviEntryLl = rootView.findViewById(id);
      if (naviEntryLl == null) {
        break missingId;
      }

      id = R.id.parking_occupy_layout;
      DetailPopParkingOccupyLayout parkingOccupyLayout = rootView.findViewById(id);
      if (parkingOccupyLayout == null) {
        break missingId;
      }

      id = R.id.place_holder_wrapper;
      LinearLayout placeHolderWrapper = rootView.findViewById(id);
      if (placeHolderWrapper == null) {
        break missingId;
      }

      id = R.id.price_gun_layout;
      DetailPopPriceGunLayout priceGunLayout = rootView.findViewById(id);
      if (priceGunLayout == null) {
        break missingId;
      }

      id = R.id.road_book;
      ImageView roadBook = rootView.findViewById(id);
      if (roadBook == null) {
        break missingId;
      }

      id = R.id.road_book_rl;
      RelativeLayout roadBookRl = rootView.findViewById(id);
      if (roadBookRl == null) {
        break missingId;
      }

      id = R.id.road_book_subtitle_tv;
      TextView roadBookSubtitleTv = rootView.findViewById(id);
      if (roadBookSubtitleTv == null) {
        break missingId;
      }

      id = R.id.road_book_title_tv;
      TextView roadBookTitleTv = rootView.findViewById(id);
      if (roadBookTitleTv == null) {
        break missingId;
      }

      // The root is cast here, not looked up by id. A root that is not a RelativeLayout throws
      // ClassCastException at this point, before the remaining lookups run.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.service_status_layout;
      DetailPopServiceStatusLayout serviceStatusLayout = rootView.findViewById(id);
      if (serviceStatusLayout == null) {
        break missingId;
      }

      id = R.id.station_image_rv;
      RecyclerView stationImageRv = rootView.findViewById(id);
      if (stationImageRv == null) {
        break missingId;
      }

      id = R.id.station_label_rv;
      DetailPopStationLabelLayout stationLabelRv = rootView.findViewById(id);
      if (stationLabelRv == null) {
        break missingId;
      }

      id = R.id.station_name_distance_layout;
      DetailPopStationNameLayout stationNameDistanceLayout = rootView.findViewById(id);
      if (stationNameDistanceLayout == null) {
        break missingId;
      }

      id = R.id.to_scan;
      TextView toScan = rootView.findViewById(id);
      if (toScan == null) {
        break missingId;
      }

      // The root is cast a second time and passed as rootLayout, and rootView_ fills the public
      // rootView field, so both hold the same view.
      return new LayoutChargeDetailPopBinding((RelativeLayout) rootView, activityLabelRv,
          bottomFunctionLl, detailStationTypeLayout, dialogCloseRl, navDistance, naviEntryLl,
          parkingOccupyLayout, placeHolderWrapper, priceGunLayout, roadBook, roadBookRl,
          roadBookSubtitleTv, roadBookTitleTv, rootView_, serviceStatusLayout, stationImageRv,
          stationLabelRv, stationNameDistanceLayout, toScan);
    }
    // getResourceName yields a name of the form package:id/entry. If to_scan is missing, for
    // example, the message ends in ":id/to_scan", which points straight at the layout entry to
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    // This NullPointerException reports a layout that lacks a required view, not a null argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
