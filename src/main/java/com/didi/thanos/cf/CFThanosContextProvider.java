/*
 * Implements ThanosContext, declared through @ServiceProvider as a ThanosContext provider, by
 * forwarding almost every call to the provider in CFThanosManager.sThanosProvider and filling in
 * defaults where that provider returns nothing. Modules get two built-in entries, the config gets
 * a default image adapter, the canvas image loader falls back to GCanvasGlideImageLoader, and the
 * title bar factory falls back to one built on CommonTitleBar. CFThanosManager.init must have
 * stored a provider before any method here runs, otherwise each delegating call throws
 * NullPointerException.
 */
package com.didi.thanos.cf;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.lib.R;
import com.didi.thanos.cf.module.CFNavigatorModule;
import com.didi.thanos.core_sdk.hybrid.WXFusionModule;
import com.didi.thanos.weex.AbsThanosActivity;
import com.didi.thanos.weex.EventEmitter;
import com.didi.thanos.weex.ThanosContext;
import com.didi.thanos.weex.manager.ThanosManager;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.taobao.gcanvas.bridges.weex.IGImageLoaderThanos;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;
import com.garvilix.ui.titlebar.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * THANOS中转上下文提供者
 */

@ServiceProvider(value = ThanosContext.class)
public class CFThanosContextProvider implements ThanosContext {
    /**
     * Plain pass-throughs with no caching, so every call reaches the stored provider again.
     */
    @Override
    public Application getAppContext() {
        return CFThanosManager.sThanosProvider.getAppContext();
    }

    @Override
    public String getAppKey() {
        return CFThanosManager.sThanosProvider.getAppKey();
    }

    @Override
    public String getUid() {
        return CFThanosManager.sThanosProvider.getUid();
    }

    @Override
    public String getCity() {
        return CFThanosManager.sThanosProvider.getCity();
    }

    @Override
    public String getTicket() {
        return CFThanosManager.sThanosProvider.getTicket();
    }

    @Override
    public Map<String, Class<? extends WXModule>> getModules() {
        // A new map is built on every call, so a caller changing it does not affect later results.
        HashMap<String, Class<? extends WXModule>> modules = new HashMap<>();

        modules.put("navigator", CFNavigatorModule.class);

        // 使用Fusion做为JSB
        modules.put("Fusion", WXFusionModule.class);

        // Provider modules are added last, so a provider entry under "navigator" or "Fusion"
        // replaces the built-in class; the provider's getModules is called twice, once for the
        // null check and once for the copy.
        if (null != CFThanosManager.sThanosProvider.getModules()) {
            modules.putAll(CFThanosManager.sThanosProvider.getModules());
        }
        return modules;
    }

    @Override
    public Map<String, Class<? extends WXComponent>> getComponents() {
        return CFThanosManager.sThanosProvider.getComponents();
    }

    @Override
    public ThanosManager.Config getThanosConfig() {
        // ImageAdapter is set as the default first and is replaced only when the provider's config
        // carries its own image adapter.
        ThanosManager.Config.Builder builder = new ThanosManager.Config.Builder();
        builder.setImgLoaderAdapter(new ImageAdapter());
        ThanosManager.Config config = CFThanosManager.sThanosProvider.getThanosConfig();
        if (null != config) {
            if (null != config.getImgLoaderAdapter()) {
                builder.setImgLoaderAdapter(config.getImgLoaderAdapter());
            }
            // Whenever the provider supplies a config, its HTTP adapter and init config are copied
            // as they are, null included; with no config, only the default image adapter is set
            // here.
            builder.setHttpAdapter(config.getHttpAdapter());
            builder.setInitConfig(config.getInitConfig());
        }
        return builder.build();
    }

    @Override
    public HashMap<String, String> getOptions() {
        return CFThanosManager.sThanosProvider.getOptions();
    }

    @Override
    public IGImageLoaderThanos getIGImageLoaderThanos() {
        // When the provider returns null, a new GCanvasGlideImageLoader is created on each call
        // rather than shared.
        IGImageLoaderThanos thanos = CFThanosManager.sThanosProvider.getIGImageLoaderThanos();
        if (null == thanos) {
            thanos = new GCanvasGlideImageLoader();
        }
        return thanos;
    }

    @Override
    public Class<? extends AbsThanosActivity> getThanosActivityClass() {
        return CFThanosManager.sThanosProvider.getThanosActivityClass();
    }

    @Override
    public ThanosContext.Logger getLogger() {
        return CFThanosManager.sThanosProvider.getLogger();
    }

    @Override
    public ThanosManager.TitleViewFactory getTitleFactory() {
        // The provider's factory takes precedence; the default below is built only when it returns
        // null, and a new default factory object is made on each call.
        ThanosManager.TitleViewFactory factory = CFThanosManager.sThanosProvider.getTitleFactory();
        if (null == factory) {
            final ThanosManager.TitleViewFactory factory1 = new ThanosManager.TitleViewFactory() {
                @Override
                public ThanosManager.TitleWrapper createFactory(final Activity activity) {
                    // One title bar per activity; the callbacks below close over this bar and
                    // activity, so they only ever change this bar.
                    final CommonTitleBar titleBar = new CommonTitleBar(activity);
                    float density = activity.getResources().getDisplayMetrics().density;
                    // 44 density-independent pixels converted to pixels and truncated: density
                    // 2.75 gives 121 and density 1.5 gives 66.
                    int height = (int) (density * 44.0F);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    titleBar.setLayoutParams(params);
                    // The default back button only finishes the activity and sends no event to the
                    // page.
                    titleBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finish();
                        }
                    });

                    ThanosManager.TitleWrapper wrapper = new ThanosManager.TitleWrapper(titleBar, new ThanosManager.TitleOperate() {


                        @Override
                        public void setNaviTitle(View titleView, String title) {
                            titleBar.setTitle(title);
                        }

                        @Override
                        public void setNaviLeft(View titleView, String data) {
                            try {
                                // data must be a JSON object; a non-empty "title" makes a text
                                // button and takes priority, otherwise a non-empty "icon" makes an
                                // image button. With neither, the current left views stay as they
                                // are.
                                JSONObject object = new JSONObject(data);
                                String title = object.optString("title");
                                View.OnClickListener onClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The click is sent as a "clickleftitem" event on "_root"
                                        // only when the hosting activity implements EventEmitter;
                                        // otherwise the button does nothing.
                                        if (activity instanceof EventEmitter) {
                                            ((EventEmitter) activity).fireEvent("_root", "clickleftitem", null);
                                        }
                                    }
                                };
                                if (!TextUtils.isEmpty(title)) {
                                    // Existing left views are cleared first, so the bar holds a
                                    // single left button, always under the id
                                    // titlebar_item_left_btn_1.
                                    titleBar.removeAllLeftViews();
                                    titleBar.addLeftTextButton(title, R.id.titlebar_item_left_btn_1).setOnClickListener(onClickListener);
                                    return;
                                }

                                String icon = object.optString("icon");
                                if (!TextUtils.isEmpty(icon)) {
                                    titleBar.removeAllLeftViews();
                                    titleBar.addLeftImageButton(icon, R.id.titlebar_item_left_btn_1).setOnClickListener(onClickListener);

                                }
                            } catch (JSONException e) {
                                // A parse failure is only printed; the bar stays unchanged and no
                                // exception reaches the caller.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void clearNaviLeft(View titleView, String data) {
                            // data is ignored; every left view is removed.
                            titleBar.removeAllLeftViews();
                        }


                        @Override
                        public void setNaviRight(View titleView, String data) {
                            try {
                                // Mirrors setNaviLeft on the right side: title before icon,
                                // existing right views cleared first, and clicks sent as
                                // "clickrightitem" on "_root" when the activity implements
                                // EventEmitter.
                                JSONObject object = new JSONObject(data);
                                String title = object.optString("title");
                                View.OnClickListener onClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (activity instanceof EventEmitter) {
                                            ((EventEmitter) activity).fireEvent("_root", "clickrightitem", null);
                                        }
                                    }
                                };
                                if (!TextUtils.isEmpty(title)) {
                                    titleBar.removeAllRightViews();
                                    titleBar.addRightTextButton(title, R.id.titlebar_item_right_btn_1).setOnClickListener(onClickListener);
                                    return;
                                }

                                String icon = object.optString("icon");
                                if (!TextUtils.isEmpty(icon)) {
                                    titleBar.removeAllRightViews();
                                    titleBar.addRightImageButton(icon, R.id.titlebar_item_right_btn_1).setOnClickListener(onClickListener);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void clearNaviRight(View titleView, String data) {
                            // data is ignored; every right view is removed.
                            titleBar.removeAllRightViews();
                        }

                        @Override
                        public void setNaviMore(View titleView, String data) {

                        }

                        @Override
                        public void clearNaviMore(View titleView, String data) {

                        }


                    });


                    // The wrapper pairs the bar view with the operations that change it.
                    return wrapper;
                }
            };
            factory = factory1;
        }
        return factory;
    }
}
