/*
 * Wraps one underlying collision marker behind the map-neutral marker interface, converting
 * positions, options and anchor bitmaps through Converter in both directions. Most methods forward
 * to the wrapped marker and, when it is null, do nothing or return a fallback such as 0, false,
 * null or an empty id. Type, priority and z-index are read from the options cached at
 * construction, while visibility, alpha, position and id are read live from the marker.
 */
package com.didi.common.map.adapter.didiadapter.collision;

import android.content.Context;
import android.graphics.Rect;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;

import java.util.List;

public class CollisionMarkerDelegate implements ICollisionMarkerDelegate {
    private CollisionMarker collisionMarker;
    private CollisionMarkerOption collisionMarkerOption;
    /**
     * Holds the same value that getType returns when no options were cached.
     */
    public final int type = 256;

    public CollisionMarkerDelegate(CollisionMarker collisionMarker) {
        this.collisionMarker = collisionMarker;
        if (collisionMarker != null) {
            // The options are read once here, so type, priority and z-index getters return these
            // construction-time values and are not updated by the setters below.
            this.collisionMarkerOption = collisionMarker.getOptions();
        }
    }

    @Override
    public void remove() {
        if (collisionMarker != null) {
            collisionMarker.remove();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (collisionMarker != null) {
            collisionMarker.setVisible(visible);
        }
    }

    @Override
    public int getHeight(Context context) {
        if (collisionMarker != null) {
            // Width and height are measured by the underlying marker and need a Context to do so;
            // 0 is returned when no marker is wrapped.
            return collisionMarker.getHeight(context);
        }
        return 0;
    }

    @Override
    public int getWidth(Context context) {
        if (collisionMarker != null) {
            return collisionMarker.getWidth(context);
        }
        return 0;
    }

    @Override
    public Rect getScreenRect() {
        if (collisionMarker != null) {
            return collisionMarker.getScreenRect();
        }
        return null;
    }

    @Override
    public void setPosition(LatLng latlng) {
        if (collisionMarker != null) {
            collisionMarker.setPosition(Converter.convertToDidiLatLng(latlng));
        }
    }

    @Override
    public LatLng getPosition() {
        if (collisionMarker != null) {
            // The underlying position is converted back into the common LatLng type, so callers
            // never see the underlying coordinate class.
            return Converter.convertFromDidiLatLng(collisionMarker.getPosition());
        }
        return null;
    }

    @Override
    public List<LatLng> getBounderPoints() {
        // Returns null in every case, whatever marker is wrapped.
        return null;
    }

    @Override
    public void setOnCollisionMarkerListener(final com.didi.common.map.model.collision.CollisionMarker.OnCollisionMarkerClickListener listener) {
        // Bridges the common click listener onto the underlying one: the underlying marker
        // argument is dropped, the tap coordinates are forwarded when present, and both callbacks
        // return false.
        collisionMarker.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener() {
            @Override
            public boolean onMarkerClick(CollisionMarker collisionMarker) {
                listener.onMarkerClick();
                return false;
            }

            @Override
            public boolean onMarkerClick(CollisionMarker collisionMarker, float x, float y) {
                listener.onMarkerClick(x, y);
                return false;
            }
        });
    }

    @Override
    public void setOptions(com.didi.common.map.model.collision.CollisionMarkerOption collisionMarkerOption) {
        if (collisionMarker != null) {
            // The converted option is pushed to the marker, but the cached option from
            // construction is not replaced, so getType, getPriority and getZIndex keep their old
            // values.
            collisionMarker.setCollisionOption(Converter.convertToCollisionMarkerOption(collisionMarkerOption));
        }
    }

    @Override
    public String getId() {
        if (collisionMarker != null) {
            return collisionMarker.getId();
        }
        // An empty string stands in for the id when no marker is wrapped.
        return "";
    }

    @Override
    public int getType() {
        if (collisionMarkerOption != null) {
            return collisionMarkerOption.getType();
        }
        // With no cached options the type falls back to 256, matching the type field.
        return 256;
    }

    @Override
    public void setType(int type) {
        if (collisionMarker != null) {
            // Changes the marker's collision type only; getType still reports the cached value.
            collisionMarker.setCollisionType(type);
        }
    }

    @Override
    public int getPriority() {
        if (collisionMarkerOption != null) {
            return collisionMarkerOption.getPriority();
        }
        return 0;
    }

    @Override
    public void setPriority(int priority) {
        if (collisionMarker != null) {
            collisionMarker.setPriority(priority);
        }
    }

    @Override
    public float getfAlpha() {
        if (collisionMarker != null) {
            return collisionMarker.getAlpha();
        }
        // When no marker is wrapped, alpha reads as 0.
        return 0;
    }

    @Override
    public void setfAlpha(float alpha) {
        if (collisionMarker != null) {
            collisionMarker.setAlpha(alpha);
        }
    }

    @Override
    public void setAnchorBitmap(List<AnchorBitmapDescriptor> descriptors) {
        if (collisionMarker != null) {
            collisionMarker.setAnchorBitmap(Converter.convertToDidiAnchorBitmapDescriptors(descriptors));
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        if (collisionMarker != null) {
            collisionMarker.setZIndex(zIndex);
        }
    }

    @Override
    public int getZIndex() {
        if (collisionMarkerOption != null) {
            return collisionMarkerOption.getZIndex();
        }
        return 0;
    }

    @Override
    public boolean isVisible() {
        if (collisionMarker != null) {
            return collisionMarker.isVisible();
        }
        return false;
    }

    @Override
    public boolean isClickable() {
        if (collisionMarker != null) {
            return collisionMarker.isClickable();
        }
        return false;
    }

    @Override
    public Object getElement() {
        if (collisionMarker != null) {
            // Hands out the underlying marker itself so callers can reach the underlying map API
            // directly.
            return collisionMarker;
        }
        return null;
    }
}
