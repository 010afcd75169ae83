/*
 * Builds a styled CharSequence from server text by dropping the braces and coloring what stood
 * between each matching pair.
 */
package com.didi.payment.auth.feature.verify.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Highlights the {braced} parts of a server text (the braces are dropped).
 */
public class HighlightUtil {

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FF7A2E");

    public static CharSequence highlight(String text) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Holds -1 while no brace is open, and otherwise the builder offset where the colored run
        // starts. A '{' inside a run or a lone '}' stays as text, and a run that is never closed
        // gets no span. "Pay {5} now" gives "Pay 5 now", colored from offset 4 to 5.
        int start = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{' && start < 0) {
                start = builder.length();
            } else if (c == '}' && start >= 0) {
                builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = -1;
            } else {
                builder.append(c);
            }
        }
        return builder;
    }
}
