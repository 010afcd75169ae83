/*
 * Keeps a single configured OkHttp setup and rebuilds clients so each call passes through a fixed
 * chain of SDK, app and wrapper interceptors. init stores the RabbitConfig and builds the main
 * client from an internal base client; getClient, parseClient and parseClientWithoutAppInterceptor
 * all go through adjustClient, which throws until init has run. Converted clients share the base
 * client's dispatcher and connection pool unless the caller asks to keep their own.
 */
package com.didiglobal.rabbit;

import com.didiglobal.rabbit.bridge.LoaderInterceptor;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didiglobal.rabbit.huc.DidiUrlFactory;
import com.didiglobal.rabbit.interceptor.DivideInterceptor;
import com.didiglobal.rabbit.interceptor.FirstInterceptor;
import com.didiglobal.rabbit.interceptor.HeaderInterceptor;
import com.didiglobal.rabbit.interceptor.HttpLoggingInterceptor;
import com.didiglobal.rabbit.interceptor.LastNetInterceptorShort;
import com.didiglobal.rabbit.interceptor.LastNormalInterceptorShort;
import com.didiglobal.rabbit.interceptor.WrapInterceptor;
import com.didiglobal.rabbit.stat.RabbitEventListener;
import com.didiglobal.rabbit.util.ClassUtil;
import com.didiglobal.rabbit.util.Logger;
import com.didiglobal.rabbit.util.ObjectUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class Rabbit {
    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    public final static Rabbit instance = new Rabbit();
    /**
     * Base client whose dispatcher and connection pool are handed to every converted client built
     * without sharePool.
     */
    private final OkHttpClient originClient = new OkHttpClient();
    private OkHttpClient okClient;
    private RabbitConfig rabbitConfig;
    /**
     * Set only at the end of init, so isReady stays false if init throws part way.
     */
    private final AtomicBoolean ready = new AtomicBoolean(false);

    private Rabbit() {}

    public synchronized Rabbit init(RabbitConfig rabbitConfig) {
        Objects.requireNonNull(rabbitConfig);
        // A second init throws even with the same config; the config is never replaced.
        if (this.rabbitConfig != null) {
            throw new RuntimeException("Rabbit 不能重复初始化！");
        } else {
            this.rabbitConfig = rabbitConfig;
            // The config is stored before this call because adjustClient requires it to be
            // non-null.
            this.okClient = this.adjustClient(this.originClient, rabbitConfig, true, false);
            if (!rabbitConfig.getHookConfig().neverUse()) {
                // The JDK lets this factory be set only once per JVM, so init throws an Error if
                // something else has already set it.
                URL.setURLStreamHandlerFactory(new DidiUrlFactory());
            }

            this.ready.set(true);
            return this;
        }
    }

    public boolean isReady() {
        return this.ready.get();
    }

    public synchronized OkHttpClient getClient() {
        ObjectUtil.requireNonNull(this.rabbitConfig, "Rabbit还未初始化！");
        return this.okClient;
    }

    /**
     * The builder starts from the unconverted base client, with none of the interceptors that
     * adjustClient adds.
     */
    public OkHttpClient.Builder originClientBuilder() {
        return this.originClient.newBuilder();
    }

    public OkHttpClient parseClient(OkHttpClient client) {
        return this.parseClient(client, false);
    }

    /**
     * With sharePool true the result keeps the passed client's dispatcher and pool; with false it
     * is moved onto the base client's.
     */
    public OkHttpClient parseClient(OkHttpClient client, boolean sharePool) {
        return this.adjustClient(client, this.rabbitConfig, sharePool, false);
    }

    /**
     * Keeps the SDK interceptors and the client's own ones, but leaves out the config's app and
     * app-network interceptors.
     */
    public OkHttpClient parseClientWithoutAppInterceptor(OkHttpClient client) {
        return this.adjustClient(client, this.rabbitConfig, false, true);
    }

    /**
     * Never returns null; before init it gives RabbitConfig.NONE.
     */
    public synchronized RabbitConfig getConfig() {
        return this.rabbitConfig == null ? RabbitConfig.NONE : this.rabbitConfig;
    }

    private synchronized OkHttpClient adjustClient(OkHttpClient client, RabbitConfig rabbit, boolean sharePool, boolean withoutAppInterceptor) {
        Objects.requireNonNull(client);
        ObjectUtil.requireNonNull(this.rabbitConfig, "Rabbit还未初始化！");
        // A client that already went through this method carries a FirstInterceptor or
        // WrapInterceptor, so converting it again is refused.
        Iterator it = client.interceptors().iterator();

        while(it.hasNext()) {
            Interceptor interceptor = (Interceptor)it.next();
            if (!(interceptor instanceof FirstInterceptor) && !(interceptor instanceof WrapInterceptor)) {
                continue;
            }

            throw new IllegalArgumentException("不能二次转换client！");
        }

        LoaderInterceptor loaderInterceptor = rabbit.getLoaderInterceptor();
        // Application order is SDK interceptors, then app ones; the network list below runs the
        // other way, app before SDK.
        List<Interceptor> interceptors = new ArrayList(loaderInterceptor.sdkInterceptors());
        if (!withoutAppInterceptor) {
            interceptors.addAll(loaderInterceptor.appInterceptors());
        }

        List<Interceptor> netInterceptors = new ArrayList();
        if (!withoutAppInterceptor) {
            netInterceptors.addAll(loaderInterceptor.appNetInterceptors());
        }

        netInterceptors.addAll(loaderInterceptor.sdkNetInterceptors());
        List<Interceptor> finalInterceptors = new ArrayList();
        finalInterceptors.add(new FirstInterceptor());
        finalInterceptors.addAll(interceptors);
        finalInterceptors.addAll(client.interceptors());
        // DivideInterceptor receives the original client and the combined network interceptors,
        // and sits after the client's own application interceptors.
        finalInterceptors.add(new DivideInterceptor(client, netInterceptors));
        Interceptor logInterceptor = rabbit.getLoaderInterceptor().sdkDnsInterceptor();
        if (logInterceptor != null) {
            finalInterceptors.add(logInterceptor);
        }

        finalInterceptors.add(new LastNormalInterceptorShort());
        // Network chain order: the client's own network interceptors, the config's network
        // interceptors, then header, logging and the last network interceptor.
        List<Interceptor> finalNetInterceptors = new ArrayList(client.networkInterceptors());
        finalNetInterceptors.addAll(netInterceptors);
        finalNetInterceptors.add(new HeaderInterceptor());
        finalNetInterceptors.add(new HttpLoggingInterceptor());
        finalNetInterceptors.add(new LastNetInterceptorShort());
        // The client's existing listener factory is passed in, so its events are not lost.
        RabbitEventListener.Factory factory = new RabbitEventListener.Factory(client.eventListenerFactory());
        // Only a client on Dns.SYSTEM gets the config's Dns; a client with its own Dns keeps it.
        OkHttpClient.Builder finalBuilder = client.newBuilder().dns(client.dns() == Dns.SYSTEM ? rabbit.getDns() : client.dns()).dispatcher(sharePool ? client.dispatcher() : this.originClient.dispatcher()).connectionPool(sharePool ? client.connectionPool() : this.originClient.connectionPool()).eventListenerFactory(factory);
        // Only apply configured timeouts when the client still has OkHttp's defaults
        int configCallTimeout = rabbit.getCallTimeout();
        if (client.callTimeoutMillis() == 0 && configCallTimeout > 0) {
            finalBuilder.callTimeout((long)configCallTimeout, TimeUnit.MILLISECONDS);
            Logger.i("adjustClient", "set configCallTimeout=" + configCallTimeout);
        }

        int configConnectTimeout = rabbit.getConnectTimeout();
        // 10000 ms is OkHttp's default connect timeout; for example, a client left at 10000 with a
        // configured 5000 gets 5000, while one set to 15000 keeps 15000.
        if (client.connectTimeoutMillis() == 10000 && configConnectTimeout > 0) {
            finalBuilder.connectTimeout((long)configConnectTimeout, TimeUnit.MILLISECONDS);
            Logger.i("adjustClient", "set configConnectTimeout=" + configConnectTimeout);
        }

        final OkHttpClient finalClient = finalBuilder.build();
        // The built client's interceptor lists are overwritten by reflection with unmodifiable
        // lists produced by WrapInterceptor.parse.
        ClassUtil.updateFiled("interceptors", finalClient, Collections.unmodifiableList(WrapInterceptor.parse(finalInterceptors)));
        ClassUtil.updateFiled("networkInterceptors", finalClient, Collections.unmodifiableList(WrapInterceptor.parse(finalNetInterceptors)));
        // okClient is null only while init runs, so only the main client raises these limits; its
        // dispatcher is the base client's, so the 256 and 32 limits also apply to every client
        // converted without sharePool.
        if (this.okClient == null) {
            finalClient.dispatcher().setMaxRequests(256);
            finalClient.dispatcher().setMaxRequestsPerHost(32);
        }

        return finalClient;
    }
}
