/*
 * Looks up the views of the fragment_home layout by id and holds them in final fields, so callers
 * get typed references without searching the tree again. Either inflate overload inflates the
 * layout and hands its root to bind. bind checks each required id in a fixed order, then passes
 * every view, plus two nested bindings built from included views, to the private constructor. A
 * binding is created only once all lookups succeed; otherwise bind throws and names the first
 * missing id. Fields are set once and never change, so each instance stays tied to the one view
 * tree it was bound to.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.didi.common.map.MapView;
import com.garmetro.charge.R;
import com.garmetro.charge.utils.VerticalTextview;
import com.garmetro.charge.widget.ChargeHomeUpperLayout;
import com.garmetro.charge.widget.FloatLoginTipsLayout;
import com.garmetro.charge.widget.FloatOrderStatusLayout;
import com.garmetro.charge.widget.TopFilterLayout;
import com.youth.banner.Banner;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot, while every other
 * view is exposed as a public final field.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot; bind casts the given view to RelativeLayout,
   * so the layout's top-level element must be one or binding fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final LinearLayoutCompat bottomSheet;

  @NonNull
  public final ChargeHomeUpperLayout chargeHomeUpperLayout;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FloatLoginTipsLayout floatLoginTipsLayout;

  @NonNull
  public final FloatOrderStatusLayout floatOrderStatusLayout;

  /**
   * Same type as floatOrderStatusLayout but looked up under its own id,
   * float_order_status_pack_layout, so the two fields hold different views.
   */
  @NonNull
  public final FloatOrderStatusLayout floatOrderStatusPackLayout;

  /**
   * A nested binding rather than a view: bind finds the included view under R.id.il_title and
   * wraps it, so that layout's children are reached through this field.
   */
  @NonNull
  public final RechargeTitleBinding ilTitle;

  @NonNull
  public final RelativeLayout ivBannerClose;

  @NonNull
  public final AppCompatImageView ivSearchs;

  @NonNull
  public final LinearLayout lineListTop;

  @NonNull
  public final ConstraintLayout lineTop;

  @NonNull
  public final RelativeLayout llSearchs;

  @NonNull
  public final ImageView locationIv;

  @NonNull
  public final ConstraintLayout mainPage;

  @NonNull
  public final MapView mapView;

  /**
   * Also a nested binding for an included layout, built from the view found under
   * R.id.newuser_box.
   */
  @NonNull
  public final NewuserboxBanBinding newuserBox;

  @NonNull
  public final RelativeLayout rlBanner;

  @NonNull
  public final ImageView searchCloses;

  @NonNull
  public final LinearLayout serachList;

  @NonNull
  public final ImageView toastGif;

  @NonNull
  public final LinearLayout toastLin;

  @NonNull
  public final TextView toastTv;

  @NonNull
  public final ImageView topDragIv;

  @NonNull
  public final RelativeLayout topDragRl;

  @NonNull
  public final TopFilterLayout topFilterLayout;

  /**
   * Looked up under top_filter_layout_list, a different id from topFilterLayout, although both
   * share a type.
   */
  @NonNull
  public final TopFilterLayout topFilterLayoutList;

  @NonNull
  public final TextView tvSearchHints;

  @NonNull
  public final VerticalTextview tvSearchs;

  /**
   * Private, so instances come only from bind, after every reference has been checked for null;
   * several parameters share a type, so a swapped argument in bind would still compile and
   * silently mix up fields.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull Banner banner,
      @NonNull LinearLayoutCompat bottomSheet,
      @NonNull ChargeHomeUpperLayout chargeHomeUpperLayout, @NonNull CoordinatorLayout coordinator,
      @NonNull FloatLoginTipsLayout floatLoginTipsLayout,
      @NonNull FloatOrderStatusLayout floatOrderStatusLayout,
      @NonNull FloatOrderStatusLayout floatOrderStatusPackLayout, @NonNull RechargeTitleBinding ilTitle,
      @NonNull RelativeLayout ivBannerClose, @NonNull AppCompatImageView ivSearchs,
      @NonNull LinearLayout lineListTop, @NonNull ConstraintLayout lineTop,
      @NonNull RelativeLayout llSearchs, @NonNull ImageView locationIv,
      @NonNull ConstraintLayout mainPage, @NonNull MapView mapView,
      @NonNull NewuserboxBanBinding newuserBox, @NonNull RelativeLayout rlBanner,
      @NonNull ImageView searchCloses, @NonNull LinearLayout serachList, @NonNull ImageView toastGif,
      @NonNull LinearLayout toastLin, @NonNull TextView toastTv, @NonNull ImageView topDragIv,
      @NonNull RelativeLayout topDragRl, @NonNull TopFilterLayout topFilterLayout,
      @NonNull TopFilterLayout topFilterLayoutList, @NonNull TextView tvSearchHints,
      @NonNull VerticalTextview tvSearchs) {
    this.rootView = rootView;
    this.banner = banner;
    this.bottomSheet = bottomSheet;
    this.chargeHomeUpperLayout = chargeHomeUpperLayout;
    this.coordinator = coordinator;
    this.floatLoginTipsLayout = floatLoginTipsLayout;
    this.floatOrderStatusLayout = floatOrderStatusLayout;
    this.floatOrderStatusPackLayout = floatOrderStatusPackLayout;
    this.ilTitle = ilTitle;
    this.ivBannerClose = ivBannerClose;
    this.ivSearchs = ivSearchs;
    this.lineListTop = lineListTop;
    this.lineTop = lineTop;
    this.llSearchs = llSearchs;
    this.locationIv = locationIv;
    this.mainPage = mainPage;
    this.mapView = mapView;
    this.newuserBox = newuserBox;
    this.rlBanner = rlBanner;
    this.searchCloses = searchCloses;
    this.serachList = serachList;
    this.toastGif = toastGif;
    this.toastLin = toastLin;
    this.toastTv = toastTv;
    this.topDragIv = topDragIv;
    this.topDragRl = topDragRl;
    this.topFilterLayout = topFilterLayout;
    this.topFilterLayoutList = topFilterLayoutList;
    this.tvSearchHints = tvSearchHints;
    this.tvSearchs = tvSearchs;
  }

  /**
   * Returns the same view that was passed to bind, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no container to build layout params from, so the root's
   * layout_ attributes from XML are not applied and the result is attached nowhere.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build matching layout params; attach is always
    // false here, and any attaching is left to the step below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching through addView means parent must be non-null whenever attachToParent is true, or
    // this call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also bind a tree inflated elsewhere, as long as it holds every id below; findViewById
   * searches the root and all its descendants, so the views need not be direct children.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id is stored before its lookup, so a break skips the return and falls through to the
    // throw with id still naming that view; with banner found but bottom_sheet absent, id is
    // R.id.bottom_sheet when the block is left.
    missingId: {
      id = R.id.banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      LinearLayoutCompat bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.charge_home_upper_layout;
      ChargeHomeUpperLayout chargeHomeUpperLayout = rootView.findViewById(id);
      if (chargeHomeUpperLayout == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.float_login_tips_layout;
      FloatLoginTipsLayout floatLoginTipsLayout = rootView.findViewById(id);
      if (floatLoginTipsLayout == null) {
        break missingId;
      }

      id = R.id.float_order_status_layout;
      FloatOrderStatusLayout floatOrderStatusLayout = rootView.findViewById(id);
      if (floatOrderStatusLayout == null) {
        break missingId;
      }

      id = R.id.float_order_status_pack_layout;
      FloatOrderStatusLayout floatOrderStatusPackLayout = rootView.findViewById(id);
      if (floatOrderStatusPackLayout == null) {
        break missingId;
      }

      id = R.id.il_title;
      // Found as a plain View because it is the root of an included layout; only its presence is
      // checked here, and the nested bind below wraps it.
      View ilTitle = rootView.findViewById(id);
      if (ilTitle == null) {
        break missingId;
      }
      RechargeTitleBinding binding_ilTitle = RechargeTitleBinding.bind(ilTitle);

      id = R.id.iv_banner_close;
      RelativeLayout ivBannerClose = rootView.findViewById(id);
      if (ivBannerClose == null) {
        break missingId;
      }

      id = R.id.iv_searchs;
      AppCompatImageView ivSearchs = rootView.findViewById(id);
      if (ivSearchs == null) {
        break missingId;
      }

      id = R.id.line_list_top;
      LinearLayout lineListTop = rootView.findViewById(id);
      if (lineListTop == null) {
        break missingId;
      }

      id = R.id.line_top;
      ConstraintLayout lineTop = rootView.findViewById(id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.ll_searchs;
      RelativeLayout llSearchs = rootView.findViewById(id);
      if (llSearchs == null) {
        break missingId;
      }

      id = R.id.location_iv;
      ImageView locationIv = rootView.findViewById(id);
      if (locationIv == null) {
        break missingId;
      }

      id = R.id.main_page;
      ConstraintLayout mainPage = rootView.findViewById(id);
      if (mainPage == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.newuser_box;
      View newuserBox = rootView.findViewById(id);
      if (newuserBox == null) {
        break missingId;
      }
      // Same pattern as il_title: only the included root is null-checked here before it is
      // wrapped.
      NewuserboxBanBinding binding_newuserBox = NewuserboxBanBinding.bind(newuserBox);

      id = R.id.rl_banner;
      RelativeLayout rlBanner = rootView.findViewById(id);
      if (rlBanner == null) {
        break missingId;
      }

      id = R.id.search_closes;
      ImageView searchCloses = rootView.findViewById(id);
      if (searchCloses == null) {
        break missingId;
      }

      id = R.id.serach_list;
      LinearLayout serachList = rootView.findViewById(id);
      if (serachList == null) {
        break missingId;
      }

      id = R.id.toast_gif;
      ImageView toastGif = rootView.findViewById(id);
      if (toastGif == null) {
        break missingId;
      }

      id = R.id.toast_lin;
      LinearLayout toastLin = rootView.findViewById(id);
      if (toastLin == null) {
        break missingId;
      }

      id = R.id.toast_tv;
      TextView toastTv = rootView.findViewById(id);
      if (toastTv == null) {
        break missingId;
      }

      id = R.id.top_drag_iv;
      ImageView topDragIv = rootView.findViewById(id);
      if (topDragIv == null) {
        break missingId;
      }

      id = R.id.top_drag_rl;
      RelativeLayout topDragRl = rootView.findViewById(id);
      if (topDragRl == null) {
        break missingId;
      }

      id = R.id.top_filter_layout;
      TopFilterLayout topFilterLayout = rootView.findViewById(id);
      if (topFilterLayout == null) {
        break missingId;
      }

      id = R.id.top_filter_layout_list;
      TopFilterLayout topFilterLayoutList = rootView.findViewById(id);
      if (topFilterLayoutList == null) {
        break missingId;
      }

      id = R.id.tv_search_hints;
      TextView tvSearchHints = rootView.findViewById(id);
      if (tvSearchHints == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means every listed id was found.
      id = R.id.tv_searchs;
      VerticalTextview tvSearchs = rootView.findViewById(id);
      if (tvSearchs == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, with the two nested bindings in place
      // of the raw included views.
      return new FragmentHomeBinding((RelativeLayout) rootView, banner, bottomSheet,
          chargeHomeUpperLayout, coordinator, floatLoginTipsLayout, floatOrderStatusLayout,
          floatOrderStatusPackLayout, binding_ilTitle, ivBannerClose, ivSearchs, lineListTop,
          lineTop, llSearchs, locationIv, mainPage, mapView, binding_newuserBox, rlBanner,
          searchCloses, serachList, toastGif, toastLin, toastTv, topDragIv, topDragRl,
          topFilterLayout, topFilterLayoutList, tvSearchHints, tvSearchs);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message shows the id as written in the layout, for example ending in id/bottom_sheet.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a partly bound object; this path
    // never returns normally.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
