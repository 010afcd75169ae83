/*
 * Renders one shared content view into bubble bitmaps, one per requested orientation, and attaches
 * them as anchor bitmaps of a single collision marker in a caller-supplied collision group. The
 * constructor builds the bitmaps with genBitmap, places each with calAnchorX and calAnchorY, and
 * records them in anchorBitmapDescriptorMap. updateMarker later reads that map by orientation to
 * rebuild the anchor list with new margins and z-index. If the constructor returns early,
 * collisionMarker stays null, so updateMarker returns false and clear only logs.
 */
package com.didi.nav.ui.voiceassist.modifydest;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BubbleMarker {

    /**
     * The four orientation values are the only ones getBubbleRes, calAnchorX and calAnchorY
     * handle; any other value gets no background, so its anchor is skipped.
     */
    public static final int ORIENTATION_RIGHT_TOP = 1;
    public static final int ORIENTATION_RIGHT_BOTTOM = 2;
    public static final int ORIENTATION_LEFT_TOP = 3;
    public static final int ORIENTATION_LEFT_BOTTOM = 4;
    public static int[] orientationArray = {ORIENTATION_RIGHT_TOP, ORIENTATION_RIGHT_BOTTOM,
            ORIENTATION_LEFT_TOP, ORIENTATION_LEFT_BOTTOM};

    private static final String TAG = "BubbleMarker";

    /**
     * Keys are the AnchorAndLayoutParams instances passed at construction, and that class does not
     * override equals or hashCode, so they compare by identity. For this reason updateMarker
     * matches keys by orientation instead of looking up its own params objects.
     */
    private final Map<AnchorAndLayoutParams, AnchorBitmapDescriptor> anchorBitmapDescriptorMap = new HashMap<>();
    private boolean isSelected = false;
    private CollisionMarker collisionMarker;

    /**
     * option and params.collisionGroup must be non-null, since they are used without checks; each
     * checked null returns before any marker exists.
     */
    public BubbleMarker(Context context, DidiMap didiMap,
                        CollisionMarkerOption option,
                        BubbleMarkerParams params) {
        if (context == null) {
            MR2Log.e(TAG, "addMarker error for no context");
            return;
        }
        if (didiMap == null) {
            MR2Log.e(TAG, "addMarker error for no didiMap");
            return;
        }
        if (params == null) {
            MR2Log.e(TAG, "addMarker error for no params");
            return;
        }
        if (params.anchors == null) {
            MR2Log.e(TAG, "addMarker error for no params.anchors");
            return;
        }
        option.setNeedCollision(true);
        option.is3D(false).flat(true);
        option.setType(16);
        // An orientation with no known background yields no bitmap, so this list can be shorter
        // than params.anchors, or empty.
        List<AnchorBitmapDescriptor> anchorBitmapDescriptorList = initAnchorBitmapDescriptorList(context, params);
        for (AnchorBitmapDescriptor anchorBitmapDescriptor : anchorBitmapDescriptorList) {
            option.addAnchorBitmap(anchorBitmapDescriptor);
        }
        collisionMarker = params.collisionGroup.addCollisionOverlay(option);
        // A null result leaves no click listener, and later updateMarker calls return false.
        if (collisionMarker == null) {
            MR2Log.e(TAG, "addCollisionMarker collisionMarker is null");
            return;
        }

        collisionMarker.setInfoWindowEnable(false);
        // params is captured by reference, so the listener field is read at click time. Both
        // overloads return false whether or not a listener is set.
        collisionMarker.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener() {
            @Override
            public boolean onMarkerClick(CollisionMarker collisionMarker) {
                if (params.listener != null) {
                    params.listener.onMarkerClick(collisionMarker);
                }
                return false;
            }

            @Override
            public boolean onMarkerClick(CollisionMarker collisionMarker, float x, float y) {
                if (params.listener != null) {
                    params.listener.onMarkerClick(collisionMarker, x, y);
                }
                return false;
            }
        });


    }

    /**
     * For each requested anchor, finds every stored entry with the same orientation and reuses its
     * bitmap unless that bitmap is null or recycled. Only in that case is it re-rendered, with
     * params.isDark colours. Anchors are then recomputed from the new margins using the isDark
     * argument. Orientations not built by the constructor add nothing, and the stored map is left
     * unchanged. The marker's whole anchor list is replaced, so an empty result leaves it with no
     * anchors.
     */
    public boolean updateMarker(Context context, BubbleMarkerParams params, int zIndex, boolean isDark) {
        if (collisionMarker == null) {
            MR2Log.e(TAG, "updateMarker failed for collisionMarker is null");
            return false;
        }

        List<AnchorBitmapDescriptor> newAnchorBitmapDescriptorList = new ArrayList<>();
        for (AnchorAndLayoutParams param : params.anchors) {
            Set<AnchorAndLayoutParams> anchorAndLayoutParamsSet = anchorBitmapDescriptorMap.keySet();
            for (AnchorAndLayoutParams anchorAndLayoutParams : anchorAndLayoutParamsSet) {
                if (anchorAndLayoutParams.orientation == param.orientation) {
                    AnchorBitmapDescriptor anchorBitmapDescriptor = anchorBitmapDescriptorMap.get(anchorAndLayoutParams);
                    Bitmap bitmap = anchorBitmapDescriptor.getBitmap(context);
                    if (bitmap == null || bitmap.isRecycled()) {
                        bitmap = genBitmap(context, params.contentView, param, params.isDark);
                    }
                    // Only reached when the re-render fails for an unknown orientation; that
                    // anchor is left out.
                    if (bitmap == null) {
                        continue;
                    }
                    float anchorX = calAnchorX(param.orientation, param.marginX, bitmap, isDark);
                    float anchorY = calAnchorY(param.orientation, param.marginY, bitmap, isDark);
                    anchorBitmapDescriptor = BitmapDescriptorFactory.fromBitmapWithAnchor(bitmap, anchorX, anchorY);
                    newAnchorBitmapDescriptorList.add(anchorBitmapDescriptor);
                }
            }
        }
        collisionMarker.setZIndex(zIndex);
        collisionMarker.setAnchorBitmap(newAnchorBitmapDescriptorList);
        return true;
    }

    /**
     * Returns the anchor as a fraction of bitmap width, and both branches compute the same values.
     * Right orientations give -marginX/width: with width 200 and marginX 20 that is -0.1, 20px
     * left of the left edge. Left orientations give (200+20)/200 = 1.1, 20px past the right edge.
     * Unknown orientations stay centred at 0.5.
     */
    private float calAnchorX(int orientation, float marginX, Bitmap bitmap, boolean isDark) {
        float length = bitmap.getWidth();
        if (isDark) {
            float anchorX = 0.5f;
            if (orientation == ORIENTATION_RIGHT_TOP
                    || orientation == ORIENTATION_RIGHT_BOTTOM) {
                anchorX = -marginX / length;
            } else if (orientation == ORIENTATION_LEFT_TOP
                    || orientation == ORIENTATION_LEFT_BOTTOM) {
                anchorX = (length + marginX) / length;
            }
            return anchorX;
        } else {
            float anchorX = 0.5f;
            if (orientation == ORIENTATION_RIGHT_TOP
                    || orientation == ORIENTATION_RIGHT_BOTTOM) {
                anchorX = -marginX / length;
            } else if (orientation == ORIENTATION_LEFT_TOP
                    || orientation == ORIENTATION_LEFT_BOTTOM) {
                anchorX = (length + marginX) / length;
            }
            return anchorX;
        }
    }

    /**
     * Returns the anchor as a fraction of bitmap height. Top orientations give
     * (height+marginY)/height in both themes: with height 100 and marginY 10 that is 1.1, 10px
     * below the bottom edge. For bottom orientations the light branch gives -marginY/height (-0.1,
     * above the top edge), but the dark branch gives +marginY/height (0.1, inside the bitmap).
     * Unknown orientations stay at 0.5.
     */
    private float calAnchorY(int orientation, float marginY, Bitmap bitmap, boolean isDark) {
        float length = bitmap.getHeight();
        if (isDark) {
            float anchorY = 0.5f;
            if (orientation == ORIENTATION_RIGHT_TOP) {
                anchorY = (length + marginY) / length;

            } else if (orientation == ORIENTATION_RIGHT_BOTTOM) {
                anchorY = marginY / length;
            } else if (orientation == ORIENTATION_LEFT_TOP) {
                anchorY = (length + marginY) / length;
            } else if (orientation == ORIENTATION_LEFT_BOTTOM) {
                anchorY = marginY / length;
            }
            return anchorY;
        } else {
            float anchorY = 0.5f;
            if (orientation == ORIENTATION_RIGHT_TOP) {
                anchorY = (length + marginY) / length;
            } else if (orientation == ORIENTATION_RIGHT_BOTTOM) {
                anchorY = -marginY / length;
            } else if (orientation == ORIENTATION_LEFT_TOP) {
                anchorY = (length + marginY) / length;
            } else if (orientation == ORIENTATION_LEFT_BOTTOM) {
                anchorY = -marginY / length;
            }
            return anchorY;
        }
    }


    /**
     * Wraps contentView in a fresh LinearLayout with the orientation's background, measures it
     * unconstrained so it takes its natural size, lays it out at the origin and draws it to a
     * bitmap. contentView must contain TextViews with ids title and desc. Their colours are set on
     * the shared view itself, so the last call's theme stays on it.
     */
    private Bitmap genBitmap(Context context, View contentView, AnchorAndLayoutParams param, boolean isDark) {
        LinearLayout linearLayout = new LinearLayout(context);
        int markerSrc = getBubbleRes(param.orientation, isDark);
        if (markerSrc == -1) {
            return null;
        }

        TextView titleTextView = contentView.findViewById(R.id.title);
        Resources resources = context.getResources();
        int titleTextColor = resources.getColor(isDark ? R.color.didi_nav_modify_dest_marker_title_night : R.color.didi_nav_modify_dest_marker_title_day);
        titleTextView.setTextColor(titleTextColor);

        TextView descTextView = contentView.findViewById(R.id.desc);
        int descTextColor = resources.getColor(isDark ? R.color.didi_nav_modify_dest_marker_desc_night : R.color.didi_nav_modify_dest_marker_desc_day);
        descTextView.setTextColor(descTextColor);

        linearLayout.setBackgroundResource(markerSrc);
        linearLayout.addView(contentView, param.params);
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight());
        Bitmap returnBitmap = UtilsFunction.createBitmapFromView(linearLayout);
        // A View can have only one parent, so contentView must be detached here; otherwise the
        // next addView for another orientation would throw IllegalStateException.
        linearLayout.removeView(contentView);

        return returnBitmap;
    }

    /**
     * Bitmaps use params.isDark colours, but anchors here are always computed with isDark false.
     * Only anchors that produced a bitmap are recorded for updateMarker.
     */
    private List<AnchorBitmapDescriptor> initAnchorBitmapDescriptorList(Context context, BubbleMarkerParams params) {
        List<AnchorBitmapDescriptor> anchorBitmapDescriptorList = new ArrayList<>();
        for (AnchorAndLayoutParams param : params.anchors) {
            Bitmap bitmap = genBitmap(context, params.contentView, param, params.isDark);
            if (bitmap == null) {
                continue;
            }
            float anchorX = calAnchorX(param.orientation, param.marginX, bitmap, false);
            float anchorY = calAnchorY(param.orientation, param.marginY, bitmap, false);
            AnchorBitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmapWithAnchor(bitmap, anchorX, anchorY);
            anchorBitmapDescriptorList.add(bitmapDescriptor);
            anchorBitmapDescriptorMap.put(param, bitmapDescriptor);
        }
        return anchorBitmapDescriptorList;
    }

    /**
     * -1 marks an unknown orientation, and genBitmap turns it into a null bitmap.
     */
    private int getBubbleRes(int orientation, boolean isDark) {
        if (isDark) {
            if (orientation == ORIENTATION_RIGHT_TOP) {
                return R.drawable.didinavi_bubble_dark_right_top;
            } else if (orientation == ORIENTATION_RIGHT_BOTTOM) {
                return R.drawable.didinavi_bubble_dark_right_bottom;
            } else if (orientation == ORIENTATION_LEFT_TOP) {
                return R.drawable.didinavi_bubble_dark_left_top;
            } else if (orientation == ORIENTATION_LEFT_BOTTOM) {
                return R.drawable.didinavi_bubble_dark_left_bottom;
            }
        } else {
            if (orientation == ORIENTATION_RIGHT_TOP) {
                return R.drawable.didinavi_bubble_day_right_top;
            } else if (orientation == ORIENTATION_RIGHT_BOTTOM) {
                return R.drawable.didinavi_bubble_day_right_bottom;
            } else if (orientation == ORIENTATION_LEFT_TOP) {
                return R.drawable.didinavi_bubble_day_left_top;
            } else if (orientation == ORIENTATION_LEFT_BOTTOM) {
                return R.drawable.didinavi_bubble_day_left_bottom;
            }
        }
        return -1;
    }

    /**
     * Detaches the click listener before removing the marker; a second call finds collisionMarker
     * null and only logs.
     */
    public void clear() {
        MR2Log.i(TAG, "clear collisionMarker is " + collisionMarker);
        if (collisionMarker != null) {
            collisionMarker.setOnClickListener(null);
            collisionMarker.remove();
        }
        collisionMarker = null;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {

    }

    /**
     * The fields are package-private and filled by code in this package; anchors must be non-null,
     * and the single contentView is rendered for every anchor.
     */
    public static class BubbleMarkerParams {
        CollisionGroup collisionGroup;
        DidiMap.OnCollisionMarkerClickListener listener;
        List<AnchorAndLayoutParams> anchors;
        View contentView;
        boolean isDark;
    }

    /**
     * Margins are in bitmap pixels, because calAnchorX and calAnchorY divide them by the bitmap
     * size. The layout params for contentView inside the bubble default to wrap_content in both
     * directions.
     */
    public static class AnchorAndLayoutParams {

        int orientation;
        float marginX;
        float marginY;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
