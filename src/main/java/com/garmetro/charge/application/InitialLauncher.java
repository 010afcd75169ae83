/*
 * Runs one-time main-process SDK setup: the API client, two HTTP-DNS clients, login, the toggle
 * service, the logging library and a batch of startup tasks run through AppLauncher. The
 * sIsInitial flag lets the body run once per process even when initMainProcess is called again or
 * from several threads, but initNetWork runs on every call. Privacy authorization gates
 * HiAnalytics and the older HTTP-DNS client. The toggle listeners start background threads for
 * MasTask and FeedBackTask. The HTTP_DNS_URL and APOLLO_HOST system properties, when set before
 * this runs, replace the default server addresses.
 */
package com.garmetro.charge.application;

import com.garmetro.charge.tts.TtsHelper;
import android.content.Context;

import com.core.network.ApiConfig;
import com.core.network.ApiManager;
import com.didi.pay.util.FinanialCashierInit;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.netintegration.basecore.NetIntegration;
import com.didi.sdk.netintegration.basecore.NetParamsAPI;
import com.didi.thanos.cf.CFThanosManager;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IUserInfoDelegate;
import com.didichuxing.apollo.sdk.log.ApolloErrorLog;
import com.didichuxing.apollo.sdk.log.ApolloLog;
import com.didichuxing.apollo.sdk.log.ILogDelegate;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.gallery.GalleryApp;
import com.didiglobal.carrot.Carrot;
import com.didiglobal.carrot.CarrotParam;
import com.didiglobal.carrot.dns.DnsInput;
import com.didiglobal.rabbit.bridge.CityIdGetter;
import com.didiglobal.rabbit.bridge.TransHook;
import com.weldavel.biz_core.network.OilExceptionTransformImpl;
import com.weldavel.biz_core.network.OilLazyClientLoader;
import com.weldavel.biz_core.network.OilParseResponse;
import com.weldavel.biz_core.utils.UIUtils;
import com.weldavel.launcher.AppLauncher;
import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.net.OilAppUrlTransform;
import com.garmetro.charge.task.DKitTask;
import com.garmetro.charge.task.FeedBackTask;
import com.garmetro.charge.task.FusionTask;
import com.garmetro.charge.task.GlobalLifeCycleTask;
import com.garmetro.charge.task.MasTask;
import com.garmetro.charge.task.MobileHelperTask;
import com.garmetro.charge.task.OmegaTask;
import com.garmetro.charge.task.PaySDKTask;
import com.garmetro.charge.task.SecurityUtilTask;
import com.garmetro.charge.task.SystemUtilTask;
import com.garmetro.charge.task.WSGTask;
import com.garmetro.charge.task.WeChatTask;
import com.garmetro.charge.thanos.ThanosContextProvider;

import didihttpdns.model.DnsParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;

/** @noinspection deprecation*/
public class InitialLauncher {

    /**
     * compareAndSet lets only the first caller through. The flag is never reset, so nothing is
     * retried if a later step throws.
     */
    private static AtomicBoolean sIsInitial = new AtomicBoolean(false);

    /** System property naming the HTTP-DNS server (the local replacement server in tests and runs). */
    public static final String HTTP_DNS_URL = "charge.httpdns.url";
    /** System property naming the toggle (Apollo) server. */
    public static final String APOLLO_HOST = "charge.apollo.host";

    public static void initMainProcess() {
        initNetWork();
        // Everything inside runs at most once per process. initNetWork above sits outside this
        // guard and is repeated on every call.
        if (sIsInitial.compareAndSet(false, true)) {
            initHttpDns();
            // Login is set up before the toggle and logging setups, whose delegates read the uid,
            // phone and ticket from LoginController.
            initLoginController();
            initApollo();
            initBamai();
            CFThanosManager.init(new ThanosContextProvider());
            GalleryApp.init(ChargeApplication.getAppContext());
            FinanialCashierInit.init(ChargeApplication.getAppContext()
                    .getApplicationContext());
            TtsHelper.initEngine();
            // HiAnalytics and the older HTTP-DNS client start only with privacy authorization.
            // Both methods are public, so they can be called directly if authorization is granted
            // after this guard has already been passed.
            if (PrivacyUtils.isAuthorization()) {
                initHuaweiAnalysis();
                initOldHttpDns();
            }

            // The remaining SDK setups are handed to AppLauncher as tasks. FeedBackTask is also
            // started separately from the toggle listeners in initApollo, so it can run more than
            // once.
            new AppLauncher.Builder()
                    .addTask(new FusionTask())
                    .addTask(new WSGTask())
                    .addTask(new PaySDKTask())
                    .addTask(new SystemUtilTask())
                    .addTask(new OmegaTask())
                    .addTask(new DKitTask())
                    .addTask(new SecurityUtilTask())
                    .addTask(new WeChatTask())
                    .addTask(new GlobalLifeCycleTask())
                    .addTask(new FeedBackTask())
                    .addTask(new MobileHelperTask())
                    .start();
        }
    }

    /**
     * Configures ApiManager with the app's response parser, URL transform, exception transform and
     * lazy client loader.
     */
    private static void initNetWork() {
        ApiManager.init(
                UIUtils.getApp(),
                ApiConfig.newBuilder()
                        .parseResponse(new OilParseResponse())
                        .urlTransform(new OilAppUrlTransform())
                        .exceptionTransform(new OilExceptionTransformImpl())
                        .lazyClientLoader(new OilLazyClientLoader()));
    }

    /**
     * Allows network access for the HiAnalytics SDK, turns on its logging and creates its instance
     * with the application context.
     */
    public static void initHuaweiAnalysis() {
        AccessNetworkManager.getInstance().setAccessNetwork(true);
        HiAnalyticsTools.enableLog();
        HiAnalytics.getInstance(ChargeApplication.getAppContext());
    }

    /**
     * Sets up Carrot with four pre-resolved hosts, no blacklisted hosts and HTTP-DNS always on. It
     * never takes the trans path and reports a constant city id. Init errors are caught and
     * printed so startup continues, but only Exceptions are caught, not Errors.
     */
    private static void initHttpDns() {
        final DnsInput dnsInput = new DnsInput() {
            @Override
            public String getUid() {
                // Read on every call, so the DNS client sees the uid of whoever is logged in at
                // that moment.
                return LoginController.getInstance().getUid();
            }

            @Override
            public List<String> getPreHosts() {
                // This host list must match the one in initOldHttpDns; change both together.
                List<String> hosts = new ArrayList<>();
                hosts.add("www.partner.example");
                hosts.add("www.vendor.example");
                hosts.add("gw.am.vendor.example");
                hosts.add("energy.vendor.example");
                return hosts;
            }

            @Override
            public List<String> getBlackHosts() {
                return new ArrayList<>();
            }

            @Override
            public String getUrl() {
                // The system property wins when set, otherwise the built-in server is used; it is
                // read each time getUrl is called.
                return System.getProperty(HTTP_DNS_URL, "https://hd.vendor.example/d");
            }

            @Override
            public boolean openHttpDns() {
                return true;
            }
        };
        final CarrotParam carrotParam = new CarrotParam() {
            @Override
            public Context getAppContext() {
                return ChargeApplication.getAppContext();
            }

            @Override
            public DnsInput getDnsInput() {
                return dnsInput;
            }

            @Override
            public TransHook getTransHook() {
                return new TransHook() {
                    @Override
                    public boolean useTrans(HttpUrl url) {
                        // Returns false for every URL, so no request is routed through the trans
                        // path.
                        return false;
                    }
                };
            }

            @Override
            public CityIdGetter cityIdGetter() {
                return new CityIdGetter() {
                    @Override
                    public int getId() {
                        return 1;
                    }
                };
            }
        };

        // Init failure is only logged, so the app keeps running without this DNS client.
        try {
            Carrot.init(carrotParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initOldHttpDns() {

        // Legacy HTTP-DNS client with the same server and hosts as initHttpDns. Unlike the Carrot
        // setup, it takes the city id from CFLocationManager.
        NetIntegration.getInstance().init(ChargeApplication.getAppContext(), new NetParamsAPI() {
            @Override
            public DnsParam getDnsParam() {
                DnsParam dnsParam = new DnsParam();
                dnsParam.apolloName = "weldavel_http_dns";
                // A "?" is appended to the server address, so a value ending in "/d" becomes one
                // ending in "/d?".
                dnsParam.requestHttpDnsUrl = System.getProperty(HTTP_DNS_URL, "https://hd.vendor.example/d") + "?";
                List<String> hosts = new ArrayList<>();
                hosts.add("www.partner.example");
                hosts.add("www.vendor.example");
                hosts.add("gw.am.vendor.example");
                hosts.add("energy.vendor.example");
                dnsParam.hostNames = hosts;
                return dnsParam;
            }

            @Override
            public String getUid() {
                return LoginController.getInstance().getUid();
            }

            @Override
            public int getCityID(Context context) {
                // The city id is read live from the location manager on each call.
                return CFLocationManager.getInstance().getCityId();
            }

            @Override
            public int getFlowTag() {
                return 0;
            }

            @Override
            public String getTerminalTag() {
                return "weldavel";
            }

            @Override
            public boolean manualInitHttpDns() {
                // Returning false leaves HTTP-DNS start-up to the library rather than a manual
                // call.
                return false;
            }

            @Override
            public boolean getTransEnable(Context context) {
                return false;
            }
        });
    }

    /**
     * Configures the logging library with at most 5 history files of up to 5 MiB each (5 × 1024 ×
     * 1024 = 5,242,880 bytes), a 70 MiB total cap and 1 MiB sections. The uid is supplied lazily
     * through the lambda, so log uploads carry the current user.
     */
    private static void initBamai() {
        final LoggerConfig config =
                new LoggerConfig.Builder()
                        .serverHost("https://catchdata.vendor.example/")
                        .fileMaxHistory(5)
                        .totalFileSize(70L * 1024 * 1024)
                        .maxFileSize(5L * 1024 * 1024)
                        .fileSectionLength(1 * 1024 * 1024)
                        .debuggable(UIUtils.isDebuggable())
                        .uid(() -> LoginController.getInstance().getUid())
                        .build();
        TimeUnit.HOURS.toMillis(2);
        LoggerFactory.init(UIUtils.getApp(), config);
    }

    /**
     * Sets up the toggle service: namespace, log and user-info delegates, then two listeners, then
     * the server host, and only then startup.
     */
    private static void initApollo() {
        Apollo.init(UIUtils.getApp());
        Apollo.setNamespace("xjcd_app");
        Apollo.setLogDelegate(
                new ILogDelegate() {
                    // This logger is obtained inside initApollo, which initMainProcess calls
                    // before initBamai runs LoggerFactory.init.
                    private Logger log = LoggerFactory.getLogger("Apollo");

                    @Override
                    public void saveLog(ApolloLog apolloLog) {
                        // Writes one debug line per entry in the form "key->value".
                        for (Map.Entry<String, String> entry : apolloLog.getLogEntrySet()) {
                            log.debug("saveLog: " + entry.getKey() + "->" + entry.getValue());
                        }
                    }

                    @Override
                    public void saveErrorLog(ApolloErrorLog apolloErrorLog) {
                        // Writes a single error line in the form "logKey|errorMsg".
                        log.error(
                                "saveErrorLog: "
                                        + apolloErrorLog.getLogKey()
                                        + "|"
                                        + apolloErrorLog.getErrorMsg());
                    }
                });
        Apollo.setUserInfoDelegate(
                new IUserInfoDelegate() {
                    @Override
                    public String getPhone() {
                        return LoginController.getInstance().getPhone();
                    }

                    @Override
                    public String getUid() {
                        return LoginController.getInstance().getUid();
                    }

                    @Override
                    public String getToken() {
                        // The login ticket doubles as the token, matching how ChargeApiBaseTask
                        // sends it as token and tokenId.
                        return LoginController.getInstance().getTicket();
                    }

                    @Override
                    public String getLatString() {
                        return String.valueOf(CFLocationManager.getInstance().getLatitude());
                    }

                    @Override
                    public String getLngString() {
                        return String.valueOf(CFLocationManager.getInstance().getLongitude());
                    }

                    @Override
                    public String getOrderCityId() {
                        // Order city and location city both report the same current city id from
                        // CFLocationManager.
                        return String.valueOf(CFLocationManager.getInstance().getCityId());
                    }

                    @Override
                    public String getLocationCityId() {
                        return String.valueOf(CFLocationManager.getInstance().getCityId());
                    }

                    @Override
                    public String getLang() {
                        // Always "zh-CN", independent of the device locale, unlike the am-lang
                        // header in ChargeApiBaseTask, which uses Locale.getDefault().
                        return "zh-CN";
                    }
                });
        // Each toggle state change starts two new threads, so MasTask and FeedBackTask run again
        // on every change.
        Apollo.addToggleStateChangeListener(new OnToggleStateChangeListener() {
            @Override
            public void onStateChanged() {
                preInitMAS();
                preIniFeedBack();
            }
        });
        // The same pair of tasks is started when the cached toggle values have loaded.
        Apollo.addCacheLoadedListener(new OnCacheLoadedListener() {
            @Override
            public void onCacheAlreadyLoaded() {
                preInitMAS();
                preIniFeedBack();
            }
        });
        // The system property, when set, replaces the default toggle server.
        Apollo.setServerHost(System.getProperty(APOLLO_HOST, "https://as.vendor.example/"));
        Apollo.startup(true);
    }

    private static void initLoginController() {
        LoginController.getInstance().init(UIUtils.getApp());
    }

    /**
     * Runs FeedBackTask.call() on a new thread so the toggle callback returns at once. Each call
     * creates a fresh task and thread.
     */
    private static void preIniFeedBack() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new FeedBackTask().call();
            }
        }).start();
    }

    /**
     * MasTask is started only from here; it is not in the AppLauncher list in initMainProcess.
     */
    private static void preInitMAS() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new MasTask().call();
            }
        }).start();
    }
}
