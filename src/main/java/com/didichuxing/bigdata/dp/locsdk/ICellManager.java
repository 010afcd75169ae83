/*
 * Declares the cell-side contract: init and destroy bound its lifetime, and callers refresh or
 * reset state, request CGI location updates and read detected Cgi entries.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import java.util.List;

public interface ICellManager {
    void init(Context context);

    void destroy();

    void refresh();

    void reset();

    void requestCgiLocationUpdate();

    boolean cgiNeedUpdate(boolean needUpdate);

    List<Cgi> getDetectedCgiList();

    String getDeviceId();

    void refineCellT();
}
