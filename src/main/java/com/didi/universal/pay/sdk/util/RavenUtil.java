/*
 * Initialises the Raven SDK once and sets its config from login phone, uid, Omega id and the app
 * id.
 */
package com.didi.universal.pay.sdk.util;

import android.content.Context;

import com.didi.raven.RavenSdk;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class RavenUtil {
  public static final String RAVEN_ID = "RAVEN_APP_ID_PLACEHOLDER";

  public static void init(Context context) {
    if (context != null) {
      if (!RavenSdk.isInit()) {
        RavenSdk.init(context);
      }
      // Runs on every call, even when already initialised, so calling init again refreshes the
      // user fields.
      RavenSdk.getInstance().setConfig(RAVEN_ID, getDefConfig());
    }
  }

  public static HashMap<String, String> getDefConfig() {
    HashMap<String, String> map = new HashMap<>(4);
    // A null login store gives empty phone and uid.
    map.put(
        "p",
        ((OneLoginFacade.getStore() == null) ? "" : OneLoginFacade.getStore().getPhone())); // 设置 PhoneNumber
    map.put("oid", Omega.getOmegaId()); // 设置 Oid
    map.put("uid", ((OneLoginFacade.getStore() == null) ? "" : OneLoginFacade.getStore().getUid())); // 设置 uid
    map.put("aid", RAVEN_ID); // 设置 aid
    return map;
  }

  public static boolean isInit() {
    return RavenSdk.isInit();
  }
}
