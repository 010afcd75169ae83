/*
 * Supplies the Thanos/Weex runtime with app-wide context: the application, city, user id and
 * ticket from app singletons, the modules and component registered under the names JS code uses,
 * an HTTP adapter config, the page activity class and a logger. Each getter builds its answer on
 * demand, so maps, config and logger are new objects on every call.
 */
package com.garmetro.charge.thanos;

import android.app.Application;

import com.didi.sdk.logging.LoggerFactory;
import com.didi.thanos.core_sdk.map.DDMapComponent;
import com.didi.thanos.weex.AbsThanosActivity;
import com.didi.thanos.weex.ThanosContext;
import com.didi.thanos.weex.manager.ThanosManager;
import com.taobao.gcanvas.bridges.weex.IGImageLoaderThanos;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.hybrid.OilCarrotHttpAdapter;
import com.garmetro.charge.hybrid.OilNavigatorModule;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.thanos.module.OilBridgeModule;
import com.garmetro.charge.ui.ac.ChargeThanosPageActivity;

import java.util.HashMap;
import java.util.Map;

public class ThanosContextProvider implements ThanosContext {

    private com.didi.sdk.logging.Logger mLogger = LoggerFactory.getLogger("ThanosContextProvider");

    @Override
    public Application getAppContext() {

        return ChargeApplication.getAppContext();
    }

    @Override
    public String getCity() {

        // The numeric city id is returned as its decimal string, so 12 becomes "12".
        return String.valueOf(CFLocationManager.getInstance().getCityId());
    }

    @Override
    public String getUid() {

        return LoginController.getInstance().getUid();
    }

    @Override
    public String getTicket() {

        return LoginController.getInstance().getTicket();
    }

    @Override
    public Map<String, Class<? extends WXModule>> getModules() {
        Map<String, Class<? extends WXModule>> map = new HashMap<>();
        // "Bridge" maps to the module whose JS methods route to sharing, user info, location info
        // and URL opening.
        map.put("Bridge", OilBridgeModule.class);
        map.put("navigator", OilNavigatorModule.class);
        return map;
    }

    @Override
    public Map<String, Class<? extends WXComponent>> getComponents() {
        Map<String, Class<? extends WXComponent>> map = new HashMap<>();
        map.put("DDMap", DDMapComponent.class);
        return map;
    }

    @Override
    public ThanosManager.Config getThanosConfig() {
        ThanosManager.Config.Builder builder = new ThanosManager.Config.Builder();
        builder.setHttpAdapter(new OilCarrotHttpAdapter());
        return builder.build();
    }

    @Override
    public ThanosManager.TitleViewFactory getTitleFactory() {
        // Null here and in the image loader and options getters means none of these is supplied.
        return null;
    }

    @Override
    public Class<? extends AbsThanosActivity> getThanosActivityClass() {

        return ChargeThanosPageActivity.class;
    }

    @Override
    public IGImageLoaderThanos getIGImageLoaderThanos() {
        return null;
    }

    @Override
    public HashMap<String, String> getOptions() {
        return null;
    }


    @Override
    public Logger getLogger() {
        // A new anonymous logger is made per call, but both overloads write at debug level through
        // the one shared mLogger.
        return new Logger() {
            @Override
            public void log(String message) {
                mLogger.debug(message);
            }

            @Override
            public void log(String message, Throwable throwable) {
                mLogger.debug(message, throwable);
            }
        };
    }

    @Override
    public String getAppKey() {
        return "YOUR_APP_KEY";
    }
}
