package com.didi.sdk.app.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The host's onCreate reaches the registered business delegates, black-listed ones only on demand. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationDelegateManagerTest {

    @Test
    public void aBlackListedDelegateStartsOnlyWhenAsked() {
        Application app = RuntimeEnvironment.getApplication();
        // Stored with commit() before the manager is created; getBlockString confirms it was read.
        app.getSharedPreferences("boot_monitor", Context.MODE_PRIVATE).edit()
                .putString("application_black_list", "premium").commit();
        // Cleared so that only starts tracked by this test are counted.
        OmegaSDK.clearTrackedEvents();

        // the cashier's delegate (SPI ApplicationDelegate, alias "premium") is held back at start
        ApplicationDelegateManager manager = ApplicationDelegateManager.getInstance(app);
        assertEquals("[premium]", manager.getBlockString());
        manager.notifyOnCreateMethod();
        assertEquals(0, starts().size());

        manager.initApplication("premium");
        // A second request for the same alias must not start the delegate again: one tracked
        // start, not two.
        manager.initApplication("premium");
        assertEquals(1, starts().size());
        // the launch that applied the lists marks them unfinished, so the next start skips them
        assertTrue(!app.getSharedPreferences("boot_monitor", Context.MODE_PRIVATE)
                .getBoolean("business_lazy_init_finished", true));
    }

    /**
     * Matches the attribute key "init_triger" exactly as spelled.
     */
    private static List<Event> starts() {
        List<Event> starts = new ArrayList<>();
        for (Event event : OmegaSDK.getTrackedEvents()) {
            if ("tech_boot2_mvp_black".equals(event.getEventId()) && "premium".equals(event.getAttr("init_triger"))) {
                starts.add(event);
            }
        }
        return starts;
    }
}
