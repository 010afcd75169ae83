/*
 * Stand-in for the common map SDK's collision marker delegate: what a vendor's collision marker
 * does behind the common one.
 */
package com.didi.common.map.model.collision;

import android.content.Context;
import android.graphics.Rect;

import com.didi.common.map.model.LatLng;

import java.util.List;

public interface ICollisionMarkerDelegate {
    void remove();

    void setVisible(boolean visible);

    int getHeight(Context context);

    int getWidth(Context context);

    Rect getScreenRect();

    void setPosition(LatLng latlng);

    LatLng getPosition();

    List<LatLng> getBounderPoints();

    void setOnCollisionMarkerListener(CollisionMarker.OnCollisionMarkerClickListener listener);

    void setOptions(CollisionMarkerOption option);

    String getId();

    int getType();

    void setType(int type);

    int getPriority();

    void setPriority(int priority);

    float getfAlpha();

    void setfAlpha(float alpha);

    void setAnchorBitmap(List<AnchorBitmapDescriptor> descriptors);

    void setZIndex(int zIndex);

    int getZIndex();

    boolean isVisible();

    boolean isClickable();

    Object getElement();
}
