/*
 * Stand-in for the face vendor SDK's licence manager host: builds the context string the licence
 * server is asked with. The vendor SDK cannot be had, so no licence is ever accepted (see
 * LivenessLicenseManager).
 */
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Manager {

    private final Context context;
    private LivenessLicenseManager licenseManager;

    public Manager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLicenseManager(LivenessLicenseManager manager) {
        this.licenseManager = manager;
    }

    /** The request context for the licence server: the session's uuid and this app. */
    public String getContext(String uuid) {
        try {
            return new JSONObject().put("uuid", uuid).put("package", context.getPackageName()).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
