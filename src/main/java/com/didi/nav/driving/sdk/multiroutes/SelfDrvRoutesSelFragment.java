package com.didi.nav.driving.sdk.multiroutes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.hawaii.messagebox.prenav.PreNavManager;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.nav.driving.sdk.BaseFragment;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.SelfDrivingBizActivity;
import com.didi.nav.driving.sdk.carmgr.service.CarDataCenter;
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;
import com.didi.nav.driving.sdk.multiroutes.alongsearch.BrandListView;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.ui.data.DidiNaviParams;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.List;

/**
 * The route selection page (status 2 of the self-driving host): the start and end on top, the
 * planned routes (up to three) as cards at the bottom and as lines on the host's map; a card or a
 * line selects a route, the buttons start full or light navigation on it.
 */
public class SelfDrvRoutesSelFragment extends BaseFragment implements RouteSelContract.View {
    private static final String TAG = "SelfDrvRoutesSelFragment";

    private RouteSelContract.Presenter presenter;
    /** The pre-navigation message box and overlays; none while its manager is not in the build. */
    PreNavManager preNavManager;
    BrandListView brandListView;

    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvTips;
    private TextView tvState;
    private View cardView;
    private RecyclerView rvRoutes;

    public static SelfDrvRoutesSelFragment newInstance(Bundle bundle) {
        SelfDrvRoutesSelFragment fragment = new SelfDrvRoutesSelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.selfdriving_fragment_routes_sel, container, false);
        tvStart = root.findViewById(R.id.selfdriving_routes_sel_start);
        tvEnd = root.findViewById(R.id.selfdriving_routes_sel_end);
        tvTips = root.findViewById(R.id.selfdriving_routes_sel_tips);
        tvState = root.findViewById(R.id.selfdriving_routes_sel_state);
        cardView = root.findViewById(R.id.selfdriving_routes_sel_card);
        rvRoutes = root.findViewById(R.id.selfdriving_routes_sel_list);
        brandListView = root.findViewById(R.id.selfdriving_routes_sel_brands);
        rvRoutes.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        setPresenter(new SelfDrvRoutesSelPresenter(inflater.getContext(), this));
        root.findViewById(R.id.selfdriving_routes_sel_back).setOnClickListener(v -> getBizActivity().onBackPressed());
        tvStart.setOnClickListener(v -> presenter.searchStart(this));
        tvEnd.setOnClickListener(v -> presenter.searchEnd(this));
        root.findViewById(R.id.selfdriving_routes_sel_exchange).setOnClickListener(v -> presenter.multiExchange());
        root.findViewById(R.id.selfdriving_routes_sel_full_navi).setOnClickListener(v -> presenter.startFullNav());
        root.findViewById(R.id.selfdriving_routes_sel_light_navi).setOnClickListener(v -> presenter.startLightNav());

        Bundle args = getArguments();
        presenter.onActivityCreated(args != null ? (RouteSelectParam) args.getParcelable(SelfDrvRoutesSelPresenter.KEY_PARAM) : null);
        presenter.addCarInfoObserver();
        getBizActivity().getMapAsync(didiMap -> {
            if (isAdded() && presenter != null) {
                presenter.onMapReady(didiMap);
            }
        });
        return root;
    }

    public void setPresenter(RouteSelContract.Presenter presenter) {
        this.presenter = presenter;
    }

    RouteSelContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onShow() {
        super.onShow();
        presenter.onShow();
        presenter.handleShowAndResume("onShow");
    }

    @Override
    protected void onHide() {
        super.onHide();
        presenter.onHide();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        presenter.deleteCarInfoObserver();
        presenter.onDestroyView();
        super.onDestroyView();
    }

    void showAlongSearchView() {
        brandListView.setVisibility(View.VISIBLE);
    }

    void hideAlongSearchViewAndMarker() {
        brandListView.setVisibility(View.GONE);
        if (preNavManager != null) {
            preNavManager.hideAllAlongRouteInfo(true);
        }
    }

    @Override
    public void setStartSearchText(String source) {
        tvStart.setText(source);
    }

    @Override
    public void setEndSearchText(String destination) {
        tvEnd.setText(destination);
    }

    @Override
    public void updateTopTips(NavigationPlanDescriptor routeSearchResult) {
        showTipsViewBySelectRoute(routeSearchResult);
    }

    @Override
    public void updateRoutes(List<SelfDrivingRouteInfo> routes) {
        // The adapter picks its card layout by the number of routes, so a new answer gets a new adapter.
        SelfDrivingRouteInfoAdapter adapter = new SelfDrivingRouteInfoAdapter(routes);
        adapter.setItemClickListener((pos, routeID) -> presenter.polyLineCk(pos, routeID));
        rvRoutes.setAdapter(adapter);
    }

    @Override
    public void updateRestrictSwitch(CarDataCenter.CarInfoMessage carMessage) {
        if (carMessage != null && !TextUtils.isEmpty(carMessage.msgTips)) {
            tvTips.setText(carMessage.msgTips);
            tvTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startNavi(DidiNaviParams params) {
        if (getActivity() instanceof SelfDrivingBizActivity) {
            SelfDrivingModel model = new SelfDrivingModel();
            model.status = 3;
            model.bundle = new Bundle();
            model.bundle.putParcelable("drv_nav_param", params);
            getBizActivity().switchState(model);
        } else {
            SelfDrivingBizActivity.startDrvNav(this, params, EntranceNaviAbility.REQUEST_CODE_NAVI);
        }
    }

    @Override
    public void showErrorState(String errtip) {
        tvState.setText(errtip);
        tvState.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCardView() {
        cardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCardView() {
        cardView.setVisibility(View.GONE);
    }

    @Override
    public boolean isVisable() {
        return isVisible();
    }

    @Override
    public MapView getMapView() {
        return getBizActivity().getMapView();
    }

    @Override
    public void onPolylineClick(List<SelfDrivingRouteInfo> selfRoutes) {
        MR2Log.i(TAG, "onPolylineClick " + selfRoutes.size());
    }

    @Override
    public void setAllowShowLogo(boolean allow) {
    }

    @Override
    public void addTestView(ViewGroup viewGroup, int fromRight, int fromBottom, List<DidiMap.ViewBounds> leftBottomView, int viewWidth, int viewHeight) {
    }

    @Override
    public void hideLoadingView() {
        tvState.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        tvState.setText(R.string.selfdriving_route_sel_loading);
        tvState.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTipsViewBySelectRoute(NavigationPlanDescriptor route) {
        if (route == null) {
            tvTips.setVisibility(View.GONE);
            return;
        }
        String msg = route.getRouteRecommendMsg();
        tvTips.setText(!TextUtils.isEmpty(msg) ? msg
                : SelfDrvRoutesSelPresenter.timeText(route.getTime()) + " · " + SelfDrvRoutesSelPresenter.distanceText(route.getDistance()));
        tvTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowPost() {
    }

    @Override
    public void reportVoteViewShow() {
    }

    @Override
    public void reportVoteViewHide() {
    }

    @Override
    public void reportVoteViewLayoutHeightChanged(int height) {
    }

    @Override
    public String getPageId() {
        return "route_select";
    }

    @Override
    public String getReferPageId() {
        Bundle args = getArguments();
        RouteSelectParam param = args != null ? args.getParcelable(SelfDrvRoutesSelPresenter.KEY_PARAM) : null;
        return param != null ? param.referPage : "";
    }
}
