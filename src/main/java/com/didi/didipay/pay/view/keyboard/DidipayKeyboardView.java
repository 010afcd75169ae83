/*
 * Builds a four-row keypad from KEYS in the constructor, one TextView per key, and turns each tap
 * into a listener call: a digit goes to onclick with its text, the delete key goes to onBack.
 */
package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The pay password keypad: digits 1-9, 0 and a delete key. */
public class DidipayKeyboardView extends LinearLayout {

    public static final String KEY_DELETE = "delete";
    /**
     * The blank cell at bottom left keeps the 0 under the 8; it gets neither a click listener nor
     * a white background.
     */
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", KEY_DELETE}};

    private OnKeyboardClickListener mListener;

    public interface OnKeyboardClickListener {
        void onclick(String key);

        void onBack();
    }

    public DidipayKeyboardView(Context context) {
        this(context, null);
    }

    public DidipayKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF2F2F2);
        // Each row is 52 dp tall, which is 156 pixels at density 3.
        int height = (int) (52 * getResources().getDisplayMetrics().density);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (final String key : row) {
                TextView view = new TextView(context);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(22);
                view.setTextColor(0xFF333333);
                view.setText(KEY_DELETE.equals(key) ? "⌫" : key);
                // The tag holds the key's value, so the delete cell is tagged "delete" although it
                // shows a symbol.
                view.setTag(key);
                if (!key.isEmpty()) {
                    view.setBackgroundColor(0xFFFFFFFF);
                    view.setOnClickListener(v -> onKey(key));
                }
                // Width 0 with weight 1 splits each row into three equal cells; the 1-pixel
                // margins let the grey background show between cells as grid lines.
                LayoutParams params = new LayoutParams(0, height, 1);
                params.setMargins(1, 1, 1, 1);
                line.addView(view, params);
            }
            addView(line);
        }
    }

    public void setOnKeyboardClickListener(OnKeyboardClickListener listener) {
        mListener = listener;
    }

    private void onKey(String key) {
        if (mListener == null) {
            return;
        }
        if (KEY_DELETE.equals(key)) {
            mListener.onBack();
        } else {
            mListener.onclick(key);
        }
    }
}
