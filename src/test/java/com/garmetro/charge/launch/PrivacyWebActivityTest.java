/*
 * Checks three things: that PrivacyWebActivity.startActivity builds an intent aimed at that
 * activity, that the activity loads the given URL into its web_page view, and that the top back
 * control finishes the activity when no earlier page exists.
 */
package com.garmetro.charge.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.garmetro.charge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy document page opened from the consent dialog's link. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyWebActivityTest {

    @Test
    public void showsTheDocumentAndBackClosesAtItsFirstPage() {
        // A plain Activity serves only as the calling context. Robolectric records the intent it
        // starts so the test can build PrivacyWebActivity from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyWebActivity.startActivity(from, "https://privacy.example/privacy.html");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(PrivacyWebActivity.class.getName(), started.getComponent().getClassName());

        PrivacyWebActivity page = Robolectric.buildActivity(PrivacyWebActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.web_page);
        // getLastLoadedUrl is the shadow's record of the last loadUrl call, so this proves the
        // extra reached the web view unchanged.
        assertEquals("https://privacy.example/privacy.html", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.layout_top_back).performClick();
        // Clicking back on the first page must finish the activity and not navigate inside the web
        // view.
        assertTrue(page.isFinishing());
    }
}
