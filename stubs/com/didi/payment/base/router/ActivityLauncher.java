/*
 * Stand-in for the payment base library (package com.didi.payment.base.router has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.router;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

/**
 * Starts an activity for a result and hands the result to a callback, through a headless fragment
 * added to the starting activity.
 */
public class ActivityLauncher {

    private static final String TAG = "PayActivityLauncher";
    private static final int REQUEST_CODE = 0x5041;

    private final ResultFragment fragment;

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private ActivityLauncher(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        ResultFragment found = (ResultFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new ResultFragment();
            manager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment = found;
    }

    public static ActivityLauncher init(Activity activity) {
        return new ActivityLauncher(activity);
    }

    public void startActivityForResult(Intent intent, Callback callback) {
        fragment.callback = callback;
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Receives the result for the activity that it belongs to. */
    public static class ResultFragment extends Fragment {
        Callback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE && callback != null) {
                Callback current = callback;
                callback = null;
                current.onActivityResult(resultCode, data);
            }
        }
    }
}
