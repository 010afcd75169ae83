/*
 * Exposes the cell (CGI) manager as a process-wide singleton that forwards each call to the v3
 * CellManager implementation. init picks that implementation and then initializes it. Every other
 * method dereferences the stored implementation without a null check, so init must run before any
 * of them.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import java.util.List;

public class CellManager implements ICellManager {

    private ICellManager mImpl;

    /**
     * The holder class defers creating the instance until getInstance is first called, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        static final CellManager INSTANCE = new CellManager();
    }

    public static CellManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CellManager() {}

    /**
     * The context is not used here; it is only passed on to init of the chosen implementation.
     */
    private synchronized void initDefaultImpl(Context context) {
        LogHelper.forceLogBamai("initDefaultImpl CellManager V3");
        mImpl = com.didichuxing.bigdata.dp.locsdk.impl.v3.CellManager.getInstance();
    }

    private synchronized ICellManager getDefaultImpl() {
        return mImpl;
    }

    @Override
    public void init(Context context) {
        initDefaultImpl(context);
        getDefaultImpl().init(context);
    }

    @Override
    public void destroy() {
        getDefaultImpl().destroy();
    }

    @Override
    public boolean cgiNeedUpdate(boolean onlyTime) {
        return getDefaultImpl().cgiNeedUpdate(onlyTime);
    }

    @Override
    public void requestCgiLocationUpdate() {
        getDefaultImpl().requestCgiLocationUpdate();
    }

    @Override
    public void refresh() {
        getDefaultImpl().refresh();
    }

    @Override
    public void reset() {
        getDefaultImpl().reset();
    }

    @Override
    public void refineCellT() {
        getDefaultImpl().refineCellT();
    }

    @Override
    public List<Cgi> getDetectedCgiList() {
        return getDefaultImpl().getDetectedCgiList();
    }

    @Override
    public String getDeviceId() {
        return getDefaultImpl().getDeviceId();
    }
}
