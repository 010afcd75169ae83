/*
 * Lets the common line drive a vendor line: besides the shared element calls, it sets points,
 * style, animation and a click listener. The setters up to setStretchFactor may throw
 * MapNotExistApiException when the vendor lacks that call.
 */
package com.didi.common.map.internal;

import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * A line placed on a vendor map.
 */
public interface ILineDelegate extends IMapElementDelegate {

    /**
     * Takes the common Line as well, so the vendor side has the wrapper to report on a click, just
     * as Marker passes itself for marker clicks.
     */
    void setOnLineClickListener(Map.OnLineClickListener listener, Line line) throws MapNotExistApiException;

    /**
     * Applies a whole LineOptions at once, whereas the setters below each change one property.
     */
    void setLineOptions(LineOptions options) throws MapNotExistApiException;

    void startAnimation(Animation animation) throws MapNotExistApiException;

    void setAnimationListener(AnimationListener listener) throws MapNotExistApiException;

    void setPoints(List<LatLng> points) throws MapNotExistApiException;

    void setPercent(float percent) throws MapNotExistApiException;

    void setWidth(double width) throws MapNotExistApiException;

    void setBitmap(Bitmap bitmap) throws MapNotExistApiException;

    void setColor(int color) throws MapNotExistApiException;

    void setMultiColorLineInfo(LineOptions.MultiColorLineInfo[] infos) throws MapNotExistApiException;

    void setLineJoinType(int joinType) throws MapNotExistApiException;

    void setLineEndType(int endType) throws MapNotExistApiException;

    void setAlpha(float alpha) throws MapNotExistApiException;

    void setStretchFactor(int factor) throws MapNotExistApiException;

    /**
     * Declares no MapNotExistApiException, and neither do the three methods after it, so
     * implementations must handle a missing vendor call themselves.
     */
    GeoPoint getTrueInsertPoint();

    void insertPoint(int index, LatLng point);

    void insertPoint(int index, LatLng point, int x, int y);

    void setNaviRouteLineErase(boolean isErase);
}
