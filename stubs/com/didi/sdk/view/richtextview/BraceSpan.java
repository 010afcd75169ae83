/*
 * Stand-in for the common UI library's brace parser (package com.didi.sdk.view.richtextview has no
 * first-commit source): the parts of a text written in braces, e.g. "Read {the terms}".
 */
package com.didi.sdk.view.richtextview;

import java.util.ArrayList;

public class BraceSpan {

    /**
     * Nothing when the text has no braced part; else first the text without braces, then the
     * range of each braced part in that text.
     */
    public ArrayList<Span> getSpans(String text, Object style) {
        ArrayList<Span> parts = new ArrayList<>();
        StringBuilder plain = new StringBuilder();
        int start = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{' && start < 0) {
                start = plain.length();
            } else if (c == '}' && start >= 0) {
                Span span = new Span();
                span.spanStart = start;
                span.spanEnd = plain.length();
                parts.add(span);
                start = -1;
            } else {
                plain.append(c);
            }
        }
        if (parts.isEmpty()) {
            return parts;
        }
        Span whole = new Span();
        whole.source = plain.toString();
        parts.add(0, whole);
        return parts;
    }
}
