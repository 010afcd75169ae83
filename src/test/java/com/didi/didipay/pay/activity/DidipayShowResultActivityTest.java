/*
 * Runs the pay result page through its whole lifecycle, then delivers a query end through the
 * shared query manager's listener. The test has no assertions and passes as long as that late
 * callback does not throw.
 */
package com.didi.didipay.pay.activity;

import android.content.Intent;

import com.didi.didipay.pay.DidipayQueryManager;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay result page: it polls the order's result and reports it to the waiting caller. */
@RunWith(RobolectricTestRunner.class)
public class DidipayShowResultActivityTest {

    @Test
    public void queryEndAfterTheUserLeftThePageIsIgnored() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DidipayShowResultActivity.class)
                .putExtra("extraPageParams", new DDPSDKPayParams());
        // pause, stop and destroy leave the page destroyed before the listener fires.
        Robolectric.buildActivity(DidipayShowResultActivity.class, intent).setup().pause().stop().destroy();

        // the poll's time-out, as it ends once the app is back in the foreground
        DidipayQueryManager.getInstance().getQueryListener().onQueryEnd(555, "{}");
    }
}
