/*
 * Checks the app's hand-off to external map apps using Robolectric's package manager shadow.
 * install fakes installed packages, and CheckExist is asked for the available list. A hybrid
 * page's launchNav bridge call shows an offer dialog whose third-party entry reveals only
 * installed apps, and tapping one starts an intent whose URI carries the station's coordinates and
 * name. Another case calls BaiduNav directly with nothing installed and expects a store-page
 * intent.
 */
package com.garmetro.charge.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.didi.onehybrid.container.FusionWebView;
import com.garmetro.charge.R;
import com.garmetro.charge.hybrid.FusionExports;
import com.garmetro.garvilix.hybrid.entrance.HybridActivity;
import com.garmetro.garvilix.hybrid.module.HybridModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MapAppNavTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void install(String packageName) {
        // A bare PackageInfo with just the package name is enough for the shadow package manager
        // to list the package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void offersOnlyInstalledMapAppsInFixedOrder() {
        // Installed in the reverse of the expected order, so the assertion proves a fixed order
        // and not install order.
        install(NavConstants.TENCENT_PACKAGENAME);
        install(NavConstants.GAODE_PACKAGENAME);

        assertEquals(Arrays.asList(NavConstants.GAODE_PACKAGENAME, NavConstants.TENCENT_PACKAGENAME),
                CheckExist.isAvailableList(app));
    }

    @Test
    public void pageLaunchNavOffersTheInstalledAppWhichGetsTheRouteToTheStation() {
        install(NavConstants.GAODE_PACKAGENAME);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        FusionExports.register(app);
        ARouter.getInstance().build("/hybrid/hybridActivity").withSerializable("hybridModel",
                HybridModel.newInstance(new File("stubs/localserver/data/h5/station.html").toURI().toString())).navigation(app);
        FusionWebView webView = Robolectric.buildActivity(HybridActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().getWebView();

        webView.getJavascriptBridge().invoke("{\"module\":\"DidiBridgeAdapter\",\"method\":\"launchNav\",\"arguments\":"
                + "{\"toName\":\"西湖充电站\",\"toLat\":30.25,\"toLng\":120.16,\"toStationId\":\"s7\"},\"callbackId\":\"1\"}");
        // Read without idling the looper, so the offer dialog must appear on the bridge call
        // itself.
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.thirdNavLayout).performClick();
        // Only GAODE_PACKAGENAME was installed, so the Baidu entry must be hidden.
        assertEquals(View.GONE, offer.findViewById(R.id.txt_baiduNav).getVisibility());
        offer.findViewById(R.id.txt_gaodeNav).performClick();

        // The route reaches the map app as query strings: 30.25 as dlat, 120.16 as dlon and the
        // station name as dname. toStationId is not checked.
        Uri uri = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("androidamap", uri.getScheme());
        assertEquals("30.25", uri.getQueryParameter("dlat"));
        assertEquals("120.16", uri.getQueryParameter("dlon"));
        assertEquals("西湖充电站", uri.getQueryParameter("dname"));
    }

    @Test
    public void missingAppSendsUserToItsStorePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaiduNav.baiduGuide(activity, "站", 30.25, 120.16);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + NavConstants.BAIDU_PACKAGENAME, started.getData().toString());
    }
}
