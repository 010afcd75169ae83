package com.didi.payment.auth.feature.verify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.auth.R;
import com.didi.payment.auth.open.DidiAuthFactory;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The verify dialog opened through the verify feature: the pay server's channel list cannot be had
 * here (its host is fixed in VerifyApiImpl), so the dialog offers a retry; closing it reports the
 * verification as abandoned (-2).
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyFeatureImplTest {

    @Test
    public void dialogOffersRetryWithoutChannelsAndCloseReportsAbandoned() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<int[]> failure = new AtomicReference<>();
        VerifyParam param = new VerifyParam();
        DidiAuthFactory.createVerifyFeature().showVerifyDialog(activity, param, new VerifyCallback() {
            @Override
            public void onSuccess(int channelId, String bindId) {
            }

            @Override
            public void onFailure(int channelId, int errorCode) {
                failure.set(new int[]{channelId, errorCode});
            }
        });
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VerifyDialogFragment");
        assertNotNull(dialog);
        View root = dialog.getView();
        for (int i = 0; i < 300 && root.findViewById(R.id.layout_network_error).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_network_error).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layout_main).getVisibility());

        root.findViewById(R.id.iv_close).performClick();
        assertArrayEquals(new int[]{0, -2}, failure.get());
    }
}
