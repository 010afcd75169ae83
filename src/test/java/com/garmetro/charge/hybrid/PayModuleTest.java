package com.garmetro.charge.hybrid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The H5 page's uniPay call (DidiBridgeAdapter.uniPay hands it to PayModule). */
@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {

    @Test
    public void uniPayWithoutACashierTellsThePageItIsNotPaid() throws Exception {
        final FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayModule module = new PayModule(new HybridableContainer() {
            @Override
            public Activity getActivity() {
                return page;
            }

            @Override
            public FusionWebView getWebView() {
                return null;
            }

            @Override
            public Object getExportModuleInstance(Class moduleClass) {
                return null;
            }

            @Override
            public UpdateUIHandler getUpdateUIHandler() {
                return null;
            }
        });
        final List<Object> answers = new ArrayList<>();
        module.uniPay(new JSONObject().put("out_trade_id", "T1001").put("token", "tk"), args -> answers.add(args[0]));
        assertEquals(1, answers.size());
        assertEquals(2, ((JSONObject) answers.get(0)).getInt("code"));
    }
}
