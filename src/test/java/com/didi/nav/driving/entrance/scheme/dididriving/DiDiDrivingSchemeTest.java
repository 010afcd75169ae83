package com.didi.nav.driving.entrance.scheme.dididriving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.nav.driving.entrance.DriverEntranceActivity;
import com.didi.nav.driving.entrance.SelfDrivingEntranceFragment;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.SelfDrivingBizActivity;
import com.didi.nav.driving.sdk.multiroutes.RouteSelectParam;
import com.didi.unifylogin.api.OneLoginFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import localserver.LocalServer;

/**
 * Jobs nav 1, 2 and 6: the dididriving scheme hands its target page on (without is_through_home,
 * the home page with the link, showing the map home with its where-to-go box); target route_select opens the page host on route selection,
 * which lists the route the route server plans between the link's two points.
 */
@RunWith(RobolectricTestRunner.class)
public class DiDiDrivingSchemeTest {
    private static final String ROUTE_LINK = "dididriving://selfdriving?target_page=route_select&is_through_home=1"
            + "&navi_start_lat=30.27&navi_start_lng=120.15&navi_start_name=A"
            + "&navi_end_lat=30.28&navi_end_lng=120.15&navi_end_name=B";

    private String previousServer;

    @Before
    public void setUp() throws Exception {
        // the host app starts its login store before any self-driving page (InitialLauncher)
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        previousServer = System.getProperty(UrlRpcInterceptorV2.SERVER_PROPERTY);
        System.setProperty(UrlRpcInterceptorV2.SERVER_PROPERTY, LocalServer.start());
    }

    @After
    public void tearDown() {
        if (previousServer == null) {
            System.clearProperty(UrlRpcInterceptorV2.SERVER_PROPERTY);
        } else {
            System.setProperty(UrlRpcInterceptorV2.SERVER_PROPERTY, previousServer);
        }
    }

    private static Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        DiDiDrivingEntranceActivity entrance = Robolectric.buildActivity(DiDiDrivingEntranceActivity.class, view).setup().get();
        assertTrue(entrance.isFinishing());
        return shadowOf(entrance).getNextStartedActivity();
    }

    @Test
    public void aLinkWithoutIsThroughHomeOpensTheHomePageWithTheLink() {
        Intent next = open("dididriving://selfdriving?target_page=home");
        assertEquals(DriverEntranceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", ((Uri) next.getParcelableExtra("uri")).getQueryParameter("target_page"));

        DriverEntranceActivity home = Robolectric.buildActivity(DriverEntranceActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.entrance_layout);
        assertTrue(String.valueOf(page), page instanceof SelfDrivingEntranceFragment);
        TextView whereToGo = page.getView().findViewById(R.id.selfdriving_widget_wheretogo_edit);
        assertEquals("你要去哪儿", whereToGo.getText().toString());
    }

    @Test
    public void routeSelectLinkListsTheRouteOfTheRouteServer() throws Exception {
        // a tap within a second of the last one is dropped (UtilsFunction.isFastClick); the clock starts near 0
        SystemClock.sleep(1100);
        Intent next = open(ROUTE_LINK);
        assertEquals(SelfDrivingBizActivity.class.getName(), next.getComponent().getClassName());
        RouteSelectParam param = next.getParcelableExtra("route_select_params");
        assertEquals("B", param.endNaviPoi.name);

        SelfDrivingBizActivity host = Robolectric.buildActivity(SelfDrivingBizActivity.class, next).setup().get();
        RecyclerView routes = host.findViewById(R.id.selfdriving_routes_sel_list);
        for (int i = 0; i < 250 && (routes.getAdapter() == null || routes.getAdapter().getItemCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, routes.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, host.findViewById(R.id.selfdriving_routes_sel_card).getVisibility());
        assertEquals("A", ((TextView) host.findViewById(R.id.selfdriving_routes_sel_start)).getText().toString());
        // 30.27 -> 30.28 along a meridian: 1.1 km, at the server's 40 km/h 2 minutes
        assertEquals("2分钟 · 1.1公里", ((TextView) host.findViewById(R.id.selfdriving_routes_sel_tips)).getText().toString());
    }
}
