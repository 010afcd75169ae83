/*
 * Holds one PrivacyDataStore for the process: the holder itself comes from SingletonHolder, and
 * the store is created on the first getPrivacyDataStore call and returned on every later call.
 */
package com.garmetro.charge.api.task;

import com.didi.sdk.util.SingletonHolder;

public class NetDataStore {

    public static NetDataStore getInstance() {
        return SingletonHolder.getInstance(NetDataStore.class);
    }

    private PrivacyDataStore mPrivacyDataStore;

    private NetDataStore() {

    }

    public PrivacyDataStore getPrivacyDataStore() {
        if (mPrivacyDataStore == null) {
            mPrivacyDataStore = new PrivacyDataStore();
        }
        return mPrivacyDataStore;
    }
}
