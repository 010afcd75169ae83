/*
 * Colours one range of an agreement sentence for display.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.didi.didipay.R;

/** The agreement line: the protocol name (start to end) in the highlight colour. */
public final class ContractUtil {

    private ContractUtil() {
    }

    public static SpannableString getProtocolString(Context context, String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        // A range outside the text leaves it uncoloured instead of making setSpan throw. For
        // "同意《协议》" (length 6), start 2 and end 6 colour 《协议》, while end 7 colours nothing.
        if (start >= 0 && start < end && end <= text.length()) {
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FC9153)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
