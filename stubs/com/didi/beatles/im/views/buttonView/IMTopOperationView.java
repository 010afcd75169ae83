/*
 * Stand-in for the IM SDK's top operation slot of the chat page: its content comes with the IM
 * server's session answer, which is not served here, so the slot stays hidden, and so does its guide.
 */
package com.didi.beatles.im.views.buttonView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didi.beatles.im.access.style.custom.IMCustomContext;
import com.didi.beatles.im.module.entity.IMSession;

public class IMTopOperationView extends FrameLayout {

    public IMTopOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(IMSession session, IMCustomContext customContext) {
        setVisibility(GONE);
    }

    public void showGuideView(String guideText) {
    }
}
