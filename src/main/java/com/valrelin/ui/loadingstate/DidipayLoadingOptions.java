package com.valrelin.ui.loadingstate;

/** How the loading bar draws: stroke width (px), cap style (1 = round), colours, background colour. */
public class DidipayLoadingOptions {
    public float borderWidth;
    /**
     * Any value but 1 gives the arc flat (butt) ends.
     */
    public int style = 1;
    public int[] colors = {0xFFFC9153};
    public int bgColor;
}
