/*
 * Each getSize and draw call builds a fresh TextPaint from the line's paint, with the span's color
 * and a pixel size derived from fontSizeSp. Because both calls use identical metrics, the width
 * reserved in getSize matches what draw paints. draw then moves the baseline, using the custom
 * paint's ascent and descent, so the glyphs' vertical midpoint lands on the line's midpoint.
 */
package com.didi.sdk.keyreport.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/*
 * 按指定字号和颜色绘制文字，并使文字在所在行中垂直居中
 */
public class VerticalAlignTextSpan extends ReplacementSpan {

    /**
     * May be null; the size conversion is then skipped and the line's own text size is used.
     */
    private Context context;
    /**
     * Converted to pixels by multiplying by the display density in getCustomTextPaint.
     */
    private int fontSizeSp;
    private int color;

    /**
     * 需要自定义 text 这里初始化
     *
     * @param context
     * @param fontSizeSp
     * @param color
     */
    public VerticalAlignTextSpan(Context context,
                                 int fontSizeSp, int color) {
        this.fontSizeSp = fontSizeSp;
        this.context = context;
        this.color = color;
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint paint = new TextPaint(srcPaint);
        paint.setColor(color);
        if (context != null) {
            // For example, fontSizeSp 14 at density 3.0 gives 14 * 3.0 + 0.5 = 42.5 px.
            float dp = context.getResources().getDisplayMetrics().density;
            paint.setTextSize(fontSizeSp * dp + 0.5f);
        }
        return paint;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end    // 选择一段文字
            , Paint.FontMetricsInt fm) {
        TextPaint customTextPaint = getCustomTextPaint(paint);
        // The width is truncated to int. fm is left untouched, so the line's height comes from the
        // surrounding text, not from the custom size.
        return (int) customTextPaint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end   // 选择一段文字
            , float x, int top, int y, int bottom, Paint paint) {
        TextPaint customTextPaint = getCustomTextPaint(paint);
        // ascent is negative and descent positive, so the text's midpoint sits (ascent + descent)
        // / 2 from the baseline. With top 0, bottom 60, y 45, ascent -30 and descent 8, transY =
        // 45 - (34 - 30) = 41. The glyphs then span 11 to 49, centred at 30.
        Paint.FontMetricsInt paintFM = customTextPaint.getFontMetricsInt();
        // 将文字中心对齐到行的中心 (top + bottom) / 2
        int transY = y - ((paintFM.ascent + y + y + paintFM.descent) / 2 - (top + bottom) / 2);
        canvas.drawText(text, start, end, x, transY, customTextPaint);
    }
}
