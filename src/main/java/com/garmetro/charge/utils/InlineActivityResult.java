/*
 * Routes activity results and permission results to listener callbacks through a headless
 * InlineFragment. The fragment is attached to the activity under a fixed tag, so the host needs no
 * override of its own. The fragment is looked up by tag, or added and committed at once. If the
 * activity is null or finishing, no fragment is kept and both request methods silently do nothing.
 */
package com.garmetro.charge.utils;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.cardscan.permission.ActivityResultListener;
import com.didi.cardscan.permission.InlineFragment;
import com.didi.cardscan.permission.PermissionResultListener;

public final class InlineActivityResult {
    private static final String TAG = "INLINE_ACTIVITY_RESULT_FRAGMENT";
    private InlineFragment mFragment;

    public static InlineActivityResult init(Fragment fragment) {
        // getActivity() is null for a detached fragment; the constructor then keeps no fragment.
        return init(fragment.getActivity());
    }

    public static InlineActivityResult init(FragmentActivity activity) {
        return new InlineActivityResult(activity);
    }

    private InlineActivityResult(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            mFragment = getActivityResultFragment(activity);
        }
    }

    private InlineFragment getActivityResultFragment(FragmentActivity activity) {
        // The lookup by tag keeps a single helper fragment per activity across repeated init
        // calls.
        InlineFragment result = (InlineFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (result == null) {
            result = InlineFragment.newInstance();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // commitAllowingStateLoss lets the add go through even after state is saved.
            // executePendingTransactions attaches the fragment right away, so requests can start
            // immediately and the next init finds it by tag.
            fragmentManager.beginTransaction().add(result, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return result;
    }

    public void startActivityForResult(Intent data, int requestCode, ActivityResultListener resultListener) {
        if (mFragment != null) {
            mFragment.startActivityForResult(data, requestCode, resultListener);
        }
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionResultListener resultListener) {
        if (mFragment != null) {
            mFragment.requestPermissions(permissions, requestCode, resultListener);
        }
    }
}
