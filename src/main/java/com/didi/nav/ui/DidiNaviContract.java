/*
 * Declares the model, view and presenter interfaces of the navigation page and holds no behavior.
 * The model fetches one route between two points and hands it back through a callback. The view
 * supplies the map view, loading state, full, landscape and light navigation views, and receives
 * lifecycle and key events. The presenter receives map visibility changes and button clicks.
 */
package com.didi.nav.ui;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.ui.widget.LightNavViewChangedListener;

public class DidiNaviContract {

    interface IDidiNaviModel {
        /**
         * The route is delivered through the callback rather than returned.
         */
        void getRoute(NaviPoi from, NaviPoi to, IDiDiRoutePlanner.GetSingleRouteCallback callback);
    }

    interface IDidiNaviView {
        MapView getMapView();

        ViewGroup getView();

        String getString(int id);

        void hideLoading();

        void showLoading();

        String getFormatETAText();

        void addMapView(MapView mapView, boolean isFullNavLeftPages);

        void addMapView(LatLng centerPoint, boolean isFullNavLeftPages);

        void onBottomDialogHeightChanged(int height);

        DiDiNavigationContract.INavigationView getFullNavigationView(boolean zoomInMap);

        /**
         * The landscape view takes the cut-out height, the bottom component height and a
         * dark-style flag for its layout.
         */
        DiDiNavigationContract.INavigationView getFullNavigationLSView(boolean componentInStatusBar, int cutOutHeight, int bottomComponentHeight, boolean isDarkStyle);

        DiDiNavigationContract.INavigationView getLightNavigationView(boolean zoomInMap, LightNavViewChangedListener listener);

        void resetOnCutoutChanged(boolean isNight);

        void quitModifyScene();

        void onActionTimeTick();

        DidiNaviPresenter getPresenter();

        void onDestroy();

        void onStop();
        void onPause();

        void onStart();

        void onResume();

        /**
         * Returns a boolean, which is Android's convention for reporting whether the key event was
         * handled.
         */
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    interface IDidiNaviPresenter {
        void onMapVisibility(boolean visible);

        void onZoomBackClick();
        void onStartNavButtonClick();

        void onRefreshClick();

    }

}
