package com.garmetro.charge.ui.fm;

import com.weldavel.biz_core.network.compatible.AbsProCallback;
import com.garmetro.charge.api.task.GetGrabResTask;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.widget.PopupController;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the new-user resource query and shows the popup only when the first resource carries a
 * complete material.
 */
class HomeFragment$18 extends AbsProCallback<String> {
    final HomeFragment homeFragment;

    public void onSuccess(String body) {
    }

    HomeFragment$18(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    public void onReturn(String body) {
        try {
            JSONObject reply = new JSONObject(body);
            if (reply.optBoolean("success", false) && reply.optJSONObject("data") != null
                    && reply.optJSONObject("data").optJSONArray("resources") != null
                    && reply.optJSONObject("data").optJSONArray("resources").length() > 0
                    && reply.optJSONObject("data").optJSONArray("resources").getJSONObject(0).optJSONObject("material") != null) {
                JSONObject material = reply.optJSONObject("data").optJSONArray("resources").getJSONObject(0)
                        .optJSONObject("material");
                // Needs an id, an image and at least one content entry, and the fragment must
                // still be attached, otherwise no popup and no exposure event.
                if (!material.optString("activityId").isEmpty() && !material.optString("activityImg").isEmpty()
                        && material.optJSONArray("activityContents") != null
                        && material.optJSONArray("activityContents").length() > 0
                        && this.homeFragment.getContext() != null && this.homeFragment.isAdded()) {
                    HashMap<String, Object> showParams = new HashMap<>();
                    showParams.put("activity_id", material.optString("activityId"));
                    OmegaUtils.trackEvent("charge_chc_chargeapphome_newuserpop_sw", showParams);
                    // Tapping the popup closes it, records the click, then claims the activity by
                    // its id; the reply goes to HomeFragment$18$1.
                    PopupController.getInstance().showNewUserPopup(this.homeFragment.getActivity(), material.optString("activityImg"), popup -> {
                        popup.dismiss();
                        HashMap<String, Object> clickParams = new HashMap<>();
                        clickParams.put("activity_id", material.optString("activityId"));
                        OmegaUtils.trackEvent("charge_chc_chargeapphome_newuserpop_ck", clickParams);
                        new GetGrabResTask(new HomeFragment$18$1(this), material.optString("activityId")).exe();
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
