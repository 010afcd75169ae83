/*
 * Image view that clips its drawing to a rectangle with rounded corners. The corner size comes
 * from the image_radius attribute and defaults to 8 dp. The view size is cached in onLayout for
 * use in onDraw.
 */
package com.didi.nav.driving.sdk.homeact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.sdk.common.utils.UtilsFunction;

public class RoundImageView extends AppCompatImageView {

    private float width;
    private float height;
    private float corner;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        // Below API 18, canvas clipPath is not supported with hardware acceleration, so the view
        // draws in software there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        int defaultCorner = UtilsFunction.dip(getContext(), 8);
        corner = attrs == null ? defaultCorner : getContext().obtainStyledAttributes(attrs, R.styleable.RoundImageView)
                .getDimensionPixelSize(R.styleable.RoundImageView_image_radius, defaultCorner);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping is skipped unless both sides are larger than the corner size. With a 24 px
        // corner and a 20 px tall view, the image draws with square corners.
        if (width > corner && height > corner) {
            Path path = new Path();
            path.moveTo(corner, 0);
            path.lineTo(width - corner, 0);
            // Each corner is a quadratic curve whose control point is the rectangle's corner,
            // which gives a rounded edge that is not an exact circular arc.
            path.quadTo(width, 0, width, corner);
            path.lineTo(width, height - corner);
            path.quadTo(width, height, width - corner, height);
            path.lineTo(corner, height);
            path.quadTo(0, height, 0, height - corner);
            path.lineTo(0, corner);
            path.quadTo(0, 0, corner, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
