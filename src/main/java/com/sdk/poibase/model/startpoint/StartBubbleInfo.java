package com.sdk.poibase.model.startpoint;

import java.io.Serializable;

/** The bubble over a start point: a top and a bottom line and an icon. */
public class StartBubbleInfo implements Serializable {
    public BubbleText bubbleTop;
    public BubbleText bubbleBottom;
    public String bubbleIcon;

    /**
     * Colours stay as the strings received; nothing here parses or checks them.
     */
    public static class BubbleText implements Serializable {
        public String content;
        public String contentColor;
        public String backgroundColor;
    }
}
