/*
 * Shows a bottom card for one charging station and routes its taps. onCreate finds the views once
 * (initView) and then fills them from the stored station bean (initData). setData stores a new
 * bean, promotion labels and user flag, and refills the card only once the views exist, so it can
 * be called before or after the popup is created. initData picks the header row from the station
 * status and power-limit strategy, passes the bean to each child layout, and binds the navigation
 * and scan clicks, each of which falls back to login when its check fails. Touches are also
 * forwarded to the host activity, and getMaxHeight sizes the card from its laid-out children.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.thanos.cf.RouteUtil;
import com.lxj.xpopup.core.BottomPopupView;
import com.garmetro.charge.R;
import com.garmetro.charge.config.AppConfig;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.model.StationDataBean;
import com.garmetro.charge.nav.Entrance;
import com.garmetro.charge.scan.ScanUtil;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.utils.SmsStartHelper;
import com.garmetro.charge.utils.StaticUtils;
import com.garmetro.charge.widget.adapter.DetailPopStationImageAdapter;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class BottomDetailPopup extends BottomPopupView {

  private LinearLayout mBottomFunctionLL;
  private LinearLayout mNaviEntryLl;
  private RelativeLayout dialogCloseRl;

  private DetailPopStationTypeLayout detailPopStationTypeLayout;

  private DetailPopServiceStatusLayout detailPopServiceStatusLayout;

  private DetailPopStationNameLayout detailPopStationNameLayout;

  private DetailPopStationLabelLayout detailPopStationLabelLayout;

  private DetailPopPriceGunLayout detailPopPriceGunLayout;

  private DetailPopActivityLabelLayout detailPopActivityLabelLayout;

  private DetailPopParkingOccupyLayout detailPopParkingOccupyLayout;

  private RecyclerView stationImageRv;

  private TextView navDistanceTv;

  private LinearLayout placeHolderWrapper;

  private TextView toScanTv;

  private View mRootView;

  /**
   * Last height computed by getMaxHeight; stays 0 until a layout pass has positioned
   * placeHolderWrapper.
   */
  private int mComputeHeight;

  /**
   * Set by initView so that setData knows whether the views can already be filled; before that,
   * data is only stored and onCreate fills it later.
   */
  private boolean isInitView = false;

  private StationDataBean stationDataBean;

  private List<String> promotionLabelList;

  /**
   * Passed unchanged to the label, price and activity layouts.
   */
  private boolean oldUser = true;

  private OnDialogCloseClickListener mOnDialogCloseClickListener;

  public BottomDetailPopup(Context context) {
    super(context);
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    // initView must run first because initData writes to the views it finds. A bean must already
    // have been given through setData, since initData reads it without a null check.
    initView();
    initData();
  }

  public void setData(StationDataBean stationDataBean, List<String> promotionLabelList, boolean oldUser) {
    this.stationDataBean = stationDataBean;
    this.promotionLabelList = promotionLabelList;
    this.oldUser = oldUser;
    if (isInitView) {
      initData();
    }
  }

  private void initView() {
    isInitView = true;

    mRootView = findViewById(R.id.root_view);
    placeHolderWrapper = findViewById(R.id.place_holder_wrapper);
    dialogCloseRl = findViewById(R.id.dialog_close_rl);

    // Tapping anywhere on the card opens the station detail route when logged in, adding an extra
    // query flag for that station kind; otherwise it starts login and does not navigate. The bean
    // is read at click time, so the route reflects the latest setData.
    mRootView.setOnClickListener(view -> {
      if (LoginController.getInstance().isLoginNow()) {
        if (stationDataBean.isXiaojuyouxuanStation()) {
          RouteUtil.jump(getActivity(), AppConfig.STATION_DETAIL + "&id=" + stationDataBean.getFullStationId() + "&isYouxuanStationTag=1");
        } else {
          RouteUtil.jump(getActivity(), AppConfig.STATION_DETAIL + "&id=" + stationDataBean.getFullStationId());
        }
      } else {
        LoginController.getInstance().login(getContext(), null);
      }
    });
    dialogCloseRl.setOnClickListener(view -> {
      if (mOnDialogCloseClickListener != null) {
        mOnDialogCloseClickListener.onDialogCloseClick();
      }
    });

    detailPopStationTypeLayout = findViewById(R.id.detail_station_type_layout);
    detailPopServiceStatusLayout = findViewById(R.id.service_status_layout);
    detailPopStationNameLayout = findViewById(R.id.station_name_distance_layout);
    detailPopStationLabelLayout = findViewById(R.id.station_label_rv);
    detailPopPriceGunLayout = findViewById(R.id.price_gun_layout);
    detailPopActivityLabelLayout = findViewById(R.id.activity_label_rv);
    detailPopParkingOccupyLayout = findViewById(R.id.parking_occupy_layout);

    stationImageRv = findViewById(R.id.station_image_rv);
    navDistanceTv = findViewById(R.id.nav_distance);
    toScanTv = findViewById(R.id.to_scan);

    mBottomFunctionLL = findViewById(R.id.bottom_function_ll);
    mNaviEntryLl = findViewById(R.id.navi_entry_ll);

  }

  /**
   * Public, but it must run only after initView, because every view field it touches is null
   * before that. Each call rebinds the navigation and scan listeners, replacing those of the
   * previous station.
   */
  public void initData() {
    int status = stationDataBean.getDdStatus();
    StationDataBean.PowerLimitStrategy powerLimitStrategy = stationDataBean.getPowerLimitStrategy();
    // A paused station (status 5), or one whose strategy reports an upcoming power limit, shows
    // the service-status row instead of the type row, and the name row loses its top padding. For
    // example, status 2 with a limiting strategy still takes this branch.
    if (status == 5 || (powerLimitStrategy != null && powerLimitStrategy.isWillPowerLimit())) {
      detailPopServiceStatusLayout.setVisibility(View.VISIBLE);
      detailPopStationTypeLayout.setVisibility(View.GONE);
      detailPopServiceStatusLayout.setStatusData(status, powerLimitStrategy);

      // 停运状态 || 即将限电状态
      detailPopStationNameLayout.setTopPaddingStyle(0);
    } else {
      detailPopServiceStatusLayout.setVisibility(View.GONE);

      // Without a status row, only stations of this kind show the type row with its icon; the
      // others get a dp_6 top padding on the name row instead.
      if (stationDataBean.isXiaojuyouxuanStation()) {
        detailPopStationTypeLayout.setVisibility(View.VISIBLE);
        detailPopStationTypeLayout.setIsWeltetorStation(true, getContext().getDrawable(R.drawable.icon_xiaojuyouxuan_pop));

        // 小桔优选充电站
        detailPopStationNameLayout.setTopPaddingStyle(0);
      } else {
        detailPopStationTypeLayout.setIsWeltetorStation(false, null);

        detailPopStationNameLayout.setTopPaddingStyle(getContext().getResources().getDimensionPixelSize(R.dimen.dp_6));
      }
    }

    detailPopStationNameLayout.setStationData(stationDataBean, false);
    detailPopStationNameLayout.setBackgroundColor(getResources().getColor(R.color._ffffff));

    detailPopStationLabelLayout.setStationLabelData(stationDataBean, oldUser, true);

    // Streams need API 24, so on older devices isNewUser stays false. Otherwise it is true when
    // any label name contains either of the two marker substrings.
    boolean isNewUser = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      isNewUser = stationDataBean.getLabelNames().stream().anyMatch(item -> item.contains("新人") || item.contains("首单"));
    }
    detailPopPriceGunLayout.setStationPriceAndGun(stationDataBean, oldUser, isNewUser, true);

    detailPopActivityLabelLayout.setStationActivityLabelData(stationDataBean, promotionLabelList, oldUser, true);

    // A true return from the parking/occupy setter hides the section; a false return shows it and
    // applies its style.
    if (detailPopParkingOccupyLayout.setStationParkingOccupyInfo(stationDataBean.getParkingInfoVO(), stationDataBean.getOccupyInfoVO())) {
      detailPopParkingOccupyLayout.setVisibility(View.GONE);
    } else {
      detailPopParkingOccupyLayout.setVisibility(View.VISIBLE);
      detailPopParkingOccupyLayout.setStyle();
    }

    List<StationDataBean.StationPictures> stationImagesList = stationDataBean.getPictures();
    // The horizontal image strip is shown only for a non-empty picture list; a null or empty list
    // hides it. A fresh layout manager and adapter are set on each call.
    if (stationImagesList != null && stationImagesList.size() > 0) {
      stationImageRv.setVisibility(View.VISIBLE);
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
      linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
      stationImageRv.setLayoutManager(linearLayoutManager);
      DetailPopStationImageAdapter detailPopStationImageAdapter = new DetailPopStationImageAdapter(getActivity(), stationImagesList);
      stationImageRv.setAdapter(detailPopStationImageAdapter);
    } else {
      stationImageRv.setVisibility(View.GONE);
    }

    navDistanceTv.setText(stationDataBean.getDistanceStr());
    // The navigation click is tracked first. It then opens the map entrance with the station
    // address, coordinates and a roadbook flag, where missing home-page tags count as not a
    // roadbook. Without privacy authorization it starts login instead.
    mNaviEntryLl.setOnClickListener(view -> {
      HashMap<String,Object> map = new HashMap<>();
      map.put("station_id", stationDataBean.getFullStationId());
      OmegaUtils.trackEvent("charge_chc_homemapmodule_stationselect_navigationbtn_ck", map);
      boolean isRoadbook = stationDataBean.getHomePageTags() != null && stationDataBean.getHomePageTags().isRoadbook();
      if (PrivacyUtils.isAuthorization()) {
        Entrance.gotoMap(null, stationDataBean.getAddress() , 0.0, 0.0, stationDataBean.getLat(), stationDataBean.getLng(), isRoadbook,
          stationDataBean.getFullStationId(), stationDataBean.getDistance(),  "mapcard");
      } else {
        LoginController.getInstance().login(getContext(), null);
      }
    });

    // Only a paused station (status 5) is closed; a power-limit strategy alone leaves scanning open.
    boolean isClosed = status == 5;
    // The button's look and text follow isClosed. The click listener captures the same value, so a
    // closed station's button stays inert until initData runs again.
    if (isClosed) {
      toScanTv.setBackground(getContext().getDrawable(R.drawable.bg_closed_btn));
      toScanTv.setText("已暂停营业");
    } else {
      toScanTv.setBackground(getContext().getDrawable(R.drawable.bg_finish_btn_gradient));
      toScanTv.setText("扫码充电");
    }
    // Every click is tracked, even on a closed station. When the station is open, an unfinished
    // order shows a toast and stops; a logged-out user is sent to login; otherwise the scanner
    // starts.
    toScanTv.setOnClickListener(view -> {
      HashMap<String,Object> map = new HashMap<>();
      map.put("station_id", stationDataBean.getFullStationId());
      OmegaUtils.trackEvent("charge_chc_homemapmodule_stationselect_scancodebtn_ck", map);
      if (!isClosed) {
        if (StaticUtils.hasUnCompletedOrder) {
          Toast.makeText(getContext(), getResources().getText(R.string.uncompleted_order_tips), Toast.LENGTH_SHORT).show();
        } else {
          if (LoginController.getInstance().isLoginNow()) {
            ScanUtil.startScan(getActivity(), result -> {
              // The raw scan result is stored before encoding, so SmsStartHelper receives the
              // unencoded text.
              SmsStartHelper.setScanResult(result);
              try {
                // Form-encodes the result so it can be used as a query value; for example, "a b&c"
                // becomes "a+b%26c". If encoding throws, the raw text is appended unchanged.
                result = URLEncoder.encode(result, "UTF-8");
              } catch (Exception e) {
                e.printStackTrace();
              }
              RouteUtil.jump(getContext(), AppConfig.CODE_SCAN + "&scanResult=" + result);
            });
          } else {
            LoginController.getInstance().login(getContext(), null);
          }
        }
      }
    });

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Down, move, up and cancel also reach the popup's own handling. Every event, whatever its
    // action, is then dispatched to the host activity and reported as consumed, so the activity's
    // views also see the gesture.
    int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN
      || action == MotionEvent.ACTION_MOVE
      || action == MotionEvent.ACTION_UP
      || action == MotionEvent.ACTION_CANCEL) {
      super.onTouchEvent(event);
    }
    getActivity().dispatchTouchEvent(event);
    return true;
  }

  @Override
  protected int getMaxHeight() {
    // Before layout, the wrapper is null or still at y 0, so the library default is used. After
    // layout, the height spans from the wrapper's top to the bottom of the function bar; for
    // example, bottom 1200 px and y 400 px give 800 px, which is kept for getComputeHeight.
    if (placeHolderWrapper != null && placeHolderWrapper.getY() != 0) {
      mComputeHeight = (int) (mBottomFunctionLL.getBottom() - placeHolderWrapper.getY());
      return mComputeHeight;
    } else {
      return super.getMaxHeight();
    }
  }

  @Override
  protected int getImplLayoutId() {
    return R.layout.layout_charge_detail_pop;
  }

  public void setOnDialogCloseClickListener(OnDialogCloseClickListener onDialogCloseClickListener) {
    mOnDialogCloseClickListener = onDialogCloseClickListener;
  }

  /**
   * Returns 0 until getMaxHeight has computed a height from laid-out views.
   */
  public int getComputeHeight() {
    return mComputeHeight;
  }

  public interface OnDialogCloseClickListener {
    void onDialogCloseClick();
  }

}
