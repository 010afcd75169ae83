/*
 * Takes an incoming deep-link intent, may rewrite its URI through a "webx" launch service, routes
 * the result with DRouter, and then finishes itself. onCreate first lets an IBeforeProcessor veto
 * the intent. It then either routes the URI directly or calls switchScheme, whose callbacks lead
 * to handleSwitchResult or handleSchema. handleSwitchResult prefers a native link, wraps an H5
 * link in a web-page route, and otherwise defers to handleFail. Static fields record the latest
 * creation time and whether any instance was ever created, so other code in the process can read
 * them.
 */
package com.didi.sdk.app.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public class SchemeDispatcherActivity extends Activity {
    private static Logger log = LoggerFactory.getLogger("Scheme-Dispatcher");

    /**
     * Wall-clock milliseconds of the most recent onCreate; each new instance overwrites it.
     */
    private static long schemeDispatcherStartTime = -1;

    /**
     * SystemClock.elapsedRealtime() at the most recent onCreate, so it is unaffected by changes to
     * the wall clock.
     */
    private static long schemeDispatcherStartTimeStamp = -1;

    /**
     * Flips to true on the first onCreate and is never reset here.
     */
    private static AtomicBoolean isFirstCreate = new AtomicBoolean(false);

    /**
     * Extras from ISchemeLaunchDataProvider that are merged into the router request; each
     * handleSchema call replaces the value.
     */
    private Bundle launchExtra = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.debug("onCreate");
        schemeDispatcherStartTime = System.currentTimeMillis();
        schemeDispatcherStartTimeStamp = SystemClock.elapsedRealtime();

        isFirstCreate.compareAndSet(false, true);

        try {
            Intent intent = getIntent();
            // A true result from the interceptor ends the activity without routing anything.
            if (intent == null || interceptorScheme(intent)) {
                finish();
                return;
            }
            if (intent.getData() == null) {
                finish();
                return;
            }

            // Without a registered webx service, the URI is routed unchanged.
            IWebxLaunchService launchService = ServiceLoader.load(IWebxLaunchService.class, "webx").get();
            //无webx服务，走原逻辑
            if (launchService == null) {
                handleSchema(intent);
                return;
            }

            String referrerHost = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && getReferrer() != null) {
                referrerHost = getReferrer().getHost();
            }

            //S的host值和自己包名相等 或者 直接外部启动（没referrer）时 needSwitch 为 true
            boolean needSwitch = TextUtils.isEmpty(referrerHost) || referrerHost.equalsIgnoreCase(WsgSecInfo.packageName(this));
            final String originalScheme = intent.getData().toString();
            log.info("--> webx pre start, original scheme = " + originalScheme);
            // The second argument is true only when the referrer host is non-empty and belongs to
            // another package. For example, a launch with no referrer passes false.
            launchService.switchScheme(originalScheme, !needSwitch, new IWebxLaunchService.IResult() {
                @Override
                public void onWebxCallback(String nativeLink, String h5Link) {
                    handleSwitchResult(intent, nativeLink, h5Link, launchService);
                }

                @Override
                public void onOriginalCallback() {
                    log.info("--> webx no need convert.");
                    handleSchema(intent);
                }
            });


        } catch (Exception e){
            // Any exception raised during lookup or dispatch closes the activity without routing.
            log.error("--> catch Exception::" + e.getLocalizedMessage());
            finish();
        }
    }

    private void handleSwitchResult(Intent intent, String nativeLink, String h5Link, IWebxLaunchService launchService) {
        log.info("--> webx result, nativeLink = " + nativeLink);
        log.info("--> webx result, h5Link = " + h5Link);
        if(!TextUtils.isEmpty(nativeLink)){
            intent.setData(Uri.parse(nativeLink));
        } else if(!TextUtils.isEmpty(h5Link)){
            String h5Url = String.format("OneTravel://router/page/web?url=%1$s", Uri.encode(h5Link));
            log.info("--> webx switch h5Url = " + h5Url);
            intent.setData(Uri.parse(h5Url));
        } else {
            //转换失败
            handleFail(intent, launchService);
            return;
        }

        handleSchema(intent);
    }

    private void handleSchema(Intent intent) {

        String referrerHost = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && getReferrer() != null) {
            referrerHost = getReferrer().getHost();
        }
        //scheme启动携带数据的接口
        ISchemeLaunchDataProvider provider = ServiceLoader.load(ISchemeLaunchDataProvider.class, "scheme_launch").get();
        if (provider != null) {
            // A null return clears any earlier extras, because the field is assigned
            // unconditionally.
            launchExtra = provider.offerSchemeLaunchExtraData(this);
        }

        log.info("--> referrer.host = " + referrerHost);
        // The full intent URI is the route; referrer_host is empty when no referrer is available.
        Request request = DRouter.build(intent.getData().toString())
                .putExtra("DRouter_start_activity_with_default_scheme_host", "onetravel://router")
                .putExtra("DRouter_start_fragment_new_instance", false)
                .putExtra("DRouter_start_view_new_instance", false)
                .putExtra("referrer_host", referrerHost);
        if (launchExtra != null) {
            request.putExtras(launchExtra);
        }
        // A registered ISchemeDispatcherResult receives the routing result. endScheme and finish
        // run as soon as start returns, without waiting for this callback.
        request.start(SchemeDispatcherActivity.this, new RouterCallback() {
            @Override
            public void onResult(Result result) {
                ISchemeDispatcherResult dispatcherResult = DRouter.build(ISchemeDispatcherResult.class).getService();
                if (dispatcherResult != null) {
                    dispatcherResult.onResult(result);
                }
            }
        });

        endScheme(intent);
        finish();
    }

    private void handleFail(Intent intent, IWebxLaunchService launchService) {
        // If the main activity is already running, nothing is routed; the scheme is only ended and
        // the activity closed.
        if (ActivityLifecycleManager.getInstance().isMainActivityRunning()) {
            log.info("--> isMainActivityRunning...");
            endScheme(intent);
            finish();
        } else {
            log.info("--> is not MainActivityRunning...");
            String schemeHome = launchService.getHomePageScheme();
            String schemeUri = "";
            // An empty home scheme leaves the original URI in place, so handleSchema routes that
            // URI instead.
            if(!TextUtils.isEmpty(schemeHome)){
                schemeUri = schemeHome;
                intent.setData(Uri.parse(schemeUri));
            }
            handleSchema(intent);
        }
    }

    private boolean interceptorScheme(Intent intent) {
        IBeforeProcessor processor = ServiceLoader.load(IBeforeProcessor.class).get();
        return processor != null && processor.interceptor(this, intent);
    }

    private void endScheme(Intent intent) {
        // Runs on every routed path and on the main-running failure path, always before finish.
        IEndProcessor processor = ServiceLoader.load(IEndProcessor.class).get();
        processor.process(this, intent);
    }


    /**
     * Start time of this activity in milliseconds, -1 until it has been created.
     */
    public static long getSchemeDispatcherStartTime() {
        return schemeDispatcherStartTime;
    }

    /**
     * Elapsed-realtime counterpart of getSchemeDispatcherStartTime; -1 until the first creation.
     */
    public static long getSchemeDispatcherStartTimeStamp() {
        return schemeDispatcherStartTimeStamp;
    }

    /**
     * True once any instance has been created in this process, even after it has finished.
     */
    public static boolean isSchemeDispatcherActivityCreated() {
        return isFirstCreate.get();
    }
}
