/*
 * Lazily created singleton that finds SPI implementations through ServiceLoader and exposes them,
 * together with the sug request values. The self-driving and dolphin providers are looked up once
 * in the constructor, while the sug address manager provider is looked up on first request. The
 * requester type, acc key and product id are set only when a self-driving provider is found;
 * otherwise they stay null, null and 0.
 */
package com.didi.nav.driving.sdk.params;

import com.didi.nav.driving.sdk.provider.DriverDolphinProvider;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.driving.sdk.provider.SugAddressManagerProvider;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

// 单例 获取自驾相关基础数据與服务
public class SelfDrivingInfos {
    private static final String TAG = "sdsdk-SelfDrivingInfos";

    // gsug requester_type
    private String requesterTypeForSug;
    // gsug accKey
    private String accKey;
    // gsug productId
    private int productId;

    //ticket
    public static final String SELF_NAVI_TICKET = "YOUR_NAVI_TICKET";

    // gsug accKey：自驾业务线
    private static final String ACCKEY_FOR_DRIVER = "YOUR_ACC_KEY";
    // gsug productid：自驾业务线为30022
    private static final int PRODUCTID_FOR_DRIVER = 30022;
    private SelfDrivingProvider mSelfDrivingProvider;
    private DriverDolphinProvider mDriverDolphinProvider;
    private SugAddressManagerProvider mSugAddressManagerProvider;
    private static SelfDrivingInfos INSTANCE = null;

    public static SelfDrivingInfos getInstance() {
        if (INSTANCE == null) {
            synchronized (SelfDrivingInfos.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SelfDrivingInfos();
                }
            }
        }
        return INSTANCE;
    }

    private SelfDrivingInfos() {
        initSelfDrivingProvider();
        initDriverDolphinProvider();
    }

    public SelfDrivingProvider getSelfDrivingProvider() {
        // Returns null and logs an error when no implementation was found at construction; the
        // lookup is never retried.
        if (mSelfDrivingProvider != null) return mSelfDrivingProvider;
        MR2Log.e(TAG, "getSelfDrivingProvider fail");
        return null;
    }

    public DriverDolphinProvider getDriverDolphinProvider() {
        // May be null when no implementation was found; unlike the other getters, it logs nothing.
        return mDriverDolphinProvider;
    }

    public SugAddressManagerProvider getSugAddressManagerProvider() {
        // Looked up on the first call, and the lookup runs again on every call for as long as no
        // implementation has been found.
        if (mSugAddressManagerProvider == null){
            initSugAddressManagerProvider();
        }
        if (mSugAddressManagerProvider != null) return mSugAddressManagerProvider;
        MR2Log.e(TAG, "getSugAddressManagerProvider fail");
        return null;
    }

    public String getRequesterTypeForSug() {
        return requesterTypeForSug;
    }

    public String getAccKey() {
        return accKey;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductIdStr() {
        // Without a self-driving provider the product id is 0, so this returns "0".
        return String.valueOf(productId);
    }

    public String getUserId() {
        // Returns an empty string when no self-driving provider is available.
        return getSelfDrivingProvider() != null ? getSelfDrivingProvider().getUserId() : "";
    }

    private void initSelfDrivingProvider() {
        Iterator iterator = ServiceLoader.load(SelfDrivingProvider.class).iterator();
        while (iterator.hasNext()) {
            // With several implementations, the loop keeps the last one the iterator returns.
            mSelfDrivingProvider = (SelfDrivingProvider) iterator.next();
        }
        if (mSelfDrivingProvider != null) {
            MR2Log.i(TAG, "initSelfDrivingProvider ok, AppType:" + mSelfDrivingProvider.getAppType() + ", CityId:" + mSelfDrivingProvider.getCityId());

            // The sug values are fixed constants and are set only on this success path.
            requesterTypeForSug = "2";
            accKey = ACCKEY_FOR_DRIVER;
            productId = PRODUCTID_FOR_DRIVER;
        } else {
            MR2Log.e(TAG, "initSelfDrivingProvider fail");
        }
    }

    private void initDriverDolphinProvider() {
        Iterator iterator = ServiceLoader.load(DriverDolphinProvider.class).iterator();
        while (iterator.hasNext()) {
            mDriverDolphinProvider = (DriverDolphinProvider) iterator.next();
        }
    }

    private void initSugAddressManagerProvider() {
        Iterator iterator = ServiceLoader.load(SugAddressManagerProvider.class).iterator();
        while (iterator.hasNext()) {
            mSugAddressManagerProvider = (SugAddressManagerProvider) iterator.next();
        }
        if (mSugAddressManagerProvider != null) {
            MR2Log.i(TAG, "initSugAddressManagerProvider ok");
        } else {
            // A failed lookup is logged at info level, and the field stays null so the next
            // getSugAddressManagerProvider call tries again.
            MR2Log.i(TAG, "initSugAddressManagerProvider fail");
        }
    }
}
