/*
 * Builds the pre-navigation manager by handing the context, map and parameter holder to
 * PreNavManagerImpl.
 */
package com.didi.hawaii.messagebox.prenav;

import android.content.Context;

import com.didi.hawaii.messagebox.prenav.delegate.PreNavManagerImpl;
import com.didi.map.outer.map.DidiMap;

public class PreNavFactory {

    public static PreNavManager newInstance(Context context, DidiMap map, PreNavParamHolder holder) {
        return new PreNavManagerImpl(context, map, holder);
    }
}
