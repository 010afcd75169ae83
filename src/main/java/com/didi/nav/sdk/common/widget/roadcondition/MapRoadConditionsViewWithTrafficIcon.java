/*
 * Draws the route's traffic as stacked rectangles and the car as a thin line across them. Each
 * block's topScale and bottomScale are fractions of the height, with 0 at the bottom edge and 1 at
 * the top. Callers push blocks through onTrafficGetFinish and the car's progress through
 * onCarPositionChange. Each change of state calls invalidate, and onDraw then paints every block
 * whose top lies at or below the car in light grey.
 */
package com.didi.nav.sdk.common.widget.roadcondition;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical road-condition bar of the whole route: one block per traffic segment, coloured by
 * its status (0 unknown, 1 clear, 2 slow, 3 jammed, 4 blocked), from the start at the bottom to the
 * destination at the top; the part behind the car is grey and the car a line across the bar.
 */
public class MapRoadConditionsViewWithTrafficIcon extends View implements IMapRoadConditionsView {

    /**
     * Indexed by the block's colorIndex; onDraw clamps that index to 0..4, so unexpected statuses
     * take the nearest end colour.
     */
    private static final int[] STATUS_COLORS = {
            Color.rgb(0x9e, 0xb4, 0xd8), Color.rgb(0x2e, 0xb8, 0x5c), Color.rgb(0xf5, 0xb0, 0x1e),
            Color.rgb(0xe6, 0x3b, 0x2e), Color.rgb(0x8b, 0x1a, 0x1a)};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<MapRoadConditionsDataHandler.ColorBlock> blocks = new ArrayList<>();
    private float carPercent;
    private boolean carGray;

    public MapRoadConditionsViewWithTrafficIcon(Context context) {
        this(context, null);
    }

    public MapRoadConditionsViewWithTrafficIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTrafficGetFinish(List<MapRoadConditionsDataHandler.ColorBlock> colorBlocks) {
        // A null list is replaced with an empty one, so onDraw can always iterate and then draws
        // only the car line.
        blocks = colorBlocks == null ? new ArrayList<MapRoadConditionsDataHandler.ColorBlock>() : colorBlocks;
        invalidate();
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onCarPositionChange(float percent) {
        // Clamped to 0..1 so the car line stays inside the bar; for example, 1.3 becomes 1, the
        // top edge.
        carPercent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    public void onCarGray(boolean gray) {
        carGray = gray;
        invalidate();
    }

    @Override
    public void destory() {
        // Only the blocks are cleared and there is no invalidate, so the old bar stays on screen
        // until the next redraw.
        blocks = new ArrayList<>();
    }

    @Override
    public void resetCarPosition() {
        carPercent = 0;
        invalidate();
    }

    @Override
    public void postLastCarPosition() {
        invalidate();
    }

    @Override
    public void resizeHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the view has layout params, resizing does nothing.
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    @Override
    public Context getAppContext() {
        return getContext().getApplicationContext();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        for (MapRoadConditionsDataHandler.ColorBlock block : blocks) {
            int index = Math.max(0, Math.min(STATUS_COLORS.length - 1, block.colorIndex));
            // A block turns grey only when its whole extent lies behind the car; the block the car
            // is inside keeps its status colour.
            paint.setColor(block.topScale <= carPercent ? Color.LTGRAY : STATUS_COLORS[index]);
            // The bar is flipped so that fraction 0 is the bottom: with h 400, topScale 0.75 and
            // bottomScale 0.5, the block covers y 100 to 200.
            canvas.drawRect(0, h * (1 - block.topScale), w, h * (1 - block.bottomScale), paint);
        }
        paint.setColor(carGray ? Color.GRAY : Color.BLUE);
        // With h 400 and carPercent 0.25, y is 300, so the line covers y 297 to 303, which is 6
        // pixels high.
        float y = h * (1 - carPercent);
        canvas.drawRect(0, y - 3, w, y + 3, paint);
    }
}
