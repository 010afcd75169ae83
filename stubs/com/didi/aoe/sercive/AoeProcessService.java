/*
 * Stand-in for the AoE runtime's engine process service: the on-device inference engine is not
 * here, so the service binds to nothing (no model ever runs).
 */
package com.didi.aoe.sercive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AoeProcessService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
