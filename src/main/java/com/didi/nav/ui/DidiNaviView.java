/*
 * A navigation screen layout that owns a presenter, a map view and at most one navigation panel at
 * a time: light, full portrait or full landscape. The presenter is created in the constructor with
 * this view. Callers then add a map through one of two addMapView forms and ask for panels through
 * the getters. Each getter reuses the current panel if it is already of the requested kind;
 * otherwise it destroys that panel and builds a new one. Lifecycle calls reach the map only when
 * this view built the map itself, and they reach the presenter on resume and pause. Most remaining
 * calls are forwarded to the current panel when one exists.
 */
package com.didi.nav.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.map.outer.EnlargPicSetting;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapOptions;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.NightSkinProvider;
import com.didi.nav.ui.widget.LightNavViewChangedListener;
import com.didi.nav.ui.widget.SelfNavigationView;
import com.didi.nav.ui.widget.full.landscape.FullNavigationLSView;
import com.didi.nav.ui.widget.full.portrait.FullNavigationView;
import com.didi.nav.ui.widget.light.LightNavigationView;

public class DidiNaviView extends RelativeLayout implements DidiNaviContract.IDidiNaviView {

    /**
     * Fixed landscape big-view scale, written both into EnlargPicSetting.whRatio and into the
     * landscape Option's bigViewScale.
     */
    public static final float BIGVIEW_SCALE_INLANDSCAPE = 1.1F;

    private static final String TAG = "DidiNaviView";

    private DidiNaviPresenter didiNaviPresenter;
    private MapView mMapView;

    /**
     * Null until the first panel getter runs; a getter that asks for a different kind destroys
     * this panel before replacing it.
     */
    private SelfNavigationView selfNavigationView;

    /**
     * True once a caller-supplied map is adopted; from then on every lifecycle method below skips
     * the map.
     */
    private boolean isOutSideMapView;

    /**
     * isFastNavi goes only to the presenter; panels take their mode later from the getter
     * arguments.
     */
    public DidiNaviView(Context context, boolean isFastNavi) {
        super(context);
        init(isFastNavi);
        requestLayout();
    }

    private void init(boolean isFastNavi) {
        // No other line reassigns the presenter, so it lives as long as this view.
        didiNaviPresenter = new DidiNaviPresenter(getContext(), this, isFastNavi);

        // These are static defaults on PolylineOptions, so they also apply to polylines built
        // after this call outside this view.
        PolylineOptions.setDefaultColorTexture("didi_nav_sdk/didinavi_color_texture_driver_dark_didi.png");
        PolylineOptions.setDefaultArrowTexture("didi_nav_sdk/didinavi_color_arrow_texture_didi.png");
    }

    /**
     * Builds a navigation-mode day map and fills this layout with it; isOutSideMapView stays
     * false, so this view drives the map's lifecycle.
     */
    @Override
    public void addMapView(LatLng startPoint, boolean isMapShow) {
        MR2Log.i(TAG, "addMapView:" + startPoint);
        MapOptions options = new MapOptions().isNavi(true).isNight(false);
        // Theme id 11 is also applied to a caller-supplied map once it is ready, so both paths end
        // on the same theme.
        options.setMapTheme(11);
        options.useBetterDisplay(true);
        // The target is set in the options before the MapView is constructed, so the map opens
        // centred on the start point.
        options.getCameraPosition().target = startPoint;
        mMapView = new MapView(getContext(), options);
        addView(mMapView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Adopts a caller-owned map without adding it as a child of this layout; the flag set last
     * keeps the lifecycle methods away from it.
     */
    @Override
    public void addMapView(MapView mapView, boolean isMapShow) {
        mMapView = mapView;

        // The theme is applied in the ready callback because that is where the DidiMap instance is
        // delivered.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap map) {
                map.setTheme(11);
            }
        });

        isOutSideMapView = true;
    }

    @Override
    public DidiNaviPresenter getPresenter() {
        return didiNaviPresenter;
    }


    /**
     * When the current panel is already light it is returned as is, so new isFastMode and listener
     * values are ignored; any other panel is destroyed first, so at most one stays live.
     */
    @Override
    public DiDiNavigationContract.INavigationView getLightNavigationView(boolean isFastMode,
                                                                         LightNavViewChangedListener viewChangedListener) {
        MR2Log.i(TAG, "getLightNavigationView, isFastNavi:"
                + isFastMode + ", viewChangedListener:" + viewChangedListener);
        if (selfNavigationView instanceof LightNavigationView) {
            return selfNavigationView;
        } else if (null != selfNavigationView) {
            selfNavigationView.onDestroy();
            selfNavigationView = null;
        }

        // The fast-mode flag goes into the shared day and night skin providers before the panel is
        // built.
        DaySkinProvider.getInstance().setisFastMode(isFastMode);
        NightSkinProvider.getInstance().setisFastMode(isFastMode);

        LightNavigationView navView = new LightNavigationView(getContext(), isFastMode);
        navView.setViewChangedListener(viewChangedListener);
        // The start, zoom-back and refresh buttons each route their taps to the matching presenter
        // method.
        navView.initStartClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                didiNaviPresenter.onStartNavButtonClick();
            }
        });
        navView.initZoombackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                didiNaviPresenter.onZoomBackClick();
            }
        });
        navView.initRereshClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                didiNaviPresenter.onRefreshClick();
            }
        });
        selfNavigationView = navView;
        return navView;
    }

    /**
     * isFastMode reaches only the log; the portrait panel gets the current map view and portrait
     * options.
     */
    @Override
    public DiDiNavigationContract.INavigationView getFullNavigationView(boolean isFastMode) {
        MR2Log.i(TAG, "getFullNavigationView, isFastNavi:" + isFastMode);
        if (selfNavigationView instanceof FullNavigationView) {
            return selfNavigationView;
        } else if (null != selfNavigationView) {
            selfNavigationView.onDestroy();
            selfNavigationView = null;
        }

        FullNavigationView view = new FullNavigationView(getContext(),
                getOption(false), mMapView);
        selfNavigationView = view;
        return view;
    }

    /**
     * Follows the same reuse rule as the other getters; a new landscape panel first writes the
     * fixed scale and the given width and height into static EnlargPicSetting fields, and the
     * panel also gets that width, height and cutout flag.
     */
    @Override
    public DiDiNavigationContract.INavigationView getFullNavigationLSView(boolean isFastMode,
                                                   int actualWidth, int actualHeight, boolean hasCutout) {
        MR2Log.i(TAG, "getFullNavigationLSView, isFastNavi:" + isFastMode
                + ", actualWidth:" + actualWidth
                + ", actualHeight:" + actualHeight
                + ", hasCutout:" + hasCutout);
        if (selfNavigationView instanceof FullNavigationLSView) {
            return selfNavigationView;
        } else if (null != selfNavigationView) {
            selfNavigationView.onDestroy();
            selfNavigationView = null;
        }

        EnlargPicSetting.whRatio = BIGVIEW_SCALE_INLANDSCAPE;
        EnlargPicSetting.width = actualWidth;
        EnlargPicSetting.height = actualHeight;

        FullNavigationLSView view = new FullNavigationLSView(getContext(),
                getOption(true), mMapView, actualWidth, actualHeight, hasCutout);
        selfNavigationView = view;
        return view;
    }

    @Override
    public void onStart() {
        MR2Log.i(TAG, "onStarts");

        // Only a map built by addMapView(LatLng, ...) is started here; a caller-supplied map or a
        // missing map is skipped, and onResume, onPause, onStop and onDestroy apply the same rule.
        if (!isOutSideMapView && null != mMapView) {
            mMapView.onStart();
        }
    }

    @Override
    public void onResume() {
        MR2Log.i(TAG, "onResume");

        if (!isOutSideMapView && null != mMapView) {
            mMapView.onResume();
        }

        // The presenter is marked visible before its onResume runs; onPause reverses the order,
        // hiding first and then pausing.
        if (null != didiNaviPresenter) {
            didiNaviPresenter.onMapVisibility(true);
            didiNaviPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        MR2Log.i(TAG, "onPause");

        if (!isOutSideMapView && null != mMapView) {
            mMapView.onPause();
        }

        if (null != didiNaviPresenter) {
            didiNaviPresenter.onMapVisibility(false);
            didiNaviPresenter.onPause();
        }
    }

    @Override
    public void onStop() {
        MR2Log.i(TAG, "onStop");

        if (!isOutSideMapView && null != mMapView) {
            mMapView.onStop();
        }
    }

    /**
     * Only the owned map is destroyed here; the current panel and the presenter get no call.
     */
    @Override
    public void onDestroy() {
        MR2Log.i(TAG, "onDestroy");
        if (!isOutSideMapView && null != mMapView) {
            mMapView.onDestroy();
        }
    }

    @Override
    public MapView getMapView() {
        return mMapView;
    }

    @Override
    public String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Keys go to the current panel unless there is no presenter or panel, or the TTS broadcast
     * type setting equals 2; those cases fall back to RelativeLayout handling. The setting is read
     * again on every key press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int broadcastType = HaiTunMapSettingManager.getInstance(getContext()).getNavTTSBroadcastType();

        boolean isNavStop = (2 == broadcastType);

        if (null == didiNaviPresenter || isNavStop || null == selfNavigationView) {
            return super.onKeyDown(keyCode, event);
        }
        return selfNavigationView.onKeyDown(keyCode, event);
    }

    /**
     * Only logs the new orientation; panels change only through the getters above, not here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            MR2Log.i(TAG, "onConfigurationChanged:ORIENTATION_PORTRAIT");
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MR2Log.i(TAG, "onConfigurationChanged:ORIENTATION_LANDSCAPE");
        }
    }


    /**
     * All three buttons (pay, report and speed) are turned on; landscape uses the fixed 1.1 scale,
     * while portrait takes a scale that UtilsFunction computes from the context.
     */
    private FullNavigationView.Option getOption(boolean isLandscape) {
        FullNavigationView.Option option = new FullNavigationView.Option();
        option.payBtnVisible = true;
        option.reportBtnVisible = true;
        option.speedBtnVisible = true;

        if (isLandscape) {
            option.bigViewScale = BIGVIEW_SCALE_INLANDSCAPE;
        } else {
            option.bigViewScale =
                    UtilsFunction.getBigViewScaleInSelfNav(getContext());
        }
        return option;
    }

    /**
     * This method and the other forwarding methods below do nothing before any panel is requested;
     * getFormatETAText returns null in that case.
     */
    @Override
    public void onBottomDialogHeightChanged(int height) {
        if (selfNavigationView != null) {
            selfNavigationView.onBottomDialogHeightChanged(height);
        }
    }

    @Override
    public String getFormatETAText() {
        String formatEtaText = null;
        if (null != selfNavigationView) {
            formatEtaText = selfNavigationView.getFormatETAText();
        }
        return formatEtaText;
    }

    @Override
    public void showLoading() {
        if (null != selfNavigationView) {
            selfNavigationView.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (null != selfNavigationView) {
            selfNavigationView.hideLoading();
        }
    }

    @Override
    public void quitModifyScene() {
        if (selfNavigationView != null) {
            selfNavigationView.quitModifyScene();
        }
    }

    @Override
    public void resetOnCutoutChanged(boolean shouldShow) {
        if (null != selfNavigationView) {
            selfNavigationView.resetOnCutoutChanged(shouldShow);
        }
    }

    @Override
    public void onActionTimeTick() {
        if (null != selfNavigationView) {
            selfNavigationView.onActionTimeTick();
        }
    }

    /**
     * Returns the layout itself, so callers can place the whole navigation screen in their own
     * hierarchy.
     */
    @Override
    public ViewGroup getView() {
        return this;
    }
}
