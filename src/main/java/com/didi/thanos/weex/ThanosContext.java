/*
 * Declares a service-provider interface through which the host app supplies what the Weex-based
 * Thanos layer needs: the Application, app key and user fields, pass-through option strings,
 * custom component and module classes keyed by name, an image loader, configuration, a title view
 * factory, the activity class for routed pages, and a log sink; it is marked for service-provider
 * lookup and holds no state itself.
 */
package com.didi.thanos.weex;

import android.app.Application;

import com.didi.thanos.weex.manager.ThanosManager;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;
import com.taobao.gcanvas.bridges.weex.IGImageLoaderThanos;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * api来源
 * {@link ThanosManager.Config}
 */
@ServiceProviderInterface
public interface ThanosContext {

    /**
     * Application context
     */
    Application getAppContext();

    /**
     * appKey
     */
    String getAppKey();

    /**
     * Log重定向
     */
    Logger getLogger();

    /**
     * 城市
     */
    String getCity();

    /**
     * 用户id
     */
    String getUid();

    /**
     * 登录凭证
     */
    String getTicket();

    /**
     * 透传参数，包含Weex初始化、thanos加载初始化
     */
    HashMap<String, String> getOptions();

    /**
     * 自定义组件
     */
    Map<String, Class<? extends WXComponent>> getComponents();

    /**
     * 自定义Module
     */
    Map<String, Class<? extends WXModule>> getModules();

    /**
     * 接管图片加载
     */
    IGImageLoaderThanos getIGImageLoaderThanos();

    /**
     * 接管Thanos配置
     */
    ThanosManager.Config getThanosConfig();

    /**
     * 自定义的style
     *
     * @return
     */
    ThanosManager.TitleViewFactory getTitleFactory();

    /**
     * 拦截路由
     * @return
     */
    Class<? extends AbsThanosActivity> getThanosActivityClass();

    /**
     * Log sink returned by getLogger; as an interface member it is implicitly public and static,
     * so it can be implemented without a ThanosContext instance.
     */
    interface Logger {
        /**
         * Receives a plain message with no error attached.
         */
        void log(String log);

        /**
         * Overload for messages tied to a failure, passing the throwable alongside the text so the
         * implementation can record it.
         */
        void log(String log, Throwable throwable);
    }

}
