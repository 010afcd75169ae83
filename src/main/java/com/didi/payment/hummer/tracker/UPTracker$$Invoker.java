/*
 * Bridges JS calls made under the name "UPTracker" to the static UPTracker.trackEvent. invoke
 * dispatches on the function name, turns the first argument into a string and parses the second
 * from JSON into a map.
 */
package com.didi.payment.hummer.tracker;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class UPTracker$$Invoker extends BaseInvoker<UPTracker> {

  @Override
  protected UPTracker createInstance(JSValue jsValue, Object[] args) {
    return new UPTracker();
  }

  @Override
  protected Object invoke(UPTracker targetObject, String func, Object[] args) {
    switch (func) {
      case "trackEvent":
        // A missing or null argument becomes null; the second argument must arrive as a JSON
        // string, because it is cast to String before parsing.
        UPTracker.trackEvent(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null, args.length > 1 && args[1] != null ? (Map<String, Object>) HMGsonUtil.fromJson((String) args[1], new TypeToken<Map<String, Object>>(){}.getType()) : null);
        break;
    }
    // Every call returns null, and an unknown function name does nothing.
    return null;
  }

  @Override
  public String getName() {
    return "UPTracker";
  }
}
