/*
 * Stand-in for the Yoga layout engine's node: keeps a view's style sizes and paddings; no flexbox
 * layout runs, the node's layout size is the size the style sets (NaN when unset).
 */
package com.facebook.yoga;

import java.util.EnumMap;
import java.util.Map;

public class YogaNode {

    private float width = Float.NaN;
    private float height = Float.NaN;
    private float minWidth = Float.NaN;
    private float minHeight = Float.NaN;
    private float maxWidth = Float.NaN;
    private float maxHeight = Float.NaN;
    private final Map<YogaEdge, Float> padding = new EnumMap<>(YogaEdge.class);
    private boolean dirty;

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }

    public YogaValue getMinWidth() {
        return new YogaValue(minWidth);
    }

    public YogaValue getMinHeight() {
        return new YogaValue(minHeight);
    }

    public YogaValue getMaxWidth() {
        return new YogaValue(maxWidth);
    }

    public YogaValue getMaxHeight() {
        return new YogaValue(maxHeight);
    }

    public float getLayoutWidth() {
        return width;
    }

    public float getLayoutHeight() {
        return height;
    }

    public void setPadding(YogaEdge edge, float value) {
        padding.put(edge, value);
    }

    /**
     * An edge never set reads as 0 here, while Yoga's getPadding returns a YogaValue that is
     * undefined for such an edge.
     */
    public float getPadding(YogaEdge edge) {
        Float value = padding.get(edge);
        return value == null ? 0 : value;
    }

    /**
     * Only sets a flag that nothing reads, so no re-measure follows, unlike Yoga.
     */
    public void dirty() {
        dirty = true;
    }

    public void copyStyle(YogaNode other) {
        if (other == null) {
            return;
        }
        width = other.width;
        height = other.height;
        minWidth = other.minWidth;
        minHeight = other.minHeight;
        maxWidth = other.maxWidth;
        maxHeight = other.maxHeight;
        padding.clear();
        padding.putAll(other.padding);
    }
}
