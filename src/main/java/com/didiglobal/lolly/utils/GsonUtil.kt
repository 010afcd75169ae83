package com.didiglobal.lolly.utils

/** Log helper: the first [most] items of a set and how many there are. */
object GsonUtil {
    fun printMost(items: Set<String>, most: Int): String {
        val head = items.take(most).joinToString(",", "[", "]")
        // For example, {a,b,c} with most 2 gives "[a,b]...(3)".
        return if (items.size > most) "$head...(${items.size})" else head
    }
}
