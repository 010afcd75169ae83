/*
 * Marker-icon load callback that captures a MapAdapterOuterImpl and ten more values when it is
 * built. When onLoadFinish receives the bitmap, it forwards all of them, in capture order, to
 * _lambda$addCollisionIconTextMarker$0$MapAdapterOuterImpl. No work happens in this class, and its
 * public fields are final, so the captured values cannot change after construction.
 */
package com.didi.nav.driving.sdk.base.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.map.outer.model.CollisionMarker;
import com.didi.nav.driving.sdk.base.map.marker.IMarkerIconLoader;
import com.didi.nav.driving.sdk.base.map.marker.OnMarkerIconLoaderListener;

public final class _$$Lambda$MapAdapterOuterImpl$_91yUOHSIbilIYy6SUNrYDIM_jg implements OnMarkerIconLoaderListener {
    public final MapAdapterOuterImpl f$0;
    public final float f$1;
    public final float f$2;
    public final Context f$3;
    public final CollisionMarker f$4;
    public final CollisionMarker f$5;
    public final String f$6;
    public final boolean f$7;
    public final int f$8;
    public final IMarkerIconLoader f$9;
    public final String f$10;

    /**
     * Stores each argument in f$0 through f$10 in parameter order. The two floats, two
     * CollisionMarkers and two Strings share types, so swapping either pair compiles but passes
     * them in the wrong places.
     */
    public _$$Lambda$MapAdapterOuterImpl$_91yUOHSIbilIYy6SUNrYDIM_jg(MapAdapterOuterImpl mapAdapterOuterImpl, float f, float f2, Context context, CollisionMarker collisionMarker, CollisionMarker collisionMarker2, String str, boolean z, int i, IMarkerIconLoader iMarkerIconLoader, String str2) {
        this.f$0 = mapAdapterOuterImpl;
        this.f$1 = f;
        this.f$2 = f2;
        this.f$3 = context;
        this.f$4 = collisionMarker;
        this.f$5 = collisionMarker2;
        this.f$6 = str;
        this.f$7 = z;
        this.f$8 = i;
        this.f$9 = iMarkerIconLoader;
        this.f$10 = str2;
    }

    @Override
    public final void onLoadFinish(Bitmap bitmap) {
        // The bitmap goes last, after the ten captured values, and is passed unchecked, so a null
        // bitmap reaches the adapter as is.
        this.f$0._lambda$addCollisionIconTextMarker$0$MapAdapterOuterImpl(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, bitmap);
    }
}
