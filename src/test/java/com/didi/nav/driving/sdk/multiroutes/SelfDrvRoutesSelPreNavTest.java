package com.didi.nav.driving.sdk.multiroutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polyline;
import com.didi.nav.driving.entrance.scheme.dididriving.DiDiDrivingEntranceActivity;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.SelfDrivingBizActivity;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.unifylogin.api.OneLoginFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

/** Job nav 22 from the route selection page: its routes are drawn on the host's map by the pre-navigation manager. */
@RunWith(RobolectricTestRunner.class)
public class SelfDrvRoutesSelPreNavTest {
    private String previousServer;
    private ActivityController<SelfDrivingBizActivity> hostController;

    @Before
    public void setUp() throws Exception {
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        previousServer = System.getProperty(UrlRpcInterceptorV2.SERVER_PROPERTY);
        System.setProperty(UrlRpcInterceptorV2.SERVER_PROPERTY, LocalServer.start());
    }

    @After
    public void tearDown() {
        // the page host leaves with the test (its map, manager and assistant scene with it)
        if (hostController != null) {
            hostController.pause().stop().destroy();
        }
        if (previousServer == null) {
            System.clearProperty(UrlRpcInterceptorV2.SERVER_PROPERTY);
        } else {
            System.setProperty(UrlRpcInterceptorV2.SERVER_PROPERTY, previousServer);
        }
    }

    @Test
    public void routeSelectionDrawsThePlannedRouteWithItsEndThroughThePreNavigationManager() throws Exception {
        // the scheme entry drops a tap within a second of the last one (a static time that earlier
        // tests' clocks set): a tap on another view starts a new window
        UtilsFunction.isFastClick(new View(RuntimeEnvironment.getApplication()));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("dididriving://selfdriving?target_page=route_select&is_through_home=1"
                + "&navi_start_lat=30.27&navi_start_lng=120.15&navi_start_name=A"
                + "&navi_end_lat=30.28&navi_end_lng=120.15&navi_end_name=B"));
        DiDiDrivingEntranceActivity entrance = Robolectric.buildActivity(DiDiDrivingEntranceActivity.class, view).setup().get();
        Intent next = shadowOf(entrance).getNextStartedActivity();
        ActivityController<SelfDrivingBizActivity> controller = Robolectric.buildActivity(SelfDrivingBizActivity.class, next).setup();
        hostController = controller;
        SelfDrivingBizActivity host = controller.get();
        assertEquals(SelfDrivingBizActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView routes = host.findViewById(R.id.selfdriving_routes_sel_list);
        for (int i = 0; i < 250 && (routes.getAdapter() == null || routes.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        DidiMap map = host.getMapView().getMap();
        Polyline main = null;
        boolean endMarker = false;
        for (IMapElement element : map.getElements()) {
            if (element instanceof Polyline && ((Polyline) element).getPolylineOptions().isMainRoute()) {
                main = (Polyline) element;
            }
            if (element instanceof CollisionMarker && new LatLng(30.28, 120.15).equals(((CollisionMarker) element).getPosition())) {
                endMarker = true;
            }
        }
        assertNotNull(main);
        assertEquals(new LatLng(30.28, 120.15), main.getPoints().get(main.getPoints().size() - 1));
        assertTrue(endMarker);
    }
}
