/*
 * Text view that turns marked parts of its text into coloured, tappable ranges. setText passes the
 * text to BraceSpan. When spans come back, the first span supplies the plain text to display and
 * the remaining spans mark the ranges that setSpan colours and links to the listener. The colour
 * is fixed when setText runs, so setHightLightColor must be called before setText. The listener is
 * read at tap time, so it can be set at any point.
 */
package com.didi.payment.wallet.china.signlist.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.richtextview.BraceSpan;
import com.didi.sdk.view.richtextview.Span;

import java.util.ArrayList;

public class HightLightTextView extends AppCompatTextView {

    private static final String TAG = "HightLightTextView";
    private SpannableString builder;
    private String resetColor;
    private HightLightTextOnClickListener hightLightTextOnClickListener;
    // 默认颜色#EB6F36
    private static final String defaultColor = "#EB6F36";
    // 后台标签红色字段
    private static String TAG_RED = "red";

    public HightLightTextView(Context context) {
        super(context);
    }

    public HightLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty text, or text in which BraceSpan finds no spans, goes to the superclass unchanged with
     * its original buffer type.
     */
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            String txtContent = String.valueOf(text);
            boolean isHighLightText = false;
            ArrayList<Span> spans = new BraceSpan().getSpans(txtContent, null);
            // At least one span means highlighting applies, but the clickable ranges come only
            // from the spans after the first.
            if (spans.size() > 0) {
                isHighLightText = true;
                // 处理目标对象
                Span span = spans.remove(0);
                // 提取关键字
                txtContent = span.source;
            }
            if (isHighLightText) {
                builder = new SpannableString(txtContent);
                setSpan(spans);
                super.setText(builder, type);
            } else {
                super.setText(text, type);
            }
        } else {
            super.setText(text, type);
        }
    }

    private void setSpan(final ArrayList<Span> spans) {
        // A view tag equal to "red" overrides every other colour. Otherwise resetColor is used
        // when it is set, and the default colour when it is not. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        final String endColor = TextUtil.isEmpty(resetColor) ? defaultColor : resetColor;
        final int color = Color.parseColor(TAG_RED.equals(getTag()) ? "#dd170c" : endColor);

        for (int i = 0; i < spans.size(); i++) {
            Span span = spans.get(i);
            // The index is the span's position after the first span was removed. For example,
            // three spans from BraceSpan give two ranges, reported to the listener as 0 and 1.
            final int finalI = i;
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // Taps are ignored until a listener is set.
                    if (hightLightTextOnClickListener != null) {
                        hightLightTextOnClickListener.onClick(finalI);
                    }
                }
            }, span.spanStart, span.spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // LinkMovementMethod is what routes taps to the ClickableSpans. The transparent highlight
        // colour removes the pressed background from a tapped range.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    public void setHightLightTextOnClickListener(HightLightTextOnClickListener onClickListener) {
        hightLightTextOnClickListener = onClickListener;
    }

    public void setHightLightColor(String color) {
        this.resetColor = color;
    }

    public interface HightLightTextOnClickListener {
        void onClick(int position);
    }
}
