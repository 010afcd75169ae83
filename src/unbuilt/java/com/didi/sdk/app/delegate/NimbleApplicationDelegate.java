/*
 * Starts the app process by recording the Application statically, initializing DRouter, loading
 * native libraries and utilities, and then, if an AppFrameDataGenerator can be loaded, registering
 * its store keys as business IDs and launching the Swarm framework with this delegate as listener.
 * When Swarm reports STARTED, frameworkEvent runs an optional LoadModuleListener's before hook,
 * loads every Incubator provider in descending priority through NimbleLoader, then runs the after
 * hook. Each startup step in onCreate is timed by a matching DiDiLaunching logStart and logEnd
 * pair under one tag.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;
import android.os.AsyncTask;

import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didi.drouter.api.DRouter;
import com.didi.sdk.app.swarm.Activator;
import com.didi.sdk.data.DataLoadUtil;
import com.didi.sdk.data.Incubator;
import com.didi.sdk.data.NimbleLoader;
import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.nation.AppFrameDataGenerator;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.util.ApplicationCompat;
import com.didi.sdk.util.DiDiLaunching;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;

/**
 * Serves both as the ApplicationDelegate and as the FrameworkListener handed to SwarmLauncher, so
 * framework events arrive on the same instance that launched Swarm.
 */
public class NimbleApplicationDelegate extends ApplicationDelegate implements FrameworkListener {

    private static final String CLASS = "NimbleApplicationDelegate";

    /**
     * Set in onCreate and read through getAppContext by frameworkEvent; it is null before onCreate
     * runs.
     */
    private static Application appContext;

    /**
     * Native libraries that initUtils loads in this order, before SecurityUtil and SystemUtil are
     * initialized.
     */
    private static final String[] LIB_NAMES = {
            "conceal",
            "didiwsg",
            "signkey"
    };

    private Logger logger = LoggerFactory.getLogger(CLASS);

    public static Application getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate(final Application appContext) {
        NimbleApplicationDelegate.appContext = appContext;
        logger.debug("NimbleApplicationDelegate onCreate");
        // 仅引用AsyncTask类，结果不使用
        AsyncTask.class.toString();
        String processName = ApplicationCompat.getProcessName();

        // 初始化router，放在最前
        String tag = "DRouter";
        // The same tag goes to logStart and logEnd so that each pair brackets one step; tag is
        // reassigned before every step.
        DiDiLaunching.getInstance().logStart(processName, CLASS, tag);
        DRouter.init(appContext);
        DiDiLaunching.getInstance().logEnd(processName, CLASS, tag);

        // 应用级初始化
        tag = "initUtils";
        DiDiLaunching.getInstance().logStart(processName, CLASS, tag);
        initUtils(appContext);
        DiDiLaunching.getInstance().logEnd(processName, CLASS, tag);

        tag = "AppFrameDataGenerator";
        DiDiLaunching.getInstance().logStart(processName, CLASS, tag);
        final AppFrameDataGenerator frameDataGenerator = DataLoadUtil.loadGenerator(AppFrameDataGenerator.class);
        DiDiLaunching.getInstance().logEnd(processName, CLASS, tag);

        // With no generator, neither the ConstantListener nor SwarmLauncher is set up, so onCreate
        // ends after logging the error.
        if (frameDataGenerator != null) {
            logger.info("init app AppFrameDataGenerator");
            // The listener reads the generator's store keys on every call rather than caching
            // them.
            ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                @Override
                public String[] getBusinessIds() {
                    return frameDataGenerator.getStoreKeys();
                }
            });
            tag = "SwarmLauncher";
            DiDiLaunching.getInstance().logStart(processName, CLASS, tag);
            // Passing this as the listener routes Swarm's STARTED event to frameworkEvent, which
            // is where the incubators get loaded.
            SwarmLauncher.getInstance().launch(appContext, new Activator(), Activator.ASSET_BUNDLES, this);
            DiDiLaunching.getInstance().logEnd(processName, CLASS, tag);
        } else {
            logger.error("init app frame fail,must extends AppFrameDataGenerator class and return value");
        }

    }

    /**
     * Reads the ServiceProvider annotation from each registered Incubator, sorts the annotations
     * by priority with the highest first, and loads each alias through a new NimbleLoader; for
     * example, priorities 1, 10 and 5 load in the order 10, 5, 1.
     */
    private void loadIncubator(Application application) {
        List<ServiceProvider> listIncubatorProvider = new ArrayList<>();
        Iterator<Incubator> iterator = ServiceProviderManager.getInstance().getComponentIterator(Incubator.class);
        while (iterator.hasNext()) {
            Incubator incubator = iterator.next();
            Class<? extends Incubator> aClass = incubator.getClass();
            ServiceProvider serviceProvider = aClass.getAnnotation(ServiceProvider.class);
            listIncubatorProvider.add(serviceProvider);
        }
        // Collections.sort is stable, so providers with equal priority keep the order the iterator
        // returned them in.
        Collections.sort(listIncubatorProvider, new Comparator<ServiceProvider>() {
            @Override
            public int compare(ServiceProvider o1, ServiceProvider o2) {
                if (o1.priority() > o2.priority()) {
                    return -1;
                } else if (o1.priority() < o2.priority()) {
                    return 1;
                }
                return 0;
            }
        });

        logger.debug("listIncubatorProvider size:" + listIncubatorProvider.size());
        for (ServiceProvider incubatorProvider : listIncubatorProvider) {
            logger.debug("init incubator=" + incubatorProvider.alias() + "  priority:" + incubatorProvider.priority());
            NimbleLoader.create().load(incubatorProvider.alias(), application);
        }
    }

    /**
     * Loads each native library through a ReLinker instance whose messages go to the debug log,
     * then initializes SecurityUtil and SystemUtil.
     */
    private void initUtils(Application application) {
        ReLinkerInstance instance = ReLinker.log(new ReLinker.Logger() {
            @Override
            public void log(String message) {
                logger.debug("relinker: " + message);
            }
        });
        for (String lib : LIB_NAMES) {
            instance.force().loadLibrary(application, lib);
        }
        SecurityUtil.init(application);
        SystemUtil.init(application);
    }

    @Override
    public void frameworkEvent(FrameworkEvent event) {
        // Only STARTED triggers work; ERROR is only logged and other event types are ignored.
        switch (event.getType()) {
            case FrameworkEvent.STARTED:
                logger.debug("Swarm framework started");
                // A missing LoadModuleListener skips both hooks, but the incubators still load.
                LoadModuleListener loadModuleListener = ServiceLoader.load(LoadModuleListener.class).get();
                if (loadModuleListener != null) {
                    loadModuleListener.beforeLoadModule(getAppContext());
                }
                loadIncubator(getAppContext());
                if (loadModuleListener != null) {
                    loadModuleListener.afterLoadModule(getAppContext());
                }
                break;
            case FrameworkEvent.ERROR:
                logger.debug("Swarm framework error");
                break;
            default:
                break;
        }
    }
}
