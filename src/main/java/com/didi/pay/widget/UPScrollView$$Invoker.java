/*
 * Connects script calls to UPScrollView. createInstance parses the first argument as a JSON map of
 * initial options, and the view reads its scroll direction from that map. invoke turns the method
 * name into an index with a string switch, then unpacks that method's arguments. Names not listed
 * leave the index at -1, and nothing is called. Child views arrive as numeric ids and are looked
 * up in the instance manager, so add and remove get whatever view is registered under that id.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class UPScrollView$$Invoker extends BaseInvoker<UPScrollView> {
    public UPScrollView$$Invoker() {
    }

    protected UPScrollView createInstance(JSValue element, Object[] args) {
        Map initValue = args.length > 0 && args[0] != null ? (Map)HMGsonUtil.fromJson((String)args[0], (new TypeToken<Map>() {
        }).getType()) : null;
        return new UPScrollView(this.mHummerContext, element, initValue);
    }

    protected Object invoke(UPScrollView instance, String methodName, Object[] args) {
        byte methodIndex = -1;
        switch(methodName) {
            case "setInset":
                methodIndex = 0;
                break;
            case "remove":
                methodIndex = 3;
                break;
            case "fullScroll":
                methodIndex = 2;
                break;
            case "updateContentSize":
                methodIndex = 5;
                break;
            case "add":
                methodIndex = 1;
                break;
            case "removeAll":
                methodIndex = 4;
        }

        switch(methodIndex) {
            case 0:
                // The inset arrives as a JSON string and is parsed into a HashMap of edge values.
                HashMap inset = args.length > 0 && args[0] != null ? (HashMap)HMGsonUtil.fromJson((String)args[0], (new TypeToken<HashMap>() {
                }).getType()) : null;
                instance.setInset(inset);
                break;
            case 1:
                // A missing id defaults to 0 and is still looked up.
                long childViewId = args.length > 0 && args[0] != null ? ((Number)args[0]).longValue() : 0L;
                HMBase childView = (HMBase)this.mInstanceManager.get(childViewId);
                instance.add(childView);
                break;
            case 2:
                // Direction uses the view's FOCUS_* codes 1 to 4. A missing argument gives 0,
                // which matches no direction.
                int direction = args.length > 0 && args[0] != null ? ((Number)args[0]).intValue() : 0;
                instance.fullScroll(direction);
                break;
            case 3:
                long childViewId2 = args.length > 0 && args[0] != null ? ((Number)args[0]).longValue() : 0L;
                HMBase childView2 = (HMBase)this.mInstanceManager.get(childViewId2);
                instance.remove(childView2);
                break;
            case 4:
                instance.removeAll();
                break;
            case 5:
                instance.updateContentSize();
        }

        return null;
    }

    public String getName() {
        return "UPScrollView";
    }
}
