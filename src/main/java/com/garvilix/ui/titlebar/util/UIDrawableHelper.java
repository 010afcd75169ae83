package com.garvilix.ui.titlebar.util;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;

/**
 * 构造一些有的没的 drawable
 *
 */

public class UIDrawableHelper {

    /**
     * 创建一个 item 间的分隔线背景：底层为分割线色，上层为 item 背景色，
     * lock 为 true 时分割线位于底部，否则位于顶部。
     */
    public static LayerDrawable createItemSeparatorBg(int mainColor, int lineColor, int lineHeight, boolean lock) {
        ShapeDrawable mainDrawable = new ShapeDrawable();
        mainDrawable.getPaint().setStyle(Paint.Style.FILL);
        mainDrawable.getPaint().setColor(mainColor);

        ShapeDrawable lineDrawable = new ShapeDrawable();
        lineDrawable.getPaint().setStyle(Paint.Style.FILL);
        // 分割线颜色
        lineDrawable.getPaint().setColor(lineColor);
        Drawable[] drawables = {
                lineDrawable,
                mainDrawable
        };
        // Layer 0 is the line and layer 1 the item fill. Layer 1 is inset from the line's edge
        // so that only a strip lineHeight tall of the line stays visible.
        LayerDrawable drawable = new LayerDrawable(drawables);
        // With lock true, the bottom inset is lineHeight, so the line shows at the bottom; with
        // lock false, the top inset is lineHeight, so it shows at the top. For example, 1px gives
        // a 1px strip.
        drawable.setLayerInset(1,
                0,
                lock ? 0 : lineHeight,
                0,
                lock ? lineHeight : 0
        );
        return drawable;
    }

}
