/*
 * Formats text by length. Over 14 characters, it keeps the first six and last six around an
 * ellipsis break; under 8, it stays as is; otherwise it inserts one line break near the middle,
 * shifted by one when a bracket sits at the split.
 */
package com.didi.hawaii.messagebox.prenav.delegate;

/**
 * Shortens or splits marker text into two lines, keeping brackets together.
 *
 */
public class DefaultTextStategy {
    private char[] preSymbols = {'(', '[', '（'};//开始符号
    private char[] lastSymbols = {')', ']', '）'};//结束符号

    public String transform(String content) {
        return splitText(content);
    }

    /**
     * Content must be non-null. Example: a 20-character string becomes its first six characters,
     * then "...\n...", then its last six.
     */
    private String splitText(String content) {
        int length = content.length();
        if (length > 14) {
            content = content.substring(0, 6) + "...\n..." + content.substring(length - 6, length);
        } else if (length < 8) {
        } else if (length > 10) {
            // For 11 to 14 characters: "ABCDEF(GHIJ)" has an opening bracket at index 6, so it
            // breaks before the bracket into "ABCDEF" and "(GHIJ)".
            if (matchPreSymbol(content.charAt(6))) {
                content = lineBreak(content, 6);
            } else if (matchLastSymbol(content.charAt(7))) {
                content = lineBreak(content, 8);
            } else {
                content = lineBreak(content, 7);
            }
        } else {
            // For 8 to 10 characters: "ABCDE(F)G" breaks after the closing bracket at index 8,
            // while the 8-character "ABCDE(F)" stays on one line.
            if (matchPreSymbol(content.charAt(5))) {
                if (matchLastSymbol(content.charAt(7))) {
                    if (length != 8) {
                        content = lineBreak(content, 8);
                    }
                } else {
                    content = lineBreak(content, 7);
                }
            } else {
                if (matchLastSymbol(content.charAt(6))) {
                    content = lineBreak(content, 7);
                } else {
                    content = lineBreak(content, 6);
                }
            }
        }
        return content;
    }

    private boolean matchPreSymbol(char c) {
        return containsChar(preSymbols, c);
    }

    private boolean matchLastSymbol(char c) {
        return containsChar(lastSymbols, c);
    }

    private boolean containsChar(char[] symbols, char c) {
        for (char symbol : symbols) {
            if (c == symbol) {
                return true;
            }
        }
        return false;
    }

    private String lineBreak(String content, int index) {
        return content.substring(0, index)
                + "\n"
                + content.substring(index, content.length());
    }
}
