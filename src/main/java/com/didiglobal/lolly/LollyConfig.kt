/*
 * Settings for start; only url and okHttpClient must be given.
 */
package com.didiglobal.lolly

import okhttp3.OkHttpClient

class LollyConfig(
    val apolloName: String = "",
    val uid: String = "",
    val url: String,
    val preHost: MutableList<String> = arrayListOf(),
    val okHttpClient: OkHttpClient,
)
