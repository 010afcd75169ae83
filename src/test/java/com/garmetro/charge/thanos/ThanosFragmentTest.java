/*
 * Sets a URL on a fragment before it is attached, then attaches it with commitNow, which creates
 * its view at once, and checks that the view shows that URL.
 */
package com.garmetro.charge.thanos;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThanosFragmentTest {

    @Test
    public void newUrlGivenBeforeTheViewIsTheOneShown() {
        ThanosFragment fragment = ThanosFragment.newInstance("", "");
        fragment.loadNewUrl("pages/charge/index", "");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("pages/charge/index", fragment.getThanosView().getUrl());
    }
}
