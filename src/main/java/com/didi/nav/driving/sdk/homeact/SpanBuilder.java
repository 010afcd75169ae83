/*
 * Builds a SpannableString by chaining styling calls over character ranges, and returns it from
 * build. Each call first checks its range and skips it when checkValid rejects it, instead of
 * throwing.
 */
package com.didi.nav.driving.sdk.homeact;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

public class SpanBuilder {

    private SpannableString mSpanStr;
    private int strLen;

    /**
     * With null input no string is created, so every styling call is skipped and build returns
     * null.
     */
    public SpanBuilder(CharSequence charSequence) {
        if (charSequence != null) {
            mSpanStr = new SpannableString(charSequence);
            strLen = mSpanStr.length();
        }
    }

    public SpanBuilder color(int start, int end, int color) {
        if (checkValid(start, end)) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // INCLUSIVE_EXCLUSIVE styles from start up to but not including end. Text inserted
            // later at start takes the style, while text inserted at end does not.
            mSpanStr.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanBuilder size(int start, int end, int size) {
        if (checkValid(start, end)) {
            // The true flag makes size a dip value rather than pixels.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size, true);
            mSpanStr.setSpan(absoluteSizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanBuilder bold(int start, int end) {
        if (checkValid(start, end)) {
            mSpanStr.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanBuilder italic(int start, int end) {
        if (checkValid(start, end)) {
            mSpanStr.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanBuilder underscode(int start, int end) {
        if (checkValid(start, end)) {
            mSpanStr.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Rejects missing or empty text, empty or reversed ranges, and bounds past the text's length.
     * For "abc", (1,3) passes while (2,2) and (1,4) are rejected.
     */
    private boolean checkValid(int start, int end) {
        if ((mSpanStr == null || strLen <= 0 || end <= start || start > strLen || end > strLen)) {
            return false;
        }
        return true;
    }

    public SpannableString build() {
        return mSpanStr;
    }


}
