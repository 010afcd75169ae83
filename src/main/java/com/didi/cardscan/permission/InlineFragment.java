/*
 * Headless fragment that keeps one listener per request code, starts activities or asks for
 * permissions through the Fragment API, and hands each result to the listener registered for its
 * code. A listener is removed as soon as its result arrives, so a code can be reused after that.
 * While a code is still pending, a second request with it is logged and dropped without starting
 * anything.
 */
package com.didi.cardscan.permission;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

/**
 * Empty fragment for handling activity result and permission request directly
 */

public class InlineFragment extends Fragment {

    /**
     * Maps request codes to listeners for activity starts awaiting a result; permission requests
     * have their own map, so the same code may be pending in both at once.
     */
    private SparseArray<ActivityResultListener> mActivityCallbacks = new SparseArray<>();
    private SparseArray<PermissionResultListener> mPermissionCallbacks = new SparseArray<>();

    public static InlineFragment newInstance() {
        return new InlineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the listener maps across configuration changes such as
        // rotation, so a pending result still finds its listener.
        setRetainInstance(true);
    }

    public void startActivityForResult(Intent intent, int requestCode, ActivityResultListener listener) {
        if (mActivityCallbacks.get(requestCode) != null) {
            Log.e("InlineFragment", "There is already a activity request for requestCode " + requestCode);
            return;
        }

        // The listener is stored before the request starts, so it is already in place when the
        // result comes back.
        mActivityCallbacks.put(requestCode, listener);

        // fragment api
        startActivityForResult(intent, requestCode);
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionResultListener listener) {
        if (mPermissionCallbacks.get(requestCode) != null) {
            Log.e("InlineFragment", "There is already a permission request for requestCode " + requestCode);
            return;
        }

        mPermissionCallbacks.put(requestCode, listener);

        // fragment api
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultListener callback = mActivityCallbacks.get(requestCode);
        // The entry is removed before the callback runs, so the callback may start a new request
        // with the same code.
        mActivityCallbacks.remove(requestCode);

        // Results whose code has no registered listener are ignored after the superclass call.
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResultListener callback = mPermissionCallbacks.get(requestCode);
        mPermissionCallbacks.remove(requestCode);

        if (callback != null) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
