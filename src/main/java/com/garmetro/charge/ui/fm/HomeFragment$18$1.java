package com.garmetro.charge.ui.fm;

import android.widget.Toast;

import com.weldavel.biz_core.network.compatible.AbsProCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to claiming the new-user resource and reports the outcome in a toast.
 */
class HomeFragment$18$1 extends AbsProCallback<String> {

    final HomeFragment$18 parentCallback;

    public void onSuccess(String body) {
    }

    HomeFragment$18$1(HomeFragment$18 parentCallback) {
        this.parentCallback = parentCallback;
    }

    public void onReturn(String body) {
        try {
            final JSONObject reply = new JSONObject(body);
            // A missing status reads as 0, so it is treated as a failure and the server's msg is
            // shown.
            if (reply.optInt("status") != 200) {
                // Toasts are posted to the UI thread and skipped when the fragment is no longer
                // attached to an activity.
                if (this.parentCallback.homeFragment.getActivity() != null) {
                    this.parentCallback.homeFragment.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast toast = Toast.makeText(HomeFragment$18$1.this.parentCallback.homeFragment.getContext(), reply.optString("msg"), 0);
                            // Gravity 17 centers the toast, shifted 150 px down; duration 0 is the
                            // short length.
                            toast.setGravity(17, 0, 150);
                            toast.show();
                        }
                    });
                }
            } else if (this.parentCallback.homeFragment.getActivity() != null) {
                this.parentCallback.homeFragment.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast toast = Toast.makeText(HomeFragment$18$1.this.parentCallback.homeFragment.getContext(), "领取成功", 0);
                        toast.setGravity(17, 0, 150);
                        toast.show();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
