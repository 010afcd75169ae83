/*
 * Stand-in for the common map SDK's DiDi-map converter (package
 * com.didi.common.map.adapter.didiadapter.converter has no first-commit source): turns the common
 * map's models into the in-house map's (com.didi.map.outer.*) and back, for the DiDi adapter.
 */
package com.didi.common.map.adapter.didiadapter.converter;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.Gravity;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.animation.Animation;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.MarkerInfoWindowOption;

import java.util.ArrayList;
import java.util.List;

public final class Converter {

    private Converter() {
    }

    public static com.didi.map.outer.model.LatLng convertToDidiLatLng(LatLng latLng) {
        return latLng == null ? null : new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude);
    }

    public static LatLng convertFromDidiLatLng(com.didi.map.outer.model.LatLng latLng) {
        return latLng == null ? null : new LatLng(latLng.latitude, latLng.longitude);
    }

    public static List<com.didi.map.outer.model.LatLng> convertToDidiLatLngs(List<LatLng> latLngs) {
        List<com.didi.map.outer.model.LatLng> result = new ArrayList<>();
        if (latLngs != null) {
            for (LatLng latLng : latLngs) {
                if (latLng != null) {
                    result.add(convertToDidiLatLng(latLng));
                }
            }
        }
        return result;
    }

    public static com.didi.map.outer.model.LatLngBounds convertToDidiLatLngBounds(LatLngBounds bounds) {
        return bounds == null ? null
                : new com.didi.map.outer.model.LatLngBounds(convertToDidiLatLng(bounds.southwest), convertToDidiLatLng(bounds.northeast));
    }

    public static VisibleRegion convertFromDidiVisibleRegion(com.didi.map.outer.model.VisibleRegion region) {
        if (region == null) {
            return null;
        }
        LatLngBounds bounds = region.latLngBounds == null ? null
                : new LatLngBounds(convertFromDidiLatLng(region.latLngBounds.southwest), convertFromDidiLatLng(region.latLngBounds.northeast));
        return new VisibleRegion(convertFromDidiLatLng(region.nearLeft), convertFromDidiLatLng(region.nearRight),
                convertFromDidiLatLng(region.farLeft), convertFromDidiLatLng(region.farRight), bounds);
    }

    public static PointF convertToPointF(Point point) {
        return point == null ? null : new PointF(point.x, point.y);
    }

    public static Point convertToPoint(PointF point) {
        return point == null ? null : new Point(Math.round(point.x), Math.round(point.y));
    }

    public static com.didi.map.outer.model.BitmapDescriptor convertToDidiBitmapDescriptor(BitmapDescriptor descriptor) {
        return descriptor == null ? null : BitmapDescriptorFactory.fromBitmap(descriptor.getBitmap());
    }

    public static com.didi.map.outer.model.MarkerOptions convertToDidiMarkerOption(MarkerOptions options) {
        com.didi.map.outer.model.MarkerOptions result = new com.didi.map.outer.model.MarkerOptions();
        if (options == null) {
            return result;
        }
        return result.position(convertToDidiLatLng(options.getPosition()))
                .icon(convertToDidiBitmapDescriptor(options.getIcon()))
                .anchor(options.getAnchorU(), options.getAnchorV())
                .title(options.getTitle())
                .zIndex(options.getZIndex())
                .visible(options.isVisible())
                .clickable(options.isClickable())
                .rotation(options.getRotation());
    }

    public static MarkerInfoWindowOption convertToDidiMarkerInfoWindowOption(MarkerInfoWindowOptions options) {
        MarkerInfoWindowOption result = new MarkerInfoWindowOption();
        if (options != null) {
            result.offset(options.getOffsetX(), options.getOffsetY());
        }
        return result;
    }

    public static com.didi.map.outer.model.PolygonOptions convertToDidiPolygonOptions(PolygonOptions options) {
        com.didi.map.outer.model.PolygonOptions result = new com.didi.map.outer.model.PolygonOptions();
        if (options == null) {
            return result;
        }
        return result.addAll(convertToDidiLatLngs(options.getPoints()))
                .fillColor(options.getFillColor())
                .strokeColor(options.getStrokeColor())
                .strokeWidth(options.getStrokeWidth());
    }

    /** TOP and BOTTOM of the common map are the gravities the in-house map takes. */
    public static int convertToDidiInfoWindowGravity(Map.InfoWindowAdapter.Position position) {
        return position == Map.InfoWindowAdapter.Position.BOTTOM ? Gravity.BOTTOM : Gravity.TOP;
    }

    public static com.didi.map.outer.model.animation.Animation convertToDidiAnimation(Animation animation) {
        if (animation == null) {
            return null;
        }
        com.didi.map.outer.model.animation.Animation result = new com.didi.map.outer.model.animation.Animation();
        result.setDuration(animation.getDuration());
        return result;
    }

    // Collision markers
    public static com.didi.map.outer.model.CollisionMarkerOption convertToCollisionMarkerOption(
            com.didi.common.map.model.collision.CollisionMarkerOption option) {
        com.didi.map.outer.model.CollisionMarkerOption result =
                new com.didi.map.outer.model.CollisionMarkerOption(convertToDidiLatLng(option.getPosition()));
        result.setPriority(option.getPriority());
        result.zIndex(option.getZIndex());
        result.setType(option.getType());
        result.setNeedCollision(option.isNeedCollision());
        for (com.didi.map.outer.model.AnchorBitmapDescriptor descriptor : convertToDidiAnchorBitmapDescriptors(option.getAnchorBitmaps())) {
            result.addAnchorBitmap(descriptor);
        }
        return result;
    }

    public static List<com.didi.map.outer.model.AnchorBitmapDescriptor> convertToDidiAnchorBitmapDescriptors(
            List<com.didi.common.map.model.collision.AnchorBitmapDescriptor> descriptors) {
        List<com.didi.map.outer.model.AnchorBitmapDescriptor> result = new ArrayList<>();
        if (descriptors != null) {
            for (com.didi.common.map.model.collision.AnchorBitmapDescriptor descriptor : descriptors) {
                result.add(BitmapDescriptorFactory.fromBitmapWithAnchor(descriptor.getBitmap(),
                        descriptor.getAnchorU(), descriptor.getAnchorV()));
            }
        }
        return result;
    }
}
