/*
 * Wraps the QqPayInter service that DRouter resolves under ALIAS_QQPAY, exposing a pay call and
 * three capability checks that each take the context and order info. Every method repeats the
 * lookup. When the lookup returns null, the method reports error 1190 to RavenSdk with the order
 * or pay content as detail.
 */
package com.didi.paysdk_api;

import android.content.Context;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.qqpay.QqPayInter;
import com.didi.raven.RavenSdk;

public class QqPayUtil {

    public static boolean isSupportQqpay() {
        return DRouter.build(QqPayInter.class).setAlias("ALIAS_QQPAY").getService() != null;
    }

    /**
     * pay returns nothing and takes no callback, so any result reaches the caller only through the
     * service's own means; without a service the call only logs.
     */
    public static void pay(Context context, String payContent, boolean showLoading) {
        QqPayInter qqPayInter = DRouter.build(QqPayInter.class).setAlias("ALIAS_QQPAY").getService();
        if (null != qqPayInter) {
            qqPayInter.pay(context, payContent, showLoading);
        } else {
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [pay]", payContent);
        }
    }

    /**
     * Returns false when no service exists, the same value as a negative answer from the service.
     * A caller therefore cannot tell a missing service from an unsupported order here, while
     * isSupportQqpay makes that distinction without logging.
     */
    public static boolean checkSupport(Context context, String orderInfo) {
        QqPayInter qqPayInter = DRouter.build(QqPayInter.class).setAlias("ALIAS_QQPAY").getService();
        if (null != qqPayInter) {
            return qqPayInter.checkSupport(context, orderInfo);
        } else {
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [checkSupport]", orderInfo);
        }
        return false;
    }

    /**
     * Like checkSupport, yields false both for a missing service and for a service answering no.
     */
    public static boolean isInstall(Context context, String orderInfo) {
        QqPayInter qqPayInter = DRouter.build(QqPayInter.class).setAlias("ALIAS_QQPAY").getService();
        if (null != qqPayInter) {
            return qqPayInter.isInstall(context, orderInfo);
        } else {
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [isInstall]", orderInfo);
        }
        return false;
    }

    public static boolean isSupportApi(Context context, String orderInfo) {
        QqPayInter qqPayInter = DRouter.build(QqPayInter.class).setAlias("ALIAS_QQPAY").getService();
        if (null != qqPayInter) {
            return qqPayInter.isSupportApi(context, orderInfo);
        } else {
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [isSupportApi", orderInfo);
        }
        return false;
    }
}
