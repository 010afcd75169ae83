package com.garmetro.charge.ui.fm;

import android.view.Gravity;
import android.widget.Toast;

import com.weldavel.biz_core.network.compatible.AbsProCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to claiming the new-user resource and reports the outcome in a toast.
 */
class HomeFragment$18$1 extends AbsProCallback<String> {

    final HomeFragment$18 parentCallback;

    public void onSuccess(String str) {
    }

    HomeFragment$18$1(HomeFragment$18 parentCallback) {
        this.parentCallback = parentCallback;
    }

    public void onReturn(String str) {
        try {
            final JSONObject jSONObject = new JSONObject(str);
            // A missing status reads as 0, so it is treated as a failure and the server's msg is
            // shown.
            if (jSONObject.optInt("status") != 200) {
                // Toasts are posted to the UI thread and skipped when the fragment is no longer
                // attached to an activity.
                if (this.parentCallback.homeFragment.getActivity() != null) {
                    this.parentCallback.homeFragment.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast makeText = Toast.makeText(HomeFragment$18$1.this.parentCallback.homeFragment.getContext(), jSONObject.optString("msg"), Toast.LENGTH_SHORT);
                            // The centered toast is shifted 150 px down.
                            makeText.setGravity(Gravity.CENTER, 0, 150);
                            makeText.show();
                        }
                    });
                }
            } else if (this.parentCallback.homeFragment.getActivity() != null) {
                this.parentCallback.homeFragment.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast makeText = Toast.makeText(HomeFragment$18$1.this.parentCallback.homeFragment.getContext(), "领取成功", Toast.LENGTH_SHORT);
                        makeText.setGravity(Gravity.CENTER, 0, 150);
                        makeText.show();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
