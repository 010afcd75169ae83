/*
 * Opens the permission list screen under Robolectric and checks each row's allow label against the
 * granted permissions, including a grant made while the screen is paused. It also checks that
 * tapping a row opens the app's details page in system settings.
 */
package com.garmetro.charge.ui.ac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.charge.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class PermissionListActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * A RecyclerView has no child rows until it is measured and laid out, so the list gets a 1080
     * by 1920 frame before the row is read; row 0 is the first child.
     */
    private static String allowText(PermissionListActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_allow)).getText().toString();
    }

    @Test
    public void listsLocationAndCameraWithTheirGrantState() {
        Application app = RuntimeEnvironment.getApplication();
        // Only coarse location is granted here, so the first row shows the granted label and the
        // second, still ungranted, shows the other one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<PermissionListActivity> controller = Robolectric.buildActivity(PermissionListActivity.class).setup();
        PermissionListActivity activity = controller.get();

        assertEquals("取消授权", allowText(activity, 0));
        assertEquals("去授权", allowText(activity, 1));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Pausing and resuming makes the screen read the camera grant again, which flips the
        // second row's label.
        controller.pause().resume();
        assertEquals("取消授权", allowText(activity, 1));
    }

    @Test
    public void tappingARowOpensTheAppSettings() {
        PermissionListActivity activity = Robolectric.buildActivity(PermissionListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.getChildAt(1).performClick();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
    }
}
