/*
 * Wraps the v3 location business helper behind a singleton and forwards each query to it. init
 * stores the implementation and then initializes it. Until then the stored implementation is null,
 * and every method checks for that, so early calls do nothing or return an empty result instead of
 * failing.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocBusinessHelperImpl;

import java.util.ArrayList;
import java.util.List;

public class DIDILocBusinessHelper implements IDIDILocBusinessHelper {

    private IDIDILocBusinessHelper mImpl;

    private static class SingletonHolder {
        /**
         * Created lazily on the first getInstance through the holder class, which the class loader
         * initializes once.
         */
        static final DIDILocBusinessHelper INSTANCE = new DIDILocBusinessHelper();
    }

    public static DIDILocBusinessHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DIDILocBusinessHelper() {}

    private synchronized void initDefaultImpl(Context context) {
        LogHelper.forceLogBamai("initDefaultImpl DIDILocBusinessHelperImpl V3");
        mImpl = DIDILocBusinessHelperImpl.getInstance();
    }

    /**
     * Synchronized together with initDefaultImpl, so a reader on another thread sees the
     * implementation once it has been set.
     */
    private synchronized IDIDILocBusinessHelper getDefaultImpl() {
        return mImpl;
    }

    @Override
    public void init(Context context) {
        initDefaultImpl(context);
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if (impl != null) {
            impl.init(context);
        }
    }

    @Override
    public void destroy() {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if (impl != null) {
            impl.destroy();
        }
    }

    @Override
    public List<DIDILocation> getRecentGPSLocations(int n) {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if (impl != null) {
            return impl.getRecentGPSLocations(n);
        }
        // Returns a new empty list on each call, so callers may modify it without affecting later
        // results.
        return new ArrayList<DIDILocation>();
    }

    @Override
    public List<DIDILocation> getRecentLocations(int n) {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if (impl != null) {
            return impl.getRecentLocations(n);
        }
        return new ArrayList<DIDILocation>();
    }

    @Deprecated
    @Override
    public List<DIDILocation> getRecentEffectiveLocations(int n) {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if (impl != null) {
            return impl.getRecentEffectiveLocations(n);
        }
        return new ArrayList<DIDILocation>();
    }

    @Override
    public List<LocDataDef.LocWifiInfo> getCurrentWifiList() {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if (impl != null) {
            return impl.getCurrentWifiList();
        }
        return new ArrayList<LocDataDef.LocWifiInfo>();
    }

    @Override
    public DIDILocation getNewestGeneratedLoc(int type) {
        IDIDILocBusinessHelper impl = getDefaultImpl();
        if (impl != null) {
            return impl.getNewestGeneratedLoc(type);
        }
        // Unlike the list queries, this one returns null before init, so callers must null-check
        // the location.
        return null;
    }
}
