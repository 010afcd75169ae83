/*
 * Checks that GlobalGray.enable(true) gives window decor views a hardware layer and that
 * enable(false) leaves new ones with none.
 */
package com.garmetro.charge.utils.gray;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalGrayTest {

    @Test
    public void enabledGrayTintsWindowsOpenedAfterwards() {
        Activity before = Robolectric.buildActivity(Activity.class).setup().get();

        GlobalGray.enable(true);
        Activity after = Robolectric.buildActivity(Activity.class).setup().get();

        // The window built before enabling also ends up with a hardware layer, so the switch
        // reaches windows that are already open as well.
        assertEquals(View.LAYER_TYPE_HARDWARE, before.getWindow().getDecorView().getLayerType());
        assertEquals(View.LAYER_TYPE_HARDWARE, after.getWindow().getDecorView().getLayerType());
    }

    @Test
    public void disabledGrayLeavesWindowsInColor() {
        // enable(false) runs before the window is built, so the assertion sees a window created in
        // that state.
        GlobalGray.enable(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(View.LAYER_TYPE_NONE, activity.getWindow().getDecorView().getLayerType());
    }
}
