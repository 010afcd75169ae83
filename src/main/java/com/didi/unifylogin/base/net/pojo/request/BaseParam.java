package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.didi.unifylogin.base.net.LoginCommonParam;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields every login request carries: the scene and the host's common parameters.
 */
public class BaseParam implements Serializable {

    @SerializedName("scene")
    private final int scene;

    @SerializedName("common")
    private final Map<String, Object> common;

    public BaseParam(Context context, int sceneNum) {
        this.scene = sceneNum;
        // A shallow copy taken at construction, so later changes to the host's map don't reach
        // this request.
        this.common = new HashMap<>(LoginCommonParam.INSTANCE.getParam());
    }

    public int getScene() {
        return scene;
    }

    /** The common fields as a map, for calls that send their own map. */
    public Map<String, Object> getBaseObjectMap() {
        // A new map on each call, with the same keys Gson writes for the annotated fields.
        Map<String, Object> map = new HashMap<>();
        map.put("scene", scene);
        map.put("common", common);
        return map;
    }
}
