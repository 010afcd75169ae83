package com.didi.pay;

import android.content.Intent;

/**
 * Joins a cashier page to its host: result callbacks, route interception, activity results.
 */
public interface IHummerPayBiz {

    interface CallBack {
        void onSuccess();

        void onFailed(int code, String message);

        void onCancel();
    }

    /**
     * Every outcome comes through this one method: code 1, 2 or 3, with the page data in extra.
     */
    interface CallBack2 {
        /** code 1 paid, 2 cancelled, 3 failed; extra is the page's data as JSON. */
        void onFinish(int code, String msg, String extra);
    }

    interface Interceptor {
        Intent processIntent(Intent intent, int requestCode);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setInterceptor(Interceptor interceptor);

    void addCallback(CallBack callBack);

    void addCallback2(CallBack2 callBack2);

    void onDestroy();
}
