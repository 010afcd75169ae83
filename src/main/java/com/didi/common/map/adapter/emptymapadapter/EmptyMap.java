package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;

import com.didi.common.map.internal.IMapDelegate;

/**
 * The map used when no vendor map is there: it shows and keeps nothing.
 */
public class EmptyMap implements IMapDelegate {

    public EmptyMap(Context context) {
    }
}
