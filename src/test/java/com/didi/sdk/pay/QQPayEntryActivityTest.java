/*
 * Registers a QQ pay callback on the DIDIPay singleton, then starts QQPayEntryActivity with the
 * return code and message extras a QQ wallet answer carries. It checks that the callback got
 * onFail with that code and message and that the activity finishes. tearDown unregisters the
 * callback so the singleton keeps no listener into later tests.
 */
package com.didi.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The QQ wallet's answer to a pay reaches the pay callback registered on DIDIPay. */
@RunWith(RobolectricTestRunner.class)
public class QQPayEntryActivityTest {

    @After
    public void tearDown() {
        DIDIPay.getInstance().unRegisterPayCallback();
    }

    @Test
    public void aCancelledQQPayReachesTheCallbackAsFailed() {
        // Each callback call is recorded as a string, so comparing the whole list proves that
        // onFail alone ran, and only once.
        final List<String> results = new ArrayList<>();
        DIDIPay.getInstance().registerQQPayCallback("qq-app", new DIDIPay.PayCallback() {
            @Override
            public void onSuccess() {
                results.add("paid");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                results.add(errCode + " " + errMsg);
            }
        });
        // Code -1 with "cancelled" must come out as "-1 cancelled", built as errCode + " " +
        // errMsg.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), QQPayEntryActivity.class)
                .putExtra(OpenApiFactory.EXTRA_RET_CODE, -1).putExtra(OpenApiFactory.EXTRA_RET_MSG, "cancelled");
        // No looper idling follows setup, so the callback and finish must happen during the
        // activity's lifecycle calls.
        QQPayEntryActivity page = Robolectric.buildActivity(QQPayEntryActivity.class, answer).setup().get();
        assertEquals("[-1 cancelled]", results.toString());
        assertTrue(page.isFinishing());
    }
}
