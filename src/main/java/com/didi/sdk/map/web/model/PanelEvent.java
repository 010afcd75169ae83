/*
 * Gson model reporting panel state: a scroll state, an action code, and the current and maximum
 * size. The no-argument constructor serves Gson, and the six-argument constructor sets every
 * field.
 */
package com.didi.sdk.map.web.model;

import com.google.gson.annotations.SerializedName;

public class PanelEvent {

    public static final int SCROLL_STATE_STOP = 0;
    public static final int SCROLL_STATE_START = 1;

    public static final int ACTION_DEFAULT = 0;
    public static final int ACTION_DOUBLE_CLICK  = 1;

    /**
     * 滑动状态，0为停止滚动，1为开始滚动
     */
    @SerializedName("scroll_state")
    public int scrollState;

    /**
     * 行为，0为未定义，1为双击
     */
    @SerializedName("action")
    public int action;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("max_width")
    public int maxWidth;

    @SerializedName("max_height")
    public int maxHeight;

    public PanelEvent() {}

    public PanelEvent(int scrollState, int action, int width, int height, int maxWidth, int maxHeight) {
        this.scrollState = scrollState;
        this.action = action;
        this.width = width;
        this.height = height;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }
}
