/*
 * Routes activity starts and permission requests through a headless InlineFragment attached to the
 * host activity, so that results reach the listeners passed in rather than the activity's own
 * callbacks. The constructor finds the fragment under a fixed tag, or adds it, and the two request
 * methods forward to it. If the activity is null or finishing, no fragment is held and both
 * request methods do nothing.
 */
package com.didi.cardscan.permission;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 在当前页面申请权限或start新的页面并获取结果回调
 */
public final class CardScanPermissionHelper {

    private static final String TAG = "INLINE_ACTIVITY_RESULT_FRAGMENT";

    private InlineFragment mFragment;

    /**
     * Uses the fragment's host activity; if getActivity() returns null, the helper holds no
     * fragment.
     */
    public static CardScanPermissionHelper init(Fragment fragment) {
        return init(fragment.getActivity());
    }

    public static CardScanPermissionHelper init(FragmentActivity activity) {
        return new CardScanPermissionHelper(activity);
    }

    private CardScanPermissionHelper(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            mFragment = getActivityResultFragment(activity);
        }
    }

    private InlineFragment getActivityResultFragment(FragmentActivity activity) {
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Looking up by tag first means repeated init calls on the same activity share one
        // fragment and its pending listeners.
        InlineFragment resultFragment = (InlineFragment) fragmentManager.findFragmentByTag(TAG);

        if (resultFragment == null) {
            resultFragment = InlineFragment.newInstance();
            fragmentManager
                    .beginTransaction()
                    .add(resultFragment, TAG)
                    .commitAllowingStateLoss();
            // Running the add at once attaches the fragment before the caller can make a request
            // on it; commitAllowingStateLoss lets the add go through even after the activity's
            // state is saved.
            fragmentManager.executePendingTransactions();
        }

        return resultFragment;
    }

    /**
     * start a activity，结果通过{@link ActivityResultListener}回调，原理是
     * {@link Fragment#startActivityForResult(Intent, int)}
     */
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultListener listener) {
        // With no fragment, the request is silently dropped and the listener is never called.
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode, listener);
        }
    }

    /**
     * request permissions，结果通过{@link PermissionResultListener}回调，
     * {@link Fragment#requestPermissions(String[], int)}
     */
    public void requestPermissions(String[] permissions, int requestCode, PermissionResultListener listener) {
        if (mFragment != null) {
            mFragment.requestPermissions(permissions, requestCode, listener);
        }
    }

}
