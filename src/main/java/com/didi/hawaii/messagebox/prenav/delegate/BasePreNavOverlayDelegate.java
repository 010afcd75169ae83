/*
 * Base for the overlay delegates. Each copies the manager's map, drawer, parameter holder, context
 * and message manager once at construction, and reads the current route through the manager.
 */
package com.didi.hawaii.messagebox.prenav.delegate;

import android.content.Context;

import com.didi.hawaii.messagebox.msg.IMessageManager;
import com.didi.hawaii.messagebox.prenav.PreNavParamHolder;
import com.didi.hawaii.messagebox.prenav.overlay.drawer.PreNavDrawer;
import com.didi.map.outer.map.DidiMap;

/**
 * 预拉取覆盖物代理的基类，共享管理器中的地图、绘制器等对象
 * */
abstract class BasePreNavOverlayDelegate {

    /**
     * Named after the runtime subclass, so each delegate's logs carry its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected final PreNavManagerImpl preNavManager;

    protected final DidiMap mDidiMap;
    protected final PreNavDrawer preNavDrawer;
    protected final PreNavParamHolder preNavParamHolder;
    protected final Context context;
    protected final IMessageManager messageManager;

    /**
     * References are copied, so the manager must have these fields set before it builds a
     * delegate.
     */
    BasePreNavOverlayDelegate(PreNavManagerImpl preNavManagerImpl) {
        this.preNavManager = preNavManagerImpl;

        this.mDidiMap = preNavManagerImpl.mDidiMap;
        this.preNavDrawer = preNavManagerImpl.preNavDrawer;
        this.preNavParamHolder = preNavManagerImpl.preNavParamHolder;
        this.context = preNavManagerImpl.context;

        this.messageManager = preNavManagerImpl.messageManager;
    }

    protected String getTripId() {
        // Empty string while no planned route is set.
        return preNavManager.currentPlanRoute == null ? "" : preNavManager.currentPlanRoute.getPlanTripId();
    }

    protected String getCurrentRouteId() {
        return preNavManager.getCurrentRouteId();
    }

    /**
     * No-op hooks that subclasses override.
     */
    public void resetMarkerState() {

    }

    public void clear() {

    }


}
