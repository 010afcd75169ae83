/*
 * Renders an HTML string in this text view, turning the font-size and color in each span tag's
 * style attribute into Android spans. setHtmlText cuts the string at every opening span tag,
 * parses each piece with Html.fromHtml through the shared tagHandler, and appends the pieces in
 * order. On the opening tag the handler copies the tag's attributes into its map by reflection. On
 * the closing tag it styles the whole parsed piece. From Android N on, span is first renamed to
 * xspan, and mFindTag keeps that value for every later call.
 */
package com.didi.payment.wallet.china.wallet.widget;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.sdk.util.TextUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.XMLReader;

public class HtmlTextView extends TextView {

    private static final String SPAN = "span";
    private static final String REPLACE_SPAN = "xspan";
    /**
     * Tag name used both by the handler and by the splitting loop in setHtmlText; it is only ever
     * changed to REPLACE_SPAN.
     */
    private String mFindTag = SPAN;

    /**
     * The attributes map lives as long as the view: entries are overwritten by name but never
     * cleared, so a closing tag can see a style left by an earlier tag or call.
     */
    private Html.TagHandler tagHandler = new Html.TagHandler() {
        final HashMap<String, String> attributes = new HashMap<String, String>();

        @Override
        public void handleTag(boolean opening, String tag, Editable output,
                              XMLReader xmlReader) {
            String fontsize = "";
            String color = "";
            try {
                if (tag.equalsIgnoreCase(mFindTag) && opening) {
                    processAttributes(xmlReader);
                }

                if (tag.equalsIgnoreCase(mFindTag) && !opening) {
                    if (attributes.get("style") == null) {
                        return;
                    }
                    // Example: "font-size: 28px; color:#333333" becomes
                    // "font-size:28px;color:#333333", then splits into two name:value pairs.
                    String styleString = attributes.get("style")
                            .replaceAll("\\s*", ""); // 移除无用的空格
                    String[] prop = styleString.split(";");
                    for (int i = 0; i < prop.length; i++) {
                        // An entry with no colon gives a one-element array; if its name matches,
                        // styleVale[1] throws, the catch below swallows it, and no span is set.
                        String[] styleVale = prop[i].split(":");
                        if ("font-size".equalsIgnoreCase(styleVale[0])) {
                            fontsize = styleVale[1];
                        }
                        if ("color".equalsIgnoreCase(styleVale[0])) {
                            color = styleVale[1];
                        }
                    }
                    // Example: "#333333" becomes "ff333333", which parses to 0xff333333 and is
                    // cast to an int as an opaque ARGB color; the first character is dropped,
                    // assuming it is '#'.
                    if (!TextUtil.isEmpty(color) && color.length() > 2) {
                        // android不识别RGB模式的颜色，如果有需求，需要将RGB转换位ARGB
                        color = "ff" + color.substring(1);
                        int fcolor = (int) Long.parseLong(color, 16);
                        // The span runs from 0 to the current output length, which covers
                        // everything fromHtml has built for this piece, not just the tag's
                        // contents.
                        output.setSpan(new ForegroundColorSpan(fcolor), 0,
                                output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Example: "28px" drops its last two characters to give 28, and the span gets
                    // 28 / 2 = 14 in dip units.
                    if (!TextUtils.isEmpty(fontsize) && fontsize.length() > 2) {
                        int fontSize = Integer.parseInt(fontsize.substring(0,
                                fontsize.length() - 2));
                        output.setSpan(new AbsoluteSizeSpan(fontSize / 2, true),
                                0, output.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {

            }
        }

        // Walks the parser's private fields: the attribute array holds five strings per attribute,
        // the name at offset 1 and the value at offset 4. Any failure is swallowed and the map is
        // left as it was.
        private void processAttributes(final XMLReader xmlReader) {
            try {
                Field elementField = xmlReader.getClass().getDeclaredField(
                        "theNewElement");
                elementField.setAccessible(true);
                Object element = elementField.get(xmlReader);
                Field attsField = element.getClass().getDeclaredField("theAtts");
                attsField.setAccessible(true);
                Object atts = attsField.get(element);
                Field dataField = atts.getClass().getDeclaredField("data");
                dataField.setAccessible(true);
                String[] data = (String[]) dataField.get(atts);
                Field lengthField = atts.getClass().getDeclaredField("length");
                lengthField.setAccessible(true);
                int len = (Integer) lengthField.get(atts);

                for (int i = 0; i < len; i++) {
                    // 这边的property有可能是 family，style之类的，取决于Html中的tag
                    // 这里只注意style
                    attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
                }
            } catch (Exception e) {

            }
        }
    };

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null or empty input clears the text.
     */
    public void setHtmlText(String htmlString) {
        if (TextUtils.isEmpty(htmlString)) {
            setText("");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // android系统N以上版本<span 被android系统当作内置标签，未知标签无法处理
            // 讲span 替换成开发者 自定义标签，由tagHandler 代码中处理
            htmlString = htmlString.replace(SPAN, REPLACE_SPAN);
            mFindTag = REPLACE_SPAN;
        }
        // Collects the index of every "<" + mFindTag, then adds the string length as an end
        // marker. Example: "ab<xspan..>c</xspan><xspan..>d</xspan>" gives [2, k, length]; closing
        // tags start with "</" and so do not match.
        int i = - 1;
        List<Integer> spanList = new ArrayList<>();
        do {
            i = htmlString.indexOf("<" + mFindTag, i + 1);
            if (i >= 0) {
                spanList.add(i);
            } else {
                spanList.add(htmlString.length());
            }
        } while (i >= 0);
        // 判断span 标签个数
        if (spanList.size()>1) {
            // Text before the first tag is set first. Each later piece starts at an opening tag,
            // so the handler's whole-output span styles only that piece. With no tag, the list
            // holds just the length and the else branch parses the whole string.
            setText(Html.fromHtml(htmlString.substring(0, spanList.get(0)), null, tagHandler));
            //一个一个解析
            for (int j = 0; j < spanList.size(); j++) {
                // The last entry is the end marker, so it only ever closes the last piece.
                if (j<spanList.size()-1) {
                    append(
                            Html.fromHtml(htmlString.substring(spanList.get(j),
                                    spanList.get(j+1)),
                                    null, tagHandler)
                    );
                }
            }
        } else {
            setText(Html.fromHtml(htmlString, null, tagHandler));
        }
    }
}
