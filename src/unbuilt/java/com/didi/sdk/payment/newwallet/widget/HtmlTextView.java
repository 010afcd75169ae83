/*
 * Renders a small HTML subset in a TextView, adding span tags whose inline style sets text color
 * and font size. setHtmlText splits the text at each span opening tag and parses every piece with
 * Html.fromHtml through one shared TagHandler. The handler reads a span's attributes by reflection
 * when the tag opens and applies color and size spans when it closes. On API 24 and later every
 * "span" in the text is rewritten to "xspan", and the handler matches that name instead.
 */
package com.didi.sdk.payment.newwallet.widget;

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

/**
 * 支持简单html文本颜色和字号设置
 * 解析Android不能解析的 标签，例如span
 */
@Deprecated
public class HtmlTextView extends TextView {
    private static final String SPAN = "span";
    private static final String REPLACE_SPAN = "xspan";

    /**
     * Tag name the handler matches; setHtmlText switches it to xspan on API 24+ and never switches
     * it back.
     */
    private String mFindTag = SPAN;


    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlText(String text) {
        if (TextUtils.isEmpty(text)) {
            setText("");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android N 及以上替换span标签
            text = text.replace(SPAN, REPLACE_SPAN);
            mFindTag = REPLACE_SPAN;
        }
        // seek starts at -1, so the first search begins at index 0; each found position and
        // finally the text length are collected. E.g. "ab<span>x</span><span>y</span>" gives [2,
        // 16, 30], and 0 is then put in front because 2 > 0.
        int seek = -1;
        List<Integer> sepList = new ArrayList<>();
        do {
            seek = text.indexOf("<" + mFindTag, seek + 1);
            if (seek >= 0) {
                sepList.add(seek);
            } else {
                sepList.add(text.length());
            }
        } while (seek >= 0);

        // With no tag found the list holds only the end marker, so the whole text is parsed at
        // once. Any text before the first tag is parsed as its own piece.
        if (sepList.size() > 1) {
            setText("");
            if (sepList.get(0) > 0) {
                sepList.add(0, 0);
            }
            // Each piece runs from one boundary to the next and is parsed on its own, because the
            // handler styles its output from 0 to output.length(); separate parsing keeps one
            // span's style off the earlier pieces.
            for (int i = 0; i < sepList.size(); i++) {
                if (i < sepList.size() - 1) {
                    append(Html.fromHtml(text.substring(sepList.get(i),
                            sepList.get(i + 1)), null, tagHandler));
                }
            }
        } else {
            setText(Html.fromHtml(text, null, tagHandler));
        }
    }

    private Html.TagHandler tagHandler = new Html.TagHandler() {
        // Shared by all tags and pieces: processAttributes overwrites keys on each opening tag,
        // and the closing tag reads the style stored there.
        final HashMap<String, String> attributes = new HashMap<>();

        @Override
        public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
            try {
                if (tag.equalsIgnoreCase(mFindTag) && opening) {
                    processAttributes(xmlReader);
                }
                if (tag.equalsIgnoreCase(mFindTag) && !opening) {
                    if (null == attributes.get("style")) {
                        return;
                    }
                    String value = attributes.get("style");
                    // Whitespace is removed before splitting, so "color: #336699; font-size: 28px"
                    // yields the entries color:#336699 and font-size:28px.
                    value = value.replaceAll("\\s*", "");

                    String[] color = value.split(";");
                    String size = "";
                    String realColor = "";
                    for (int i = 0; i < color.length; i++) {
                        String[] newColor = color[i].split(":");
                        if ("font-size".equalsIgnoreCase(newColor[0])) {
                            size = newColor[1];
                        }
                        if ("color".equalsIgnoreCase(newColor[0])) {
                            realColor = newColor[1];
                        }
                    }
                    if (!TextUtil.isEmpty(realColor) && realColor.length() > 2) {
                        // The first character is replaced by an ff alpha, so #336699 becomes
                        // ff336699, which is parsed as a long and cast to an opaque int color.
                        realColor = "ff" + realColor.substring(1);
                        output.setSpan(new ForegroundColorSpan((int) Long.parseLong(realColor, 16)), 0, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (!TextUtils.isEmpty(size) && size.length() > 2) {
                        // The last two characters, a unit such as px, are dropped and the number
                        // is halved as dip, so 28px gives a 14 dip size.
                        size = size.substring(0, size.length() - 2);
                        int realSize = Integer.parseInt(size);
                        output.setSpan(new AbsoluteSizeSpan(realSize / 2, true), 0, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (final Exception ignored) {
                // malformed styles are ignored
            }
        }

        private void processAttributes(final XMLReader xmlReader) {
            try {
                // Reads the attribute array through private fields of the reader's current
                // element; if any field is missing, the exception is swallowed and the map keeps
                // its earlier entries.
                Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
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
                    // Each attribute takes five slots: slot 1 is used as the name, slot 4 as the value.
                    attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
                }
            } catch (final Exception e) {
                // attributes stay unprocessed if reflection fails
            }
        }
    };
}
