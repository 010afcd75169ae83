/*
 * Rule that rewrites a text into its displayed form, such as adding line breaks.
 */
package com.didi.nav.driving.sdk.base.map

interface ITextStrategy {
    fun transform(text: String): String
}
