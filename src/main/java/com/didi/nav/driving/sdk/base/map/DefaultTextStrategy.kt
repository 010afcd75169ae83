/*
 * Formats a place name for display as one or two lines. Names longer than 14 chars keep their
 * first and last 6 chars, joined by an ellipsis line break. Names of 8 to 14 chars get one newline
 * near the middle, moved by a char or two so bracket groups stay together. Shorter names pass
 * through unchanged.
 */
package com.didi.nav.driving.sdk.base.map

class DefaultTextStrategy: ITextStrategy {

    /**
     * Both ASCII and full-width brackets count.
     */
    private val preSymbols = charArrayOf('(', '[', '（')
    private val lastSymbols = charArrayOf(')', ']', '）')

    override fun transform(text: String): String {
        return splitText(text)
    }

    private fun splitText(name: String): String {
        var addressName = name
        val length = addressName.length
        // For example, a 20-char name becomes chars 0–5, "...", a newline, "...", then chars
        // 14–19.
        if (length > 14) {
            addressName = addressName.substring(0, 6) + "...\n..." + addressName.substring(length - 6, length)
        } else {
            if (length >= 8) {
                // For 8–10 chars, the default break falls after 6 chars.
                if (length <= 10) {
                    // If an opening bracket is at index 5 and a closing one at 7, the three-char
                    // group stays on line one; otherwise the break is after 7.
                    if (matchPreSymbol(addressName[5])) {
                        if (matchLastSymbol(addressName[7])) {
                            // At exactly 8 chars the bracket group ends the string, so no break is
                            // added.
                            if (length != 8) {
                                addressName = lineBreak(addressName, 8)
                            }
                        } else {
                            addressName = lineBreak(addressName, 7)
                        }
                    } else {
                        if (matchLastSymbol(addressName[6])) {
                            addressName = lineBreak(addressName, 7)
                        } else {
                            addressName = lineBreak(addressName, 6)
                        }
                    }
                } else {
                    // For 11–14 chars, the default break falls after 7 chars. An opening bracket
                    // at index 6 moves to line two, and a closing one at 7 stays on line one.
                    if (matchPreSymbol(addressName[6])) {
                        addressName = lineBreak(addressName, 6)
                    } else {
                        if (matchLastSymbol(addressName[7])) {
                            addressName = lineBreak(addressName, 8)
                        } else {
                            addressName = lineBreak(addressName, 7)
                        }
                    }
                }
            }
        }
        return addressName
    }

    private fun matchPreSymbol(c: Char): Boolean {
        return containsChar(preSymbols, c)
    }

    private fun matchLastSymbol(c: Char): Boolean {
        return containsChar(lastSymbols, c)
    }

    private fun containsChar(array: CharArray, c: Char): Boolean {
        for (i in array) {
            if (c == i) {
                return true
            }
        }

        return false
    }

    /**
     * Callers only pass an index below the length, so both lines are non-empty.
     */
    private fun lineBreak(addressName: String, breakIndex: Int): String {
        return (addressName.substring(0, breakIndex)
            + "\n"
                + addressName.substring(breakIndex, addressName.length))
    }
}
