/*
 * Renders text containing an HTML-like span tag. The tag is stripped out, and its inline color and
 * font-size values are applied to the enclosed text as Android spans. The three public setters
 * choose which of the two properties to parse and share one parser. pickColor and pickSize read
 * the values and fall back to the view's current colour and size. Whenever the tag cannot be
 * handled, the raw text is shown as is.
 */
package com.didi.payment.wallet.china.signlist.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SpanTextView extends AppCompatTextView {
    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 1、支持色值
     * 2、支持字体大小
     * @param text 待转换的对象
     */
    public void setSpanText(String text) {
        setSpanText(text, true, true);
    }

    /**
     * 1、支持色值
     * @param text 待转换的对象
     */
    public void setSpanColorText(String text) {
        setSpanText(text, true, false);
    }

    /**
     * 2、支持字体大小
     * @param text 待转换的对象
     */
    public void setSpanSizeText(String text) {
        setSpanText(text, false, true);
    }

    private static final String TAG_STYPE = "style=";
    private static final String TAG_COLOR = "color:";
    private static final String TAG_FONT_SIZE = "font-size:";

    /**
     * 从<span style="font-size:15px; color:#999999;">现金<span style="font-size:14px; color:yellow;">好</span>的</span>中取值。
     *
     * @param text          待解析的字符串
     * @param parseColor    解析色值
     * @param parseFontSize 解析字体大小
     *                      start 表示标签名之后的位置
     *                      end 表示开始标签结束的位置
     *                      首先判断处理的字符是否含有 span标签，在取标签中style的标记位置，
     *                      判断否含有style= 取出style的value（即font-size:15px; color:#999999;），再做截取
     *                      star取了实际的起点位置
     *                      end取到了结束的位置
     *                      begin判断标签中value值是否有值
     *                      截取字符串，取第一个</span>

     */
    private void setSpanText(String text, boolean parseColor, boolean parseFontSize) {
        // Null or empty text returns without touching the text that is already displayed.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // start points just past "<span" (its five characters), and end is the first ">" after it.
        // The substring between them holds the tag's attributes.
        int start = text.indexOf("<span") + 5;
        int end = text.indexOf(">", start);
        if (start < 0 || end < 0) {
            setText(text);
            return;
        }
        int endTagIndex = text.indexOf("</span>");
        if (endTagIndex < 0) {
            setText(text);
            return;
        }
        String styleStr = text.substring(start, end);
        if (TextUtils.isEmpty(styleStr) || !styleStr.toLowerCase().contains(TAG_STYPE)) {
            setText(text);
            return;
        }
        // A requested property is parsed only if its key appears in the style. When neither
        // requested property appears, the raw text is shown.
        parseColor &= styleStr.toLowerCase().contains(TAG_COLOR);
        parseFontSize &= styleStr.toLowerCase().contains(TAG_FONT_SIZE);
        if (!parseColor && !parseFontSize) {
            setText(text);
            return;
        }
        // The first "</span>" ends the content. Only the first opening tag and the first closing
        // tag are removed, and any other tags remain in the text.
        String content = text.substring(end + 1, endTagIndex);
        if (TextUtils.isEmpty(content)) {
            setText(text);
            return;
        }
        // Builds the text as prefix + content + suffix. For example, a<span
        // style="color:#999999;">b</span>c becomes abc.
        StringBuilder stringBuilde = new StringBuilder();
        stringBuilde.append(text, 0, start-5);
        stringBuilde.append(text, end + 1, endTagIndex);
        stringBuilde.append(text.substring(endTagIndex + 7));
        String editStr = stringBuilde.toString();

        // In that example, begin is 1 and endIndex is 2, so the spans cover only "b".
        int begin = editStr.indexOf(content);
        int endIndex = content.length() + begin;
        if (begin < 0 || endIndex < 0) {
            setText(text);
            return;
        }

        SpannableString spannableString = new SpannableString(stringBuilde);
        if (parseColor) {
            int color = pickColor(styleStr);
            spannableString.setSpan(new ForegroundColorSpan(color), begin, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (parseFontSize) {
            int fontSize = pickSize(styleStr);
            // AbsoluteSizeSpan(int) treats its size as pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(fontSize), begin, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannableString);
    }

    /**
     * @param st 待解析色值的字符串
     *           首先查找色值标志的位置
     */
    private int pickColor(String st) {
        // The view's current text colour is the result whenever no value can be read or parsed.
        int value =  getCurrentTextColor();
        //如果是 标签value 判断 sub 前后是 ; 就截取  不是 就不要 如果 不是截取 就用defaultValue
        int begin = st.indexOf(TAG_COLOR) + TAG_COLOR.length();
        int end = st.indexOf(";", begin);
        // The value must end with ";". For example, "color:#999999;" yields #999999, while a value
        // with no ";" after it keeps the fallback colour.
        if (begin > 0 && end > 0) {
            String sub = st.substring(begin, end);
            if (!TextUtils.isEmpty(sub)) {
                try {
                    value = Color.parseColor(sub.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    private int pickSize(String st) {
        // getTextSize returns pixels, and that is the fallback size.
        float value = getTextSize();

        //如果是 标签value 判断 sub 前后是 ; 就截取  不是 就不要 如果 不是截取 就用defaultValue
        int begin = st.indexOf(TAG_FONT_SIZE) + TAG_FONT_SIZE.length();
        // The value must end with "px;", so "font-size:15px;" yields 15 and "15pt;" keeps the
        // fallback size.
        int end = st.indexOf("px;", begin);
        if (begin > 0 && end > 0) {
            String sub = st.substring(begin, end);
            if (!TextUtils.isEmpty(sub)) {
                try {
                    value = Float.valueOf(sub.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Fractional sizes are truncated, so 15.5 becomes 15.
        return (int) value;
    }

}
