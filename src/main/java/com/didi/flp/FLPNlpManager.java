package com.didi.flp;

import android.location.Location;

import com.didi.flp.data_structure.NetLocation;

import java.util.List;

/**
 * The network-location hooks of the fused provider: the location SDK implements the request
 * (INLPModel) and answers through the NLPResultListener the provider sets.
 */
public final class FLPNlpManager {
    /**
     * Holds only the two interfaces, so it is never instantiated.
     */
    private FLPNlpManager() {
    }

    public interface INLPModel {
        /** Requests a network fix near {@code loc}; the answer carries the same {@code ts}. */
        void requestNLPAsync(long ts, Location loc);

        void setNLPResultListener(NLPResultListener listener);
    }

    public interface NLPResultListener {
        /**
         * ts is the value given to requestNLPAsync; NLPManager drops any answer whose ts is not
         * its latest request's.
         */
        void onNLPResult(long ts, List<NetLocation> locations);

        void onNLPErr(int errCode);
    }
}
