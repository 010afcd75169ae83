package com.weldavel.biz_core.network.compatible;

import com.core.network.ApiCallManager;

/**
 * Lazy singleton that forwards tag-keyed call registration, removal and cancellation to the
 * library ApiCallManager, taking this package's APICall type.
 */
public class APICallManager {

    /**
     * Declared volatile so the double-checked locking in get() never hands another thread a partly
     * built instance.
     */
    private volatile static APICallManager mInstance;

    private APICallManager(){}

    public static APICallManager get() {
        if (mInstance == null) {
            synchronized (APICallManager.class) {
                if (mInstance == null) {
                    mInstance = new APICallManager();
                }
            }
        }
        return mInstance;
    }

    //兼容代码
    public void addCall(Object tag, APICall call) {
        ApiCallManager.get().addCall(tag,call);
    }

    public boolean removeCall(Object tag, APICall call) {
        return ApiCallManager.get().removeCall(tag, call);
    }

    public void cancel(Object tag) {
        ApiCallManager.get().cancel(tag);
    }
}
