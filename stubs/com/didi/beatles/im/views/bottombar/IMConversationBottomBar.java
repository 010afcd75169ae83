/*
 * Stand-in for the IM SDK's default chat bottom bar: a text field and a send button (no emoji
 * panel or recommended emoji here).
 */
package com.didi.beatles.im.views.bottombar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.didi.beatles.im.R;
import com.didi.beatles.im.views.IMRecommendEmojiView;

public class IMConversationBottomBar extends IMBaseBottomBar {

    /** The message type of a typed text. */
    public static final int TYPE_TEXT = 1;

    public IMConversationBottomBar(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView(ViewGroup parent) {
        LinearLayout bar = new LinearLayout(activity);
        EditText input = new EditText(activity);
        input.setId(R.id.im_bottom_bar_input);
        Button send = new Button(activity);
        send.setId(R.id.im_bottom_bar_send);
        send.setText(R.string.im_send);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && listener != null) {
                listener.onEditFocus();
            }
        });
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (listener != null && text.trim().length() > 0) {
                listener.sendTextMessage(text, TYPE_TEXT, null);
                input.setText("");
            }
        });
        return bar;
    }

    /** The emoji panel's keyboard detector: no emoji panel here. */
    public void bindEmotionInputDetector(Activity activity, View contentView) {
    }

    public void setRecommendEmojiView(IMRecommendEmojiView view) {
    }
}
