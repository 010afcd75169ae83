/*
 * Stand-in for the common UI library's rich-text span (package com.didi.sdk.view.richtextview has no
 * first-commit source): a marked range of a text, or the text with its marks taken out.
 */
package com.didi.sdk.view.richtextview;

public class Span {
    /** The text with the marks taken out (the first span of a parse). */
    public String source;
    public int spanStart;
    public int spanEnd;
}
