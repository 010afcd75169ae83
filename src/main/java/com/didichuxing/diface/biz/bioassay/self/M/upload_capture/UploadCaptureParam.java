package com.didichuxing.diface.biz.bioassay.self.M.upload_capture;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

/**
 * The capture upload's fields: the check's session and an extra JSON of scene values.
 */
public class UploadCaptureParam implements Serializable {

    public String sessionId;
    public String extra;

    /** Adds a value to the extra JSON. */
    public void buildExtra(String key, String value) {
        // A null extra starts a fresh object. A present one must parse as a JSON object, or this
        // throws.
        JsonObject json = extra == null ? new JsonObject()
                : JsonParser.parseString(extra).getAsJsonObject();
        // A repeated key replaces its earlier value.
        json.addProperty(key, value);
        extra = json.toString();
    }
}
