/*
 * Turns text plus a list of TextAttr ranges into a SpannableString styled through SpanBuilder. The
 * list-based functions skip null entries and feed each attribute in turn to the single-attribute
 * overload, so later styles stack on the previous result. The single-attribute overload applies
 * color, size, bold, italic and underline over the range from location to location + length.
 */
@file:JvmName("TextAttrUtils")

package com.didi.nav.driving.sdk.util

import android.graphics.Color
import android.text.SpannableString

import com.didi.nav.driving.sdk.homeact.SpanBuilder
import com.didi.nav.driving.sdk.homeact.model.TextAttr
import com.didi.nav.sdk.common.utils.MR2Log

/*
 * 文本属性工具类
 */

private const val TAG = "TextAttrUtils"

fun String?.parseTextAttrs(textAttrs: List<TextAttr>?): SpannableString {
    if (this.isNullOrEmpty()) {
        return SpannableString("")
    }
    // With no attributes the text comes back unstyled, unlike the list overload below, which
    // returns an empty string in that case.
    if (textAttrs == null || textAttrs.isEmpty()) {
        return SpannableString(this)
    }
    var spannable = SpannableString(this)
    for (i in textAttrs.indices) {
        // Entries can still be null when the list comes from Java, so they are skipped rather than
        // dereferenced.
        if (textAttrs[i] == null) continue
        spannable = parseTextAttr(spannable, textAttrs[i])
    }
    return spannable
}

/**
 * 解析文本属性
 * @param text 需要解析的文本字符串
 * @param textAttrs 文本属性
 * @param isUseBold 是否支持加粗
 * @param isFontSizeDp 字体大小是否dp单位，否则按px单位除以2后使用
 */
@JvmOverloads
fun parseTextAttr(
    text: String?,
    textAttrs: List<TextAttr>?,
    isUseBold: Boolean = true,
    isFontSizeDp: Boolean = true
): SpannableString {
    // A non-empty text with a null or empty attribute list still yields an empty SpannableString
    // here.
    if (text.isNullOrEmpty() || textAttrs.isNullOrEmpty()) {
        return SpannableString("")
    }
    var spannable = SpannableString(text)
    for (i in textAttrs.indices) {
        if (textAttrs[i] == null) continue
        spannable = parseTextAttr(spannable, textAttrs[i], isUseBold, isFontSizeDp)
    }
    return spannable
}

@JvmOverloads
fun parseTextAttr(
    text: SpannableString?,
    textAttr: TextAttr,
    isUseBold: Boolean = true,
    isFontSizeDp: Boolean = true
): SpannableString {
    if (text == null || text.isEmpty()) {
        return SpannableString("")
    }
    //属性生效开始位置
    val location = textAttr.location
    //属性生效结束位置
    val length = location + textAttr.length
    // A zero or negative length returns an unstyled copy; for example location 2 and length 3
    // would otherwise style the range 2 to 5.
    if (textAttr.length <= 0) {
        return SpannableString(text)
    }
    val builder = SpanBuilder(text)
    //字体颜色
    if (!textAttr.color.isNullOrEmpty()) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised color string; it is
        // logged and the remaining styles are still applied.
        try {
            builder.color(location, length, Color.parseColor(textAttr.color))
        } catch (e: IllegalArgumentException) {
            MR2Log.d(TAG, "Text color format error!")
        }
    }
    // 文字大小：dp单位直接使用，px单位除2后使用
    if (textAttr.fontSize > 0) {
        // For example, fontSize 28 is used as 28 when isFontSizeDp is true and as 14 otherwise.
        builder.size(location, length, if (isFontSizeDp) textAttr.fontSize else textAttr.fontSize / 2)
    }
    // 加粗
    if (textAttr.bold && isUseBold) {
        // Bold needs both the attribute flag and the caller's isUseBold.
        builder.bold(location, length)
    }
    //斜体
    if (textAttr.italic) {
        builder.italic(location, length)
    }
    //下划线
    if (textAttr.underscode) {
        builder.underscode(location, length)
    }
    return builder.build()
}
