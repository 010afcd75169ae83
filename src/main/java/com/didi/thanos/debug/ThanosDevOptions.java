/*
 * Sets up debug behavior at startup. It installs a request factory that picks the update endpoint
 * and its parameters from the stored environment, copies the stored switches into DebugSwitch, and
 * starts the floating debug view when given an Application. The factory reads DebugProperties on
 * every create call, so env and test version changes from the debug screens apply to the next
 * update request.
 */
package com.didi.thanos.debug;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.didi.thanos.debug.qr.DebugDragViewManager;
import com.didi.thanos.weex.debug.DebugSwitch;
import com.didi.thanos.weex.manager.ThanosBundleManager;
import com.didi.thanos.weex.manager.ThanosManager;
import com.didi.thanos.weex.model.ThanosBundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 调试相关操作
 */
public class ThanosDevOptions {

    public static void init(final Context context){
        ThanosManager.getInstance().setRequestFactory(new ThanosManager.RequestOptionsFactory() {
            @Override
            public ThanosManager.RequestOptions create() {
                ThanosManager.RequestOptions options = new ThanosManager.RequestOptions();
                HashMap<String,String> params = new HashMap<>();
                try {
                    int env = DebugProperties.getEnv(context);
                    if (env == DebugProperties.ENV_TEST){
                        // In ENV_TEST the debug host is used. Every bundle code with a non-empty
                        // stored test version goes into modulesTest as JSON, such as
                        // {"home":"v3"}; with none stored the value is {}.
                        options.url = System.getProperty("thanos.debug.host", "http://203.0.113.10:9006") + "/api/thanos/update";
                        //map to json string
                        JSONObject object = new JSONObject();
                        Map<String, ThanosBundle> bundleMap = ThanosBundleManager.getBundles();
                        for (Map.Entry<String,ThanosBundle> entry:bundleMap.entrySet()){
                            String moduleCode = entry.getKey();
                            if (!TextUtils.isEmpty(moduleCode)){
                                String testVersion = DebugProperties.getModuleTestVersion(context,moduleCode);
                                if (!TextUtils.isEmpty(testVersion)){
                                    object.put(moduleCode, testVersion);
                                }
                            }
                        }
                        params.put("modulesTest",object.toString());
                    }else{
                        // ENV_RELEASE, ENV_PRE and any other stored value use the
                        // thanos.update.host property or its default.
                        options.url = System.getProperty("thanos.update.host", "https://updates.example") + "/api/thanos/update";
                    }
                    if (env == DebugProperties.ENV_PRE){
                        // ENV_PRE differs from ENV_RELEASE only by adding bundle_type=1.
                        params.put("bundle_type","1");
                    }
                } catch (Exception e){}
                // An exception inside the try still returns options, carrying whatever params were
                // added before it.
                options.params = params;
                return options;
            }
        });
        DebugSwitch.showRefreshBtn = DebugProperties.getRefreshBtnShow(context);
        DebugSwitch.remoteModeEnabled = DebugProperties.isRemoteModeEnabled(context);
        // The drag view manager is only set up for an Application context; other contexts skip it.
        if (context instanceof Application){
            //init dragview debugView
            DebugDragViewManager.getInstance().init((Application) context);
        }
    }

}
