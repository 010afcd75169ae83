/*
 * Turns theme attributes of a Context into concrete values: a float, a color int, a
 * ColorStateList, a Drawable and a pixel size. All but getAttrDrawable resolve through
 * Theme.resolveAttribute with references followed; getAttrDrawable reads through
 * obtainStyledAttributes.
 */
package com.garvilix.ui.titlebar.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * 这里边都是一些资源映射获取的工具方法。
 */
public class UIResHelper {

    public static float getAttrFloatValue(Context context, int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        return value.getFloat();
    }

    public static int getAttrColor(Context context, int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        // Returns the raw data field, which is the color int when the attribute resolves to a
        // color value.
        return value.data;
    }

    public static ColorStateList getAttrColorStateList(Context context, int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        // Uses resourceId, so the attribute has to point to a color or color-state-list resource
        // rather than a literal color.
        return ContextCompat.getColorStateList(context, value.resourceId);
    }

    public static Drawable getAttrDrawable(Context context, int attrId) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attrId});
        Drawable drawable = ta.getDrawable(0);
        // The TypedArray is recycled once the drawable is read; the returned Drawable does not
        // depend on it.
        ta.recycle();
        return drawable;
    }

    public static int getAttrDimen(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        // The packed dimension is converted with the display metrics, so 16dp at density 2.0 gives
        // 32 px; the result is rounded, and a nonzero size gives at least 1 px.
        return TypedValue.complexToDimensionPixelSize(typedValue.data, DensityUtils.getDisplayMetrics(context));
    }
}
