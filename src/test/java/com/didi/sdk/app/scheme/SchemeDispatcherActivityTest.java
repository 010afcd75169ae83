/*
 * Checks that a deep link resolves to SchemeDispatcherActivity through the package manager. It
 * then creates the dispatcher with that link and checks that it starts WebProxyActivity with the
 * decoded url extra and finishes itself.
 */
package com.didi.sdk.app.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An incoming deep link is routed to its page and the dispatcher closes. */
@RunWith(RobolectricTestRunner.class)
public class SchemeDispatcherActivityTest {

    @Test
    public void aDeepLinkOpensItsPage() {
        // The url query value is percent-encoded. The check at the end expects the decoded form,
        // so the dispatcher must decode it before passing it on.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("onetravel://router/page/web?url=http%3A%2F%2F127.0.0.1%2Fhelp"));
        // Setting the package limits resolution to this app's own components.
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // the system finds the dispatcher by the link's scheme and host
        assertEquals(SchemeDispatcherActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);

        // Only create() runs, so routing and finishing must both happen in onCreate for the checks
        // below to pass.
        SchemeDispatcherActivity dispatcher = Robolectric.buildActivity(SchemeDispatcherActivity.class, link).create().get();
        Intent page = shadowOf(dispatcher).getNextStartedActivity();
        assertEquals("com.didi.pay.web.WebProxyActivity", page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/help", page.getStringExtra("url"));
        assertTrue(dispatcher.isFinishing());
    }
}
