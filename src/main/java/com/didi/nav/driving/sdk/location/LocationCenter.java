/*
 * Process-wide singleton that tracks continuous location subscribers and pauses them with the app
 * lifecycle. requestLocationUpdate records each listener with its option in a concurrent map and
 * subscribes it only while the app is in the foreground; onAppStateChanged unsubscribes every
 * recorded listener on BACKGROUND and resubscribes each with its saved option on FOREGROUND, and
 * removeLocationUpdates unsubscribes and forgets a listener. One-shot requests bypass the map, so
 * they are never paused or resumed. It also offers a fixed default position and the last effective
 * known position.
 */
package com.didi.nav.driving.sdk.location;

import android.content.Context;

import com.didi.map.outer.model.LatLng;
import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.ui.utils.LocateUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 定位中心
 */
public class LocationCenter implements AppStateMonitor.OnAppStateChangedListener {
    private static final String TAG="LocationCenter";

    /**
     * Keys are listeners passed to requestLocationUpdate and values the option used to resubscribe
     * them on return to the foreground; registering the same listener again replaces its option,
     * and the concurrent map lets state callbacks iterate while registrations change.
     */
    private Map<DIDILocationListener,DIDILocationUpdateOption> mListeners2Options = new ConcurrentHashMap<>();

    /**
     * Runs once, when the holder class initializes INSTANCE, so the singleton is registered for
     * app state changes exactly once.
     */
    private LocationCenter() {
        AppStateMonitor.getInstance().addOnAppStateChangedListener(this);
    }

    public static LocationCenter getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, with JVM class initialization
     * making that creation happen once across threads.
     */
    private static class SingletonHolder {

        static LocationCenter INSTANCE = new LocationCenter();
    }

    @Override
    public void onAppStateChanged(AppStateMonitor.AppState state) {
        // Any state other than BACKGROUND or FOREGROUND leaves subscriptions untouched.
        if ( AppStateMonitor.AppState.BACKGROUND == state) {
            MR2Log.i(TAG,"onAppStateChanged BACKGROUND and stop issue location update listener size "+mListeners2Options.size());
            for (Map.Entry<DIDILocationListener, DIDILocationUpdateOption> entry : mListeners2Options.entrySet()) {
                MR2Log.i(TAG,"onAppStateChanged BACKGROUN removeLocationUpdates listener "+entry.getKey());
                // Entries stay in the map while in the background so the FOREGROUND branch can
                // restore them with the same options.
                DIDILocationManager.getInstance(ContextStore.getContext()).removeLocationUpdates(entry.getKey());
            }
        } else if (AppStateMonitor.AppState.FOREGROUND == state) {
            MR2Log.i(TAG,"onAppStateChanged FOREGROUND listener size "+mListeners2Options.size());
            for (Map.Entry<DIDILocationListener, DIDILocationUpdateOption> entry : mListeners2Options.entrySet()) {
                MR2Log.i(TAG,"onAppStateChanged FOREGROUND requestLocationUpdates listener "+entry.getKey());
                DIDILocationManager.getInstance(ContextStore.getContext()).requestLocationUpdates(entry.getKey(),entry.getValue());

            }
        }
    }


    /**
     * 获取默认位置
     */
    public LatLng getDefaultLatLng() {
        return LocateUtil.getBeijingDefaultPosition();
    }

    /**
     * Returns null for a null context, a null manager, no last known fix or one whose isEffective
     * is false; otherwise only latitude and longitude of that fix.
     */
    public LatLng getLastLatLng(Context pContext) {
        if (pContext == null) {
            return null;
        }
        DIDILocationManager tDIDILocationManager = DIDILocationManager.getInstance(pContext);
        if (tDIDILocationManager != null) {
            DIDILocation tBaseDIDILocation = tDIDILocationManager.getLastKnownLocation();
            if (tBaseDIDILocation != null && tBaseDIDILocation.isEffective()) {
                return new LatLng(tBaseDIDILocation.getLatitude(), tBaseDIDILocation.getLongitude());
            }
        }
        return null;
    }


    public void requestLocationOnce(Context context,ILocationListener listener,DIDILocationUpdateOption locationUpdateOption){
        // A delay of -1 fails the delayTime > 0 test below, so no timeout is armed and the request
        // waits for the first fix.
        requestLocationOnce(context,listener,locationUpdateOption,-1);
    }
    public void requestLocationOnce(Context context,ILocationListener listener,DIDILocationUpdateOption locationUpdateOption,long delayTime){
        // The wrapper, not the caller's listener, is subscribed: it forwards the first fix and
        // then unsubscribes itself, and its empty status and error methods mean the caller never
        // hears those events.
        ILocationListener innerLocationListener = new  ILocationListener(){
            @Override
            public void onLocationChanged(DIDILocation didiLocation) {
                listener.onLocationChanged(didiLocation);
                DIDILocationManager.getInstance(context).removeLocationUpdates(this);
            }
        };
        // With a positive delay the wrapper is unsubscribed on the main handler after delayTime ms
        // whether or not a fix came; for example delayTime 5000 with no fix in 5 s ends the
        // request without any callback, and if a fix came first the timer's removal still runs.
        if(delayTime>0){
            Runnable timerRunnable = new Runnable() {
                @Override
                public void run() {
                    DIDILocationManager.getInstance(context).removeLocationUpdates(innerLocationListener);
                }
            };
            MainHandler.postDelayed(timerRunnable, delayTime);
        }
        // Neither the wrapper nor the timer goes into mListeners2Options, so backgrounding neither
        // pauses nor resumes this request.
        DIDILocationManager.getInstance(context).requestLocationUpdates(innerLocationListener, locationUpdateOption);
    }

    public void requestLocationUpdate(Context pContext, ILocationListener listener,DIDILocationUpdateOption pDIDILocationUpdateOption) {
        // The listener is recorded in every state, so a request made in the background first
        // subscribes on the next FOREGROUND change.
        AppStateMonitor.AppState appState  = AppStateMonitor.getInstance().getAppState();
        MR2Log.i(TAG,"requestLocationUpdate appState "+appState);
        mListeners2Options.put(listener,pDIDILocationUpdateOption);
        if(appState == AppStateMonitor.AppState.FOREGROUND) {
            DIDILocationManager.getInstance(pContext).requestLocationUpdates(listener,pDIDILocationUpdateOption);
        }

    }

    /**
     * Unsubscribes even a listener that was never recorded, such as one registered directly with
     * DIDILocationManager; the log only reports whether the map held it.
     */
    public void removeLocationUpdates(Context pContext, DIDILocationListener pDIDILocationListener) {
        DIDILocationManager.getInstance(pContext).removeLocationUpdates(pDIDILocationListener);
        DIDILocationUpdateOption option = mListeners2Options.remove(pDIDILocationListener);
        if(option==null) {
            MR2Log.i(TAG,"removeCallback listener failed "+pDIDILocationListener);
        }else {
            MR2Log.i(TAG,"removeCallback successful "+pDIDILocationListener);
        }
    }

}
