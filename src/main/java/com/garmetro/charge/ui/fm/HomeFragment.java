/*
 * onViewCreated wires the map, the presenter and the listeners, then fires independent network
 * requests whose callbacks each update one area of the binding. The station list flows from a
 * sticky EventBus location event into HomeUpperPresenter, which calls back the IHomeUpperLayout
 * setters for the list and filter rows and the response listener that redraws the markers. The
 * presenter must exist before registering for events, because a sticky event is delivered during
 * registration and every public entry point returns early while mPresenter is null. The static
 * nested classes keep a HomeFragment reference and write straight into its mBinding from timer
 * ticks and request replies.
 */
package com.garmetro.charge.ui.fm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.garmetro.charge.api.task.BannerTask;
import com.garmetro.charge.api.task.CheckNewUserTask;
import com.garmetro.charge.api.task.GetGrabResTask;
import com.garmetro.charge.api.task.NewUserBoxTask;
import com.garmetro.charge.api.task.PreWordTask;
import com.garmetro.charge.api.task.RedPacketResourceTask;
import com.garmetro.charge.api.task.UserStepOrderReversalTask;
import com.garmetro.charge.R;
import com.garmetro.charge.databinding.FragmentHomeBinding;
import com.garmetro.charge.interfaces.IHomeUpperLayout;
import com.garmetro.charge.location.CFLocationListener;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.model.BannerBean;
import com.garmetro.charge.model.BoxRedPacketBean;
import com.garmetro.charge.model.CityBean;
import com.garmetro.charge.model.ListResourceBean;
import com.garmetro.charge.model.NewUserBoxBean;
import com.garmetro.charge.model.PreWordsBean;
import com.garmetro.charge.model.SortTypeBean;
import com.garmetro.charge.model.StationDataBean;
import com.garmetro.charge.model.StationFilterBean;
import com.garmetro.charge.model.StationResponseBean;
import com.garmetro.charge.presenters.HomeUpperPresenter;
import com.garmetro.charge.ui.view.ReChargeView;
import com.garmetro.charge.utils.EventBusUtils;
import com.garmetro.charge.utils.EventMessage;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.utils.PromotionLabelManager;
import com.garmetro.charge.widget.BottomDetailPopup;
import com.garmetro.charge.widget.OilBottomBar;
import com.garmetro.charge.widget.PopupController;
import com.garmetro.charge.widget.adapter.BoxStairAdapter;
import com.lxj.xpopup.XPopup;
import com.weldavel.biz_core.network.compatible.AbsProCallback;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The home tab: the map with a marker per station and the station list under it (both filled by
 * HomeUpperPresenter), the filter and sort rows, the search words, the banner, the running-order
 * float, the login tips and, for a new user, the new-user box and popup. Tapping a marker opens
 * the station's detail sheet.
 */
public class HomeFragment extends Fragment implements IHomeUpperLayout {

    /** Zoom of the map around the user. */
    private static final float DEFAULT_ZOOM = 13f;

    /**
     * Set in onCreateView; package-private so the nested static callbacks can reach the views
     * through their fragment reference.
     */
    FragmentHomeBinding mBinding;
    /**
     * Null until onViewCreated; autoRefresh, repositioning, refreshData, loginAgain and
     * onReceiveEvent do nothing while it is null.
     */
    private HomeUpperPresenter mPresenter;
    /**
     * Taken from the map view after its onCreate; every marker on it carries its StationDataBean
     * as tag.
     */
    private DidiMap mMap;
    /**
     * Created on the first marker tap and reused for later taps.
     */
    private BottomDetailPopup mDetailPopup;
    /**
     * At most one timer runs: the old one is cancelled before a new one starts and again in
     * onDestroyView.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Kept so a later stair reply updates the same adapter instead of replacing it.
     */
    private BoxStairAdapter mStairAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        mBinding = FragmentHomeBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map view needs onCreate before getMap; onResume, onPause and onDestroyView forward
        // the rest of the lifecycle.
        mBinding.mapView.onCreate(savedInstanceState);
        mMap = mBinding.mapView.getMap();
        mMap.setOnMarkerClickListener(this::onMarkerClick);
        // Centers on whatever coordinates CFLocationManager holds now, before any location event
        // has arrived.
        moveToUser();

        mPresenter = new HomeUpperPresenter(this);
        // A failed list request calls showStationMarkers(null), which clears all markers rather
        // than leaving stale ones.
        mPresenter.setOnStationListDataResponseListener(new HomeUpperPresenter.OnStationListDataResponseListener() {
            @Override
            public void onSuccess(StationResponseBean stationResponseBean) {
                showStationMarkers(stationResponseBean);
            }

            @Override
            public void onError(String msg, int netCode) {
                showStationMarkers(null);
            }
        });
        // Both filter rows share one handler, and every setter below feeds both rows the same
        // data, so they stay in step.
        mBinding.topFilterLayout.setOnFilterLabelChangedListener(this::onFilterLabelChanged);
        mBinding.topFilterLayoutList.setOnFilterLabelChangedListener(this::onFilterLabelChanged);
        mBinding.chargeHomeUpperLayout.getBtRefresh().setOnClickListener(v -> refreshData());
        mBinding.locationIv.setOnClickListener(v -> repositioning());
        mBinding.floatLoginTipsLayout.setOnClickListener(v -> LoginController.getInstance().login(getContext(), null));
        mBinding.ivBannerClose.setOnClickListener(v -> showBannerAndCloseIcon("banner", false));
        mBinding.newuserBox.recyclerStairRules.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        mBinding.tvSearchs.setText(14, 0, Color.GRAY);
        // Each search word stays 3000 ms and animates for 300 ms; scrolling only starts once
        // fetchPreWords has words.
        mBinding.tvSearchs.setTextStillTime(3000);
        mBinding.tvSearchs.setAnimTime(300);

        // Both closable areas start hidden and appear only when their data arrives.
        showBannerAndCloseIcon("banner", false);
        showBannerAndCloseIcon("newuserboxCon", false);
        refreshLoginTips();
        // the list waits for the main screen's location (a sticky event: one posted before this
        // page comes at once)
        EventBusUtils.register(this);
        // Four independent requests; their replies may come in any order and each touches only its
        // own views.
        fetchPreWords();
        fetchBanner();
        checkNewUser();
        // Calls into mPresenter, so it must run after the presenter is built above.
        refreshOrderStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBinding.mapView.onResume();
    }

    @Override
    public void onPause() {
        mBinding.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops events from reaching a view being torn down; cancelling the
        // timer stops onTick and onFinish from writing to these views afterwards.
        EventBusUtils.unregister(this);
        mBinding.tvSearchs.stopAutoScroll();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mBinding.mapView.onDestroy();
        super.onDestroyView();
    }

    /** Tapping the home tab again: reloads the list quietly, keeping it on a failure. */
    public void autoRefresh() {
        if (mPresenter == null) {
            return;
        }
        // The flag is set before the reload starts so that this reload runs in the quiet mode.
        mPresenter.setAutoRefresh(true);
        mPresenter.onLocationComplete();
    }

    /** Double tap on the home tab: back to the user's position and its stations. */
    public void repositioning() {
        if (mPresenter == null) {
            return;
        }
        moveToUser();
        // The searched place is cleared first, so the search below uses the user's own coordinates
        // and an empty word.
        mPresenter.clearSearchLocation();
        mPresenter.triggerSearchLocationActionAndPreWords(CFLocationManager.getInstance().getLatitude(),
                CFLocationManager.getInstance().getLongitude(), "");
    }

    /** Reloads the list, the order float and the new-user offer. */
    public void refreshData() {
        if (mPresenter == null) {
            return;
        }
        // The tips are refreshed before the reload so they match the current login state at once.
        refreshLoginTips();
        mPresenter.onLocationComplete();
        refreshOrderStatus();
        checkNewUser();
    }

    /** After a login or a logout: the tips, the list with this user's filters, and the offers for this user. */
    public void loginAgain() {
        if (mPresenter == null) {
            return;
        }
        refreshLoginTips();
        mPresenter.onLoginComplete();
        checkNewUser();
        refreshOrderStatus();
    }

    /**
     * The main screen's location state: 1000 a location is set, 1002 the permission is held (the
     * page asks for the location itself); 1005 the user signed out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(EventMessage event) {
        // Because the event is sticky, the last one is delivered again each time a recreated view
        // registers, reloading the list.
        if (mPresenter == null) {
            return;
        }
        if (event.getCode() == 1000) {
            moveToUser();
            mPresenter.onLocationComplete();
        } else if (event.getCode() == 1002) {
            // The page requests a location itself; on failure the list still loads with the
            // manager's current coordinates, but the camera does not move.
            CFLocationManager.getInstance().requestLocation(false, new CFLocationListener() {
                @Override
                public void onLocationSuccess(CityBean cityBean) {
                    moveToUser();
                    mPresenter.onLocationComplete();
                }

                @Override
                public void onLocationError() {
                    mPresenter.onLocationComplete();
                }
            });
        } else if (event.getCode() == 1005) {
            // Sign-out takes the same path as a login change.
            loginAgain();
        }
    }

    /**
     * Shows or hides a closable area of the page: "banner" (the banner with its close icon) or
     * "newuserboxCon" (the new-user box).
     */
    void showBannerAndCloseIcon(String area, boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        // Any string other than "newuserboxCon" falls into the banner branch, e.g. "foo" shows or
        // hides the banner.
        if ("newuserboxCon".equals(area)) {
            mBinding.newuserBox.newuserboxCon.setVisibility(visibility);
        } else {
            mBinding.rlBanner.setVisibility(visibility);
            mBinding.banner.setVisibility(visibility);
            mBinding.ivBannerClose.setVisibility(visibility);
        }
    }

    // ---- IHomeUpperLayout

    @Override
    public void setStationListData(StationResponseBean stationResponseBean, ListResourceBean.ResourcesDTO resourcesDTO) {
        mBinding.chargeHomeUpperLayout.setStationListData(stationResponseBean, resourcesDTO);
    }

    @Override
    public void showLoading() {
        mBinding.toastTv.setText("正在加载附近的充电站");
        mBinding.toastLin.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mBinding.toastLin.setVisibility(View.GONE);
    }

    @Override
    public void setTopFilterVisible(boolean visible) {
        // Both filter rows show or hide together.
        int visibility = visible ? View.VISIBLE : View.GONE;
        mBinding.topFilterLayout.setVisibility(visibility);
        mBinding.topFilterLayoutList.setVisibility(visibility);
    }

    @Override
    public void setBigFilterLabels(List<StationFilterBean.FilterLabelDTO> bigFilterLabels) {
        mBinding.topFilterLayout.setBigFilterLabelData(bigFilterLabels);
        mBinding.topFilterLayoutList.setBigFilterLabelData(bigFilterLabels);
    }

    @Override
    public void setSmallFilterLabels(List<StationFilterBean.FilterLabelDTO> smallFilterLabels) {
        mBinding.topFilterLayout.setSmallFilterLabelData(smallFilterLabels);
        mBinding.topFilterLayoutList.setSmallFilterLabelData(smallFilterLabels);
    }

    @Override
    public void setPopFilterLabels(List<StationFilterBean.FilterComponentDTO> popFilterLabels) {
        mBinding.topFilterLayout.setPopFilterLabelData(popFilterLabels);
        mBinding.topFilterLayoutList.setPopFilterLabelData(popFilterLabels);
    }

    @Override
    public void setSortLabels(List<SortTypeBean.SortTypesDTO> sortTypes) {
        mBinding.topFilterLayout.setSortTypeData(sortTypes);
        mBinding.topFilterLayoutList.setSortTypeData(sortTypes);
    }

    // ---- map

    private void moveToUser() {
        LatLng user = new LatLng(CFLocationManager.getInstance().getLatitude(), CFLocationManager.getInstance().getLongitude());
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(user, DEFAULT_ZOOM));
    }

    /** One marker a listed station: its gun counts and price drawn by ReChargeView. */
    private void showStationMarkers(StationResponseBean response) {
        // Every marker is removed before redrawing, so a null or empty response leaves the map
        // blank.
        mMap.clear();
        if (response == null || response.getComponents() == null || response.getComponents().isEmpty()
                || response.getComponents().get(0).getData() == null) {
            return;
        }
        // Only the first component's data becomes markers.
        for (StationDataBean station : response.getComponents().get(0).getData()) {
            // Stations without a full id are skipped; that id keys the promotion lookup on tap.
            if (station.getFullStationId() == null) {
                continue;
            }
            Marker marker = mMap.addMarker(new MarkerOptions(new LatLng(station.getLat(), station.getLng()))
                    .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap(station))));
            // The tag links the marker back to its station for onMarkerClick.
            marker.setTag(station);
        }
    }

    private Bitmap markerBitmap(StationDataBean station) {
        // A fresh off-screen view is built for each marker and rendered into a bitmap.
        ReChargeView view = new ReChargeView(getContext());
        view.setMakerData(false, station.getFastChargeNum(), station.getFastChargeIdleNum(),
                station.getSlowChargeNum(), station.getSlowChargeIdleNum(), false, false,
                String.valueOf(station.getTotalSalePrice()));
        // UNSPECIFIED lets the view take its natural size, and layout fixes its bounds so draw
        // paints at that size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Math.max(1, ...) keeps a view measured at zero from reaching createBitmap with a zero
        // width or height, which throws.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private boolean onMarkerClick(Marker marker) {
        // Markers without a station tag, or taps while detached from an activity, are left
        // unhandled by returning false.
        if (!(marker.getTag() instanceof StationDataBean) || getActivity() == null) {
            return false;
        }
        StationDataBean station = (StationDataBean) marker.getTag();
        if (mDetailPopup == null) {
            mDetailPopup = new BottomDetailPopup(getActivity());
            // The close action only dismisses the popup; the instance is kept for the next tap.
            mDetailPopup.setOnDialogCloseClickListener(() -> mDetailPopup.dismiss());
        }
        // Data is replaced on every tap, including while the sheet is already showing.
        mDetailPopup.setData(station, PromotionLabelManager.getPromotionLabelList().get(station.getFullStationId()),
                mBinding.chargeHomeUpperLayout.isOldUser());
        // An open sheet only gets its new data, so a second popup is never stacked.
        if (!mDetailPopup.isShow()) {
            new XPopup.Builder(getActivity())
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(true)
                    .asCustom(mDetailPopup)
                    .show();
        }
        // Centers on the tapped marker; returning true marks the tap as handled here.
        mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        return true;
    }

    private void onFilterLabelChanged(Set<String> smallFilterLabelList, Set<String> popFilterLabelList,
                                      int stationTypeIndex, int sortTypeIndex) {
        // The four filter values go to the presenter unchanged.
        mPresenter.triggerFilterLabelChanged(smallFilterLabelList, popFilterLabelList, stationTypeIndex, sortTypeIndex);
    }

    // ---- search words, banner, order float, login tips

    private void fetchPreWords() {
        new PreWordTask(new AbsProCallback<List<PreWordsBean>>() {
            @Override
            public void onSuccess(List<PreWordsBean> words) {
                // With no words the static hint stays visible and nothing scrolls.
                if (mBinding == null || words == null || words.isEmpty()) {
                    return;
                }
                ArrayList<String> list = new ArrayList<>();
                for (PreWordsBean word : words) {
                    list.add(word.getWord());
                }
                // The hint is hidden only once real words are in place; the same list is passed
                // for both arguments.
                mBinding.tvSearchHints.setVisibility(View.GONE);
                mBinding.tvSearchs.setTextList(list, list);
                mBinding.tvSearchs.startAutoScroll();
            }
        }).exe();
    }

    private void fetchBanner() {
        new BannerTask(new AbsProCallback<BannerBean>() {
            @Override
            public void onSuccess(BannerBean bannerBean) {
                // An empty reply leaves the banner hidden as set in onViewCreated.
                if (mBinding == null || bannerBean == null || bannerBean.getResources() == null
                        || bannerBean.getResources().isEmpty()) {
                    return;
                }
                List<BannerBean.ResourcesDTO.MaterialDTO> materials = new ArrayList<>();
                for (BannerBean.ResourcesDTO resource : bannerBean.getResources()) {
                    // Resources without a material or image URL are dropped; if none remain the
                    // banner stays hidden.
                    if (resource.getMaterial() != null && !TextUtils.isEmpty(resource.getMaterial().getImg())) {
                        materials.add(resource.getMaterial());
                    }
                }
                if (materials.isEmpty()) {
                    return;
                }
                mBinding.banner.setAdapter(new BannerImageAdapter<BannerBean.ResourcesDTO.MaterialDTO>(materials) {
                    @Override
                    public void onBindView(BannerImageHolder holder, BannerBean.ResourcesDTO.MaterialDTO data, int position, int size) {
                        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(holder.itemView).load(data.getImg()).into(holder.imageView);
                    }
                });
                // The banner is shown only after its adapter is set.
                showBannerAndCloseIcon("banner", true);
            }
        }).exe();
    }

    private void refreshOrderStatus() {
        // setOrderData reports whether there is anything to show, and the float is visible only
        // then.
        mPresenter.refreshChargeAndOccupyOrderStatus((order, occupy) -> {
            if (mBinding == null) {
                return;
            }
            boolean shown = mBinding.floatOrderStatusLayout.setOrderData(order, occupy, false);
            mBinding.floatOrderStatusLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
        });
    }

    private void refreshLoginTips() {
        // The login tips show only while no user is logged in.
        mBinding.floatLoginTipsLayout.setVisibility(LoginController.getInstance().isLoginNow() ? View.GONE : View.VISIBLE);
    }

    // ---- new user

    /** The new-user box and popup show only while the server counts the user as new. */
    private void checkNewUser() {
        new CheckNewUserTask(new AbsProCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (mBinding == null) {
                    return;
                }
                // Stays false on malformed JSON or a missing data object, so such replies hide the
                // box; e.g. {"data":{"newUser":true}} counts as new.
                boolean newUser = false;
                try {
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    newUser = data != null && data.optBoolean("newUser");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (newUser) {
                    // Two separate requests: the box with its countdown, and the popup resource
                    // handled by NewUserResourceCallback.
                    fetchNewUserBox();
                    new RedPacketResourceTask(new NewUserResourceCallback(HomeFragment.this)).exe();
                } else {
                    showBannerAndCloseIcon("newuserboxCon", false);
                }
            }
        }).exe();
    }

    private void fetchNewUserBox() {
        new NewUserBoxTask(new AbsProCallback<NewUserBoxBean>() {
            @Override
            public void onSuccess(NewUserBoxBean boxBean) {
                // Any missing piece hides the box instead of showing a partial one.
                if (mBinding == null || boxBean == null || boxBean.getResources() == null || boxBean.getResources().isEmpty()
                        || boxBean.getResources().get(0).getMaterial() == null) {
                    showBannerAndCloseIcon("newuserboxCon", false);
                    return;
                }
                NewUserBoxBean.ResourcesDTO.MaterialDTO material = boxBean.getResources().get(0).getMaterial();
                // boxEndTime is compared with System.currentTimeMillis(); an end 90 s away gives
                // 90000 ms, while zero or less means the offer has ended and the box is hidden.
                long remaining = material.getBoxEndTime() - System.currentTimeMillis();
                if (remaining <= 0) {
                    showBannerAndCloseIcon("newuserboxCon", false);
                    return;
                }
                if (!TextUtils.isEmpty(material.getBoxBg())) {
                    // With no background URL the box keeps its layout background.
                    Glide.with(HomeFragment.this).load(material.getBoxBg()).into(new NewUserBoxBackgroundTarget(HomeFragment.this));
                }
                // checkNewUser runs again from refreshData and loginAgain, so the old timer is
                // cancelled to avoid two timers writing the same views.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // A 1000 ms interval updates the countdown once a second until the offer's end.
                mCountDownTimer = new NewUserCountDownTimer(HomeFragment.this, remaining, 1000L);
                mCountDownTimer.start();
                // The stair rules are fetched with this material's activity id.
                fetchStairs(material);
                showBannerAndCloseIcon("newuserboxCon", true);
            }
        }).exe();
    }

    private void fetchStairs(NewUserBoxBean.ResourcesDTO.MaterialDTO material) {
        new UserStepOrderReversalTask(material.getBoxActivityId(), new AbsProCallback<BoxRedPacketBean>() {
            @Override
            public void onSuccess(BoxRedPacketBean packet) {
                if (mBinding == null || packet == null || packet.getInfo() == null || packet.getInfo().getStairRules() == null) {
                    return;
                }
                List<BoxRedPacketBean.InfoDTO.StairRule> rules = packet.getInfo().getStairRules();
                // A new adapter is made when there is none or the recycler holds another;
                // otherwise the existing one gets the new rules and material.
                if (mStairAdapter == null || mBinding.newuserBox.recyclerStairRules.getAdapter() != mStairAdapter) {
                    mStairAdapter = new BoxStairAdapter(getContext(), rules, material,
                            msg -> Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show());
                    mBinding.newuserBox.recyclerStairRules.setAdapter(mStairAdapter);
                } else {
                    mStairAdapter.setStairAndMaterial(rules, material);
                }
            }
        }).exe();
    }

    /**
     * Glide target that paints the new-user box background with the loaded image.
     */
    static class NewUserBoxBackgroundTarget extends CustomTarget<Drawable> {
        /**
         * Fragment whose binding receives the background.
         */
        final HomeFragment homeFragment;

        @Override
        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
            // Applies the loaded image as the box background.
            this.homeFragment.mBinding.newuserBox.newuserboxCon.setBackground(drawable);
        }

        @Override
        public void onLoadCleared(Drawable drawable) {
            // Called when the request is cleared, so the box falls back to its bundled background
            // instead of keeping a recycled drawable.
            this.homeFragment.mBinding.newuserBox.newuserboxCon.setBackgroundResource(R.drawable.user_box_bg);
        }

        NewUserBoxBackgroundTarget(HomeFragment fragment) {
            this.homeFragment = fragment;
        }
    }

    /**
     * Countdown for the new-user offer; each tick splits the remaining milliseconds into days, hours,
     * minutes and seconds.
     */
    static class NewUserCountDownTimer extends CountDownTimer {
        /**
         * Fragment whose countdown fields and box this timer updates.
         */
        final HomeFragment homeFragment;

        public void onTick(long millisUntilFinished) {
            // Example: 90061000 ms gives 1 day, 01 h, 01 min, 01 s (86400000 ms per day, 3600000 per
            // hour, 60000 per minute).
            this.homeFragment.mBinding.newuserBox.txtCountdownDays.setText(((int) (millisUntilFinished / 86400000L)) + "天");
            // Each lower field takes the remainder below the next larger unit, then pads to two
            // digits; only days are left unpadded.
            this.homeFragment.mBinding.newuserBox.txtCountdownHours.setText(String.format("%02d", new Object[]{Integer.valueOf((int) ((millisUntilFinished % 86400000L) / 3600000L))}));
            this.homeFragment.mBinding.newuserBox.txtCountdownMinutes.setText(String.format("%02d", new Object[]{Integer.valueOf((int) ((millisUntilFinished % 3600000) / 60000))}));
            this.homeFragment.mBinding.newuserBox.txtCountdownSecond.setText(String.format("%02d", new Object[]{Integer.valueOf((int) ((millisUntilFinished % 60000) / 1000))}));
        }

        public void onFinish() {
            // On expiry, posts a sticky event hiding the badge at bottom-bar index 1, so screens that
            // subscribe later still see it, then hides the new-user box.
            EventMessage eventMessage = new EventMessage<>(1006, null);
            // The badge data rides in the event: index 1, hidden, with R.raw.preferential as its
            // animation.
            OilBottomBar.barBadge badge = new OilBottomBar.barBadge();
            badge.setIndex(1);
            badge.setShow(false);
            badge.setLottieResId(R.raw.preferential);
            eventMessage.setData(badge);
            EventBusUtils.postSticky(eventMessage);
            HomeFragment fragment = this.homeFragment;
            // The box is hidden once the offer has run out.
            fragment.showBannerAndCloseIcon("newuserboxCon", false);
        }

        NewUserCountDownTimer(HomeFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.homeFragment = fragment;
        }
    }

    /**
     * Handles the new-user resource query and shows the popup only when the first resource carries a
     * complete material.
     */
    static class NewUserResourceCallback extends AbsProCallback<String> {
        /**
         * Fragment used to check attachment and to show the popup.
         */
        final HomeFragment homeFragment;

        /**
         * Does nothing; the raw reply is handled in onReturn.
         */
        public void onSuccess(String body) {
        }

        NewUserResourceCallback(HomeFragment fragment) {
            this.homeFragment = fragment;
        }

        public void onReturn(String body) {
            try {
                // A reply that is not valid JSON is only logged and shows nothing.
                JSONObject reply = new JSONObject(body);
                // Requires success true, a data object, a non-empty resources array and a material
                // on the first entry; e.g. an empty resources array shows no popup.
                if (reply.optBoolean("success", false) && reply.optJSONObject("data") != null
                        && reply.optJSONObject("data").optJSONArray("resources") != null
                        && reply.optJSONObject("data").optJSONArray("resources").length() > 0
                        && reply.optJSONObject("data").optJSONArray("resources").getJSONObject(0).optJSONObject("material") != null) {
                    JSONObject material = reply.optJSONObject("data").optJSONArray("resources").getJSONObject(0)
                            .optJSONObject("material");
                    // Needs an id, an image and at least one content entry, and the fragment must
                    // still be attached, otherwise no popup and no exposure event.
                    if (!material.optString("activityId").isEmpty() && !material.optString("activityImg").isEmpty()
                            && material.optJSONArray("activityContents") != null
                            && material.optJSONArray("activityContents").length() > 0
                            && this.homeFragment.getContext() != null && this.homeFragment.isAdded()) {
                        HashMap<String, Object> showParams = new HashMap<>();
                        // The exposure event carries the activity id.
                        showParams.put("activity_id", material.optString("activityId"));
                        OmegaUtils.trackEvent("charge_chc_chargeapphome_newuserpop_sw", showParams);
                        // Tapping the popup closes it, records the click, then claims the activity by
                        // its id; the reply goes to GrabResourceCallback.
                        PopupController.getInstance().showNewUserPopup(this.homeFragment.getActivity(), material.optString("activityImg"), popup -> {
                            popup.dismiss();
                            HashMap<String, Object> clickParams = new HashMap<>();
                            clickParams.put("activity_id", material.optString("activityId"));
                            OmegaUtils.trackEvent("charge_chc_chargeapphome_newuserpop_ck", clickParams);
                            // This callback is handed on so the claim reply can reach the
                            // fragment.
                            new GetGrabResTask(new GrabResourceCallback(this), material.optString("activityId")).exe();
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the reply to claiming the new-user resource and reports the outcome in a toast.
     */
    static class GrabResourceCallback extends AbsProCallback<String> {

        /**
         * Callback through which the claim reply reaches the fragment.
         */
        final NewUserResourceCallback parentCallback;

        public void onSuccess(String body) {
        }

        GrabResourceCallback(NewUserResourceCallback parentCallback) {
            this.parentCallback = parentCallback;
        }

        public void onReturn(String body) {
            try {
                // A body that is not valid JSON is only logged and no toast appears.
                final JSONObject reply = new JSONObject(body);
                // A missing status reads as 0, so it is treated as a failure and the server's msg is
                // shown.
                if (reply.optInt("status") != 200) {
                    // Toasts are posted to the UI thread and skipped when the fragment is no longer
                    // attached to an activity.
                    if (this.parentCallback.homeFragment.getActivity() != null) {
                        this.parentCallback.homeFragment.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Toast toast = Toast.makeText(GrabResourceCallback.this.parentCallback.homeFragment.getContext(), reply.optString("msg"), Toast.LENGTH_SHORT);
                                // The centered toast is shifted 150 px down.
                                toast.setGravity(Gravity.CENTER, 0, 150);
                                toast.show();
                            }
                        });
                    }
                } else if (this.parentCallback.homeFragment.getActivity() != null) {
                    // A status of 200 shows a fixed success text at the same position as the
                    // failure toast.
                    this.parentCallback.homeFragment.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast toast = Toast.makeText(GrabResourceCallback.this.parentCallback.homeFragment.getContext(), "领取成功", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 150);
                            toast.show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
