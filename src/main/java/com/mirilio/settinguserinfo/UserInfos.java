/*
 * Holds one process-wide UserInfoProvider, chosen once when the singleton is first built. The
 * constructor asks the SPI ServiceLoader for implementations and, if none is found, installs an
 * anonymous provider with fixed values, so getProvider never returns null.
 */
package com.mirilio.settinguserinfo;

import android.content.Context;

import com.didichuxing.foundation.spi.ServiceLoader;

public class UserInfos {
    private UserInfoProvider mUserInfoProvider;

    private UserInfos(){
        Iterable<UserInfoProvider> iterable = ServiceLoader.load(UserInfoProvider.class);
        // Only the last provider the loader yields is kept; with two registered, the first is
        // overwritten.
        for(UserInfoProvider tempService : iterable){
            mUserInfoProvider = tempService;
        }
        // With no registered provider, callers still get a non-null object whose getters return
        // empty strings or zero.
        if (mUserInfoProvider == null) {
            mUserInfoProvider = new UserInfoProvider() {
                @Override
                public String appVersion(Context context) {
                    return "";
                }

                @Override
                public String getAccKey() {
                    return "";
                }

                @Override
                public int getAppType() {
                    return 0;
                }

                @Override
                public int getBizType() {
                    return 0;
                }

                @Override
                public int getBusinessID() {
                    return 0;
                }

                @Override
                public int getCityId() {
                    // City id defaults to -1 rather than 0, and the city name below to null rather
                    // than an empty string, so callers must null-check getCityName.
                    return -1;
                }

                @Override
                public String getCityName() {
                    return null;
                }

                @Override
                public String getPhoneNumber() {
                    return "";
                }

                @Override
                public String getToken() {
                    return "";
                }

                @Override
                public String getUserId() {
                    return "";
                }

                @Override
                public String getUserName() {
                    return "";
                }
            };
        }
    }

    /**
     * The holder class defers construction, and so the ServiceLoader lookup, until getInstance is
     * first called; class initialization runs it once.
     */
    private static final class InstanceHolder{
        private static final UserInfos sInstance = new UserInfos();
    }
    public static UserInfos getInstance(){
        return InstanceHolder.sInstance;
    }

    public UserInfoProvider getProvider() {
        return mUserInfoProvider;
    }
}
