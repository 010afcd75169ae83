/*
 * Gson model pairing an image URL with its list of tags.
 */
package com.didi.nav.driving.sdk.poi.content.model

import com.google.gson.annotations.SerializedName

data class ImageLabel(
    @SerializedName("url")
    var url: String?,
    @SerializedName("tag")
    var tag: List<Tag>?
)
