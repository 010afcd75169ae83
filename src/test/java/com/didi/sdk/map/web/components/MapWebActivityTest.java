/*
 * Robolectric tests for MapWebActivity. Each test opens the activity through its static starter
 * and replays the intent that was started into a fully set-up activity. It then checks the web
 * view's loaded address, its user agent, the title bar text and the answers sent back to the page.
 * Page calls go through the web view's JavaScript bridge as JSON messages that name a module, a
 * method, arguments and a callbackId. The activity's reply is read from the last JavaScript the
 * shadow web view evaluated, after the main looper has run.
 */
package com.didi.sdk.map.web.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.didi.sdk.map.web.R;
import com.didi.sdk.map.web.model.TitleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MapWebActivityTest {

    /**
     * The tests only compare this string with what the shadow web view records as loaded.
     */
    private static final String URL = "http://127.0.0.1:9/poi/detail?poi_id=7";

    /**
     * Starts the page the way callers do, from the application context, and fails if the starter
     * returns false. It then builds the activity from the intent the shadow application recorded,
     * so the activity sees exactly the extras the starter put in.
     */
    private MapWebActivity open(String titleText) {
        Application app = RuntimeEnvironment.getApplication();
        TitleInfo title = new TitleInfo();
        title.text = titleText;
        title.theme = TitleInfo.THEME_WHITE;
        assertTrue(MapWebActivity.startMapWebActivity(app, URL, title));
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(MapWebActivity.class, started).setup().get();
    }

    private static String titleOf(MapWebActivity activity) {
        return ((TextView) activity.findViewById(R.id.mapweb_titlebar_text)).getText().toString();
    }

    /** The map H5 page opens with the given title and loads the given address. */
    @Test
    public void opensTheGivenPageWithItsTitle() {
        MapWebActivity activity = open("Parking");

        MapWebView webView = activity.findViewById(R.id.mapweb_activity_webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(URL, shadow.getLastLoadedUrl());
        assertEquals("Parking", titleOf(activity));
    }

    /** The map page's user agent carries the map's common parameters. */
    @Test
    public void pageUserAgentCarriesTheMapSuffix() {
        MapWebView webView = open("Parking").findViewById(R.id.mapweb_activity_webview);
        assertTrue(webView.getSettings().getUserAgentString().contains("_didigsui_"));
    }

    /** The page calls MapWebModule.setTitleStyle; a call without text is refused. */
    @Test
    public void pageSetsTheTitleThroughMapWebModule() {
        MapWebActivity activity = open("Parking");
        MapWebView webView = activity.findViewById(R.id.mapweb_activity_webview);

        // A full call with text, theme 1 and action 0 must change the title and answer callback c1
        // with err_code 0.
        webView.getJavascriptBridge().invoke("{\"module\":\"MapWebModule\",\"method\":\"setTitleStyle\","
                + "\"arguments\":{\"text\":\"Station 12\",\"theme\":1,\"action\":0},\"callbackId\":\"c1\"}");
        // The title change and the reply are only checked after the main looper has run its
        // pending work.
        ShadowLooper.idleMainLooper();
        assertEquals("Station 12", titleOf(activity));
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"c1\"") && answer.contains("\"err_code\":0"));

        // The same call without text must leave the title at "Station 12" and answer callback c2
        // with err_code -1.
        webView.getJavascriptBridge().invoke("{\"module\":\"MapWebModule\",\"method\":\"setTitleStyle\","
                + "\"arguments\":{\"theme\":1},\"callbackId\":\"c2\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("Station 12", titleOf(activity));
        answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"c2\"") && answer.contains("\"err_code\":-1"));
    }

    /** Opened from an activity, the page goes on top of the caller instead of clearing its task. */
    @Test
    public void openingFromAnActivityKeepsTheCallersTask() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(MapWebActivity.startMapWebActivity(caller, URL, null));
        Intent started = shadowOf(caller).getNextStartedActivity();
        // Masking with both flags gives 0 only when neither NEW_TASK nor CLEAR_TASK is set.
        assertEquals(0, started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** The page shows an operation dialog twice under one id; closing that id leaves none on screen. */
    @Test
    public void reshownOperationDialogClosesWithItsId() {
        MapWebActivity activity = open("Parking");
        MapWebView webView = activity.findViewById(R.id.mapweb_activity_webview);
        // Type 1101 shows an operation dialog with id d1. It is sent twice, and then type 1102
        // closes id d1.
        String show = "{\"module\":\"MapWebModule\",\"method\":\"invokeNativeFunction\",\"arguments\":{\"type\":1101,"
                + "\"data\":{\"id\":\"d1\",\"type\":1,\"data\":{\"content\":\"Charge 20% off\"}}},\"callbackId\":\"s\"}";
        webView.getJavascriptBridge().invoke(show);
        webView.getJavascriptBridge().invoke(show);
        webView.getJavascriptBridge().invoke("{\"module\":\"MapWebModule\",\"method\":\"invokeNativeFunction\","
                + "\"arguments\":{\"type\":1102,\"data\":{\"id\":\"d1\"}},\"callbackId\":\"c\"}");
        ShadowLooper.idleMainLooper();
        // ShadowDialog keeps every dialog that was ever shown, so both showings are listed. The
        // loop then requires that neither is still on screen, so closing the id also dismisses the
        // first one.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
