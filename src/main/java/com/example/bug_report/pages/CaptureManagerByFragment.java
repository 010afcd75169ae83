/*
 * Lets any activity start a screen capture through one headless OnCaptureFragment. The fragment is
 * found again by a fixed tag, or added if absent, and the callback is forwarded to it.
 */
package com.example.bug_report.pages;

import android.app.Activity;
import android.app.FragmentManager;

import com.example.bug_report.callbacks.OnCaptureCallBack;

/**
 * 通过向activity添加无界面的OnCaptureFragment来发起截屏请求
 * <p>
 * 一个activity只添加一个OnCaptureFragment
 */
public class CaptureManagerByFragment {
    private static String TAG = CaptureManagerByFragment.class.getSimpleName();


    private static OnCaptureFragment getOnCaptureFragmentFragment(Activity activity) {
        OnCaptureFragment fragment = findOnCaptureFragment(activity);
        if (fragment == null) {
            fragment = new OnCaptureFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            // executePendingTransactions runs the add at once, so the fragment is attached and can
            // reach its activity before captureRequest starts the capture intent.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;

    }

    private static OnCaptureFragment findOnCaptureFragment(Activity activity) {
        return (OnCaptureFragment) activity.getFragmentManager().findFragmentByTag(TAG);
    }


    public static void captureRequest(Activity activity, OnCaptureCallBack onCaptureCallBack) {
        // A null activity is ignored, and the callback is then never invoked.
        if (activity != null) {
            OnCaptureFragment onCaptureFragmentFragment = getOnCaptureFragmentFragment(activity);
            onCaptureFragmentFragment.captureRequest(onCaptureCallBack);
        }
    }


}
