/*
 * Extension helpers for index-based JSONArray iteration and list conversion, ViewGroup child
 * iteration, finding a view and setting its text or visibility, null-or-empty guards, building or
 * resetting a Paint to an anti-aliased fill, and bitmask tests.
 */
package com.didi.sdk.util

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.json.JSONArray

fun JSONArray.toStringList(): List<String>{
    // optString converts each entry to its string form instead of throwing.
    return this.toList { array, i -> array.optString(i) }
}

fun<R> JSONArray.toList(transform: (JSONArray, Int) -> R): List<R>{
    val res = mutableListOf<R>()
    (0 until this.length()).forEach {
        res.add(transform.invoke(this, it))
    }
    return res
}

fun<T> JSONArray.forEach(consumer: (T)->Unit){
    (0 until this.length()).forEach {
        // Elements are cast unchecked to T, so a wrong type fails where the consumer uses the
        // value.
        consumer.invoke(this[it] as T)
    }
}

fun<T> JSONArray.forEach(consumer: (Int, T)->Unit){
    (0 until this.length()).forEach {
        consumer.invoke(it, this[it] as T)
    }
}

inline fun ViewGroup.forEach (block: (Int, View) -> Unit){
    (0 until this.childCount).forEach {
        block.invoke(it, this.getChildAt(it))
    }
}

inline fun ViewGroup.forEach (block: (View) -> Unit){
    (0 until this.childCount).forEach {
        block.invoke(this.getChildAt(it))
    }
}

fun View.findAndSetTextView(id: Int, txt: String?): TextView{
    // A null txt leaves the view's current text unchanged.
    return findViewById<TextView>(id).apply { txt?.let { text = it } }
}

fun View.findAndSetVisibility(id: Int, visibility: Int): View{
    return findViewById<View>(id).apply { setVisibility(visibility) }
}

inline fun<T> List<T>?.runIfNotNullOrEmpty(block: (List<T>)->Unit){
    if (this != null && this.isNotEmpty()) {
        block(this)
    }
}

fun String?.getOrDefault(defaultValue: String): String{
    return if (this == null || this.isEmpty()) {
        defaultValue
    } else {
        this
    }
}

fun <T: View> T.createPaint(): Paint{
    return createPaint(null, null)
}

fun <T : View> T.createPaint(colorString: String?): Paint{
    return createPaint(colorString, null)
}

fun <T : View> T.createPaint(colorString: String? = null, color: Int? = null): Paint{
    val paint = Paint()
    paint.utilReset(colorString, color)
    return paint
}

fun Paint.utilReset(){
    utilReset(null, null)
}

fun Paint.utilReset(colorString: String?){
    utilReset(colorString, null)
}

fun Paint.utilReset(colorString: String? = null, color: Int? = null){
    this.reset()
    // An explicit color wins over colorString; with neither, the paint is white, and an unparsable
    // colorString makes Color.parseColor throw.
    this.color = color ?: Color.parseColor(colorString ?: "#FFFFFF")

    this.isAntiAlias = true
    this.style = Paint.Style.FILL
    this.strokeWidth = 0f
}

fun Int.containsFlag(flag: Int): Boolean{
    // True when every bit of flag is set here: 5.containsFlag(4) is true, 5.containsFlag(3) false
    // because 5 or 3 is 7.
    return flag or this == this
}
