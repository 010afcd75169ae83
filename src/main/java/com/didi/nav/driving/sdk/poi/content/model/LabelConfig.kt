/*
 * Gson model describing how one label is drawn: its content and type, text and background colors,
 * border width and color, minimum width and padding, all mapped from snake_case JSON keys.
 */
package com.didi.nav.driving.sdk.poi.content.model

import com.google.gson.annotations.SerializedName

/**
 * Colors are kept as the strings received, while the sizes are non-null floats.
 */
data class LabelConfig(
    @SerializedName("content")
    var content: String?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("content_color")
    var contentColor: String?,// 内容颜色
    @SerializedName("background_color")
    var backgroundColor: String?,//背景色
    @SerializedName("background_color_left")
    var backgroundColorLeft: String?,
    @SerializedName("border_width")
    var borderWidth: Float,//边线宽度
    @SerializedName("border_color")
    var borderColor: String?,
    @SerializedName("min_width")
    var minWidth: Float,
    @SerializedName("padding")
    var padding: Float
)
