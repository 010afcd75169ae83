/*
 * Reads feature toggles from the Apollo SDK by id: getApolloParams packs the switch and experiment
 * into a JSONObject, isAllow returns only the switch, and getParam reads one experiment parameter.
 */
package com.valrelin.function.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONException;
import org.json.JSONObject;

public class MfeApolloUtils {
    public static JSONObject getApolloParams(String notesToggleId) {
        boolean enable = false;
        IToggle toggle = Apollo.getToggle(notesToggleId);
        if (toggle != null) {
            enable = toggle.allow();
        }
        JSONObject res = new JSONObject();
        try {
            res.put("enable", enable);
            JSONObject data = new JSONObject();
            // Without a toggle, enable stays false and params is an empty object, giving
            // {"enable":false,"params":{}}.
            JSONObject params = toggle != null
                    ? toggle.getExperiment().toJsonObject() : data;
            res.put("params", params);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return res;
    }

    public static boolean isAllow(String toggleId) {
        IToggle toggle = Apollo.getToggle(toggleId);
        return toggle.allow();
    }

    public static <T> T getParam(String toggleId, String paramKey, T defParam) {
        IToggle toggle = Apollo.getToggle(toggleId);
        // defParam is passed only to experiment.getParam, so a missing toggle or experiment
        // returns null rather than the default.
        if (toggle == null) {
            return null;
        }
        IExperiment experiment = toggle.getExperiment();
        if (experiment == null) {
            return null;
        }
        return experiment.getParam(paramKey, defParam);
    }

}
