package com.garmetro.charge.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MapAppNavTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void offersOnlyInstalledMapAppsInFixedOrder() {
        install(NavConstants.TENCENT_PACKAGENAME);
        install(NavConstants.GAODE_PACKAGENAME);

        assertEquals(Arrays.asList(NavConstants.GAODE_PACKAGENAME, NavConstants.TENCENT_PACKAGENAME),
                CheckExist.isAvailableList(app));
    }

    @Test
    public void installedAppGetsRouteToStation() {
        install(NavConstants.GAODE_PACKAGENAME);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GaoDeNav.gaodeGuide(activity, "西湖充电站", 30.25, 120.16);

        Intent started = shadowOf(activity).getNextStartedActivity();
        Uri uri = started.getData();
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
