/*
 * Supplies RouterFactory with a new web or activity router on each request, giving each router the
 * interceptor held in a static field at that moment. The interceptor is set, read and cleared
 * through static methods, so it is shared by every factory instance.
 */
package com.didi.pay.router;

import android.content.Intent;

import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouterFactory;

public class PayRouterFactory extends RouterFactory {

    private static RouteInterceptor sRouteInterceptor;

    /**
     * Applies to routers created after this call; routers already built keep the interceptor they
     * were given.
     */
    public static void setRouteInterceptor(RouteInterceptor sRouteInterceptor) {
        PayRouterFactory.sRouteInterceptor = sRouteInterceptor;
    }

    @Override
    protected IPayRouter getWebRouter() {
        return new PayWebRouter(sRouteInterceptor);
    }

    @Override
    protected IPayRouter getActivityRouter() {
        return new ActivityRouter(sRouteInterceptor);
    }

    /**
     * After this call, routers created later receive a null interceptor.
     */
    public static void destory() {
        sRouteInterceptor = null;
    }

    /**
     * May return a changed intent or null; PayWebRouter launches nothing when it gets null.
     */
    public interface RouteInterceptor {
        Intent process(Intent intent, int requestCode);
    }

    public static RouteInterceptor getRouteInterceptor() {
        return sRouteInterceptor;
    }
}
