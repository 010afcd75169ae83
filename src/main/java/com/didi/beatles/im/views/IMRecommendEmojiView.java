package com.didi.beatles.im.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The area over the bottom bar where recommended emoji appear.
 */
public class IMRecommendEmojiView extends LinearLayout {

    /**
     * The two-argument constructor that layout inflation calls.
     */
    public IMRecommendEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
