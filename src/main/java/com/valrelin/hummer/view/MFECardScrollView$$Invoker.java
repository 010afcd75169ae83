package com.valrelin.hummer.view;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dispatches the page's calls on "MFECardScrollView" to the component; cards are passed as the
 * page's object ids.
 */
public class MFECardScrollView$$Invoker extends BaseInvoker<MFECardScrollView> {

    @Override
    protected MFECardScrollView createInstance(JSValue jsValue, Object[] args) {
        String viewId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new MFECardScrollView(mHummerContext, jsValue, viewId);
    }

    @Override
    protected Object invoke(MFECardScrollView instance, String method, Object[] args) {
        Object arg0 = args.length > 0 ? args[0] : null;
        switch (method) {
            case "initParams":
                instance.initParams(arg0 == null ? null
                        : HMGsonUtil.<Map<String, Object>>fromJson(String.valueOf(arg0), new TypeToken<Map<String, Object>>() {}.getType()));
                break;
            case "addViews": {
                List<HMBase> views = new ArrayList<>();
                if (arg0 instanceof List) {
                    for (Object id : (List<?>) arg0) {
                        if (id instanceof Number) {
                            views.add((HMBase) mInstanceManager.get(((Number) id).longValue()));
                        }
                    }
                }
                instance.addViews(views);
                break;
            }
            case "scrollViewDidScrollToJS":
                instance.scrollViewDidScrollToJS((JSCallback) arg0);
                break;
            case "scrollViewToIndex":
                instance.scrollViewToIndex(arg0 == null ? 0 : ((Number) arg0).intValue());
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "MFECardScrollView";
    }
}
