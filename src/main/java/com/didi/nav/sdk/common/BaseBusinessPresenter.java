/*
 * Gives presenters a start/stop cycle tied to high-frequency location updates. performStart moves
 * the cycle to START, registers this object as a location listener and then calls the subclass's
 * onStart with the data. performStop reverses this, calling onStop before unregistering. A
 * repeated call in the same state is only logged, so each hook runs once per transition. The
 * location callbacks are empty here so subclasses can override just the ones they need.
 */
package com.didi.nav.sdk.common;

import android.content.Context;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

/**
 * 带循环流程的Business Presenter
 */
public abstract class BaseBusinessPresenter<T> extends BasePresenter implements DIDILocationListener {
    private static final int START = 0;
    private static final int STOP = 1;
    private static final String TAG = "BaseBusinessPresenter";
    public static final int MARGIN_DEFAULT = 100;
    /**
     * Starts as STOP, so the first performStart always takes the start path.
     */
    private int cycle = STOP;

    public BaseBusinessPresenter(Context context) {
        super(context);
    }

    public void performStart(T data) {
        if (cycle != START) {
            cycle = START;
            UtilsFunction.registerDidiLocationListener(context, DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, this);
            onStart(data);
            MR2Log.i(TAG, this + " performStart");
        } else {
            MR2Log.i(TAG, this + " performStart but is already start");
        }
    }

    public void performStop() {
        if (cycle != STOP) {
            cycle = STOP;
            // onStop runs while the listener is still registered, mirroring performStart, where
            // registration comes before onStart.
            onStop();
            UtilsFunction.unRegisterDidiLocationListener(context, this);
            MR2Log.i(TAG, this + " performStop");
        } else {
            MR2Log.i(TAG, this + " performStop but is already stop");
        }
    }

    public abstract void onStart(T data);

    public abstract void onStop();

    @Override
    public void onLocationChanged(DIDILocation didiLocation) {
    }

    @Override
    public void onStatusUpdate(String provider, int status, String description) {
    }

    @Override
    public void onLocationError(int errNo, ErrInfo errInfo) {

    }
}
