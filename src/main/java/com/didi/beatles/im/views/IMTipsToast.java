/*
 * A toast with a custom centred view that shows an icon above a text. Each shown tip is kept in a
 * static list until cancelAll cancels and forgets all of them at once.
 */
package com.didi.beatles.im.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM's tip toast: an icon over a text; the page's open tips are cancelled when it pauses.
 */
public final class IMTipsToast {

    /**
     * A tip is added on every show and removed only by cancelAll, so a tip shown twice appears
     * twice.
     */
    private static final List<IMTipsToast> SHOWING = new ArrayList<>();

    private final Toast toast;
    private final ImageView icon;
    private final TextView text;

    private IMTipsToast(Context context, CharSequence message, int duration) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        // The icon starts empty until setIcon gives it an image.
        icon = new ImageView(context);
        text = new TextView(context);
        text.setText(message);
        view.addView(icon);
        view.addView(text);
        toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
    }

    public static IMTipsToast makeText(Context context, CharSequence message, int duration) {
        return new IMTipsToast(context, message, duration);
    }

    public void show() {
        // The tip is recorded before it is shown, so cancelAll can reach it even while it is still
        // on screen.
        SHOWING.add(this);
        toast.show();
    }

    /**
     * These are static so that a caller can change a tip it already holds, even after it has been
     * shown.
     */
    public static void setIcon(IMTipsToast tips, int iconResId) {
        tips.icon.setImageResource(iconResId);
    }

    public static void setText(IMTipsToast tips, CharSequence message) {
        tips.text.setText(message);
    }

    /**
     * Cancels every recorded toast first and only then clears the list, so no tip is dropped
     * before it has been cancelled.
     */
    public static void cancelAll() {
        for (IMTipsToast tips : SHOWING) {
            tips.toast.cancel();
        }
        SHOWING.clear();
    }
}
