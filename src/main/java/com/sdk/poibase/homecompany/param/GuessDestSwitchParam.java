/*
 * Builds the query parameters for reporting a switch state: the common parameters plus mode, flag
 * and city id, with the SceneVal arrays packed into one JSON string under scene_val.
 */
package com.sdk.poibase.homecompany.param;

import android.content.Context;

import com.sdk.poibase.CommonParam;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址信息业务上报
 */

public class GuessDestSwitchParam extends CommonParam implements Serializable {
    /**
     * 上报模式
     */
    public int modeType = 0;
    /**
     * 开关打开关闭状态
     */
    public int flag = 0;
    /**
     * 上报scene_type和scene_val
     */
    public SceneVal sceneVal;
    /**
     * 城市ID
     */
    public int cityId = 0;

    @Override
    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> paramMap = getCommonParam(context);
        paramMap.put("mode_type", modeType);
        paramMap.put("flag", flag);
        // A null sceneVal sends an empty string rather than an empty JSON object.
        paramMap.put("scene_val", generatePoiJson(sceneVal));
        paramMap.put("city_id", cityId);
        return paramMap;
    }

    /**
     * Each array is written only when it is non-null, so two null arrays give "{}", while an empty
     * array gives "[]" for its key. Example: sceneType {1} and flagVal {2, 1} yield
     * {"scene_type":[1],"flag_val":[2,1]}. A JSONException yields "".
     */
    private String generatePoiJson(SceneVal sceneVal) {
        JSONObject jsonObject = new JSONObject();
        if (sceneVal == null) {
            return "";
        }
        try {
            if (sceneVal.sceneType != null) {
                JSONArray sceneTypeArray = new JSONArray();
                for (int type : sceneVal.sceneType) {
                    sceneTypeArray.put(type);
                }
                jsonObject.put("scene_type", sceneTypeArray);
            }
            if (sceneVal.flagVal != null) {
                JSONArray flagValArray = new JSONArray();
                for (int type : sceneVal.flagVal) {
                    flagValArray.put(type);
                }
                jsonObject.put("flag_val", flagValArray);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Holds the two int arrays serialized by generatePoiJson; both start null, so an array that is
     * never set is left out of the JSON.
     */
    public static class SceneVal {
        /**
         * 场景类型
         * 1 家和公司首页 : 默认为panel
         */
        public int[] sceneType = null;
        /**
         * 模式为0时 flagVal包含家信息开关和公司开关（1表示关闭，2表示开启）
         * scene_type为1：flagVal = []
         */
        public int[] flagVal = null;

        public SceneVal() {

        }

        public SceneVal(int[] sceneType, int[] flagVal) {
            this.sceneType = sceneType;
            this.flagVal = flagVal;
        }
    }
}
