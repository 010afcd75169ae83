/*
 * Reads and writes a view's margins and size through its MarginLayoutParams. Setters do nothing
 * when the view is null or its params are another type, and margin getters return 0 then; the two
 * actual-size getters add margins to the measured size.
 */
@file:JvmName("ViewUtils")

package com.didi.nav.driving.sdk.base.utils

import android.view.View
import android.view.ViewGroup

fun View?.setMargin(leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int) {
    // The safe call makes this check fail for a null view, and the cast below depends on this
    // early return.
    if (!(this?.layoutParams is ViewGroup.MarginLayoutParams)) {
        return
    }

    (this.layoutParams as ViewGroup.MarginLayoutParams).let {
        it.leftMargin = leftMargin
        it.topMargin = topMargin
        it.rightMargin = rightMargin
        it.bottomMargin = bottomMargin
        // Assigning the same params object back is what tells the view to lay out again; changing
        // the fields alone would not.
        this.layoutParams = it
    }
}

fun View?.setMarginLeft(leftMargin: Int) {
    if (!(this?.layoutParams is ViewGroup.MarginLayoutParams)) {
        return
    }

    (this.layoutParams as ViewGroup.MarginLayoutParams).let {
        it.leftMargin = leftMargin
        this.layoutParams = it
    }
}

fun View?.getMarginLeft(): Int {
    if (this?.layoutParams is ViewGroup.MarginLayoutParams) {
        return (this.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
    }
    return 0
}

fun View?.setMarginTop(topMargin: Int) {
    if (!(this?.layoutParams is ViewGroup.MarginLayoutParams)) {
        return
    }

    (this.layoutParams as ViewGroup.MarginLayoutParams).let {
        it.topMargin = topMargin
        this.layoutParams = it
    }
}

fun View?.getMarginTop(): Int {
    if (this?.layoutParams is ViewGroup.MarginLayoutParams) {
        return (this.layoutParams as ViewGroup.MarginLayoutParams).topMargin
    }
    return 0
}

fun View?.setMarginRight(rightMargin: Int) {
    if (!(this?.layoutParams is ViewGroup.MarginLayoutParams)) {
        return
    }

    (this.layoutParams as ViewGroup.MarginLayoutParams).let {
        it.rightMargin = rightMargin
        this.layoutParams = it
    }
}

fun View?.getMarginRight(): Int {
    if (this?.layoutParams is ViewGroup.MarginLayoutParams) {
        return (this.layoutParams as ViewGroup.MarginLayoutParams).rightMargin
    }
    return 0
}

fun View?.setMarginBottom(bottomMargin: Int) {
    if (!(this?.layoutParams is ViewGroup.MarginLayoutParams)) {
        return
    }

    (this.layoutParams as ViewGroup.MarginLayoutParams).let {
        it.bottomMargin = bottomMargin
        this.layoutParams = it
    }
}

fun View?.getMarginBottom(): Int {
    if (this?.layoutParams is ViewGroup.MarginLayoutParams) {
        return (this.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
    }
    return 0
}

fun View?.setSize(width: Int, height: Int) {
    // A view whose params are not MarginLayoutParams keeps its current size.
    if (!(this?.layoutParams is ViewGroup.MarginLayoutParams)) {
        return
    }

    val lp = this.layoutParams as ViewGroup.MarginLayoutParams
    lp.width = width
    lp.height = height
    this.layoutParams = lp
}

fun View?.getActualWidth(): Int {
    // The measured width is 0 before the view is measured and for a null view. For example, a
    // measured width of 100 with margins 8 and 12 gives 120.
    var w = this?.measuredWidth ?: 0
    if (this?.layoutParams is ViewGroup.MarginLayoutParams) {
        (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
            w += this.leftMargin + this.rightMargin
        }
    }

    return w
}

fun View?.getActualHeight(): Int {
    // Works like the width: measured height plus the top and bottom margins, or just the measured
    // height when the params have no margins.
    var h = this?.measuredHeight ?: 0
    if (this?.layoutParams is ViewGroup.MarginLayoutParams) {
        (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
            h += this.topMargin + this.bottomMargin
        }
    }

    return h
}
