/*
 * Stand-in for the pay-method SDK (package com.didi.payment.paymethod.sign.fragment has no first-commit source): written from the app's callers.
 */
package com.didi.payment.paymethod.sign.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignChannelFactory;

/**
 * Headless fragment that runs one channel's sign flow in its activity and hands the channel the
 * activity result and the return to the app; removes itself when the sign has a result.
 */
public class SignHelperFragment extends Fragment {

    private static final String TAG = "SignHelperFragment";

    private SignParam param;
    private SignCallback callback;
    private ISignChannel channel;
    private boolean started;

    public static void launch(FragmentActivity activity, SignParam param, SignCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SignHelperFragment fragment = new SignHelperFragment();
        fragment.param = param;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG + param.channelId)
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!started) {
            started = true;
            channel = SignChannelFactory.createSignChannel(requireContext(), param.channelId);
            channel.sign(this, param, new SignCallback() {
                @Override
                public void onPullStart() {
                    if (callback != null) {
                        callback.onPullStart();
                    }
                }

                @Override
                public void onResult(int code, String msg, String resultInfo) {
                    finish();
                    if (callback != null) {
                        callback.onResult(code, msg, resultInfo);
                    }
                }
            });
        } else if (channel != null) {
            channel.onActivityResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (channel != null) {
            channel.onActivityResult(resultCode);
        }
    }

    private void finish() {
        if (channel != null) {
            channel.release();
        }
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
