package com.didi.unifylogin.utils.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Field;

/**
 * The safe keyboard's view: keeps the shift state (one capital or caps lock) and sets the key
 * preview's background that the pressed key's edge asks for.
 */
public class LoginKeyboardView extends KeyboardView {

    /**
     * cap is the one-capital state; allCaps is caps lock.
     */
    private boolean cap;
    private boolean allCaps;

    public LoginKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCap() {
        return cap;
    }

    /**
     * setShifted also redraws the keys in shifted form.
     */
    public void setCap(boolean cap) {
        this.cap = cap;
        setShifted(cap);
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    /**
     * Only stored; the keys are not redrawn here.
     */
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    /** The preview bubble is the platform view's own text view; its background is set on it. */
    public void setPreviewTextBackground(Drawable drawable) {
        try {
            // Reads the platform view's private field by name; if it is missing, the catch below
            // leaves the preview unchanged.
            Field field = android.inputmethodservice.KeyboardView.class.getDeclaredField("mPreviewText");
            field.setAccessible(true);
            Object preview = field.get(this);
            // Anything but a View, including null, is left alone.
            if (preview instanceof View) {
                ((View) preview).setBackground(drawable);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // no preview view on this platform: the bubble keeps its own background
        }
    }
}
