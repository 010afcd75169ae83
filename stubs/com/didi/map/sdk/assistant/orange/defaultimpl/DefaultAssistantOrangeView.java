/*
 * Stand-in for the voice assistant's default entry button (package
 * com.didi.map.sdk.assistant.orange.defaultimpl has no first-commit source): written from its
 * callers; a plain orange round button that shows or hides itself by the presenter's state.
 */
package com.didi.map.sdk.assistant.orange.defaultimpl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.OrangeViewState;
import com.didi.map.sdk.assistant.orange.sug.SugOrangeView;

/** The page's assistant button: visible in the states that take clicks, activated while listening. */
public class DefaultAssistantOrangeView extends TextView
        implements IAssistantOrangeView<IOrangeAssistantPresenter>, SugOrangeView {

    public DefaultAssistantOrangeView(Context context) {
        this(context, null);
    }

    public DefaultAssistantOrangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFFF7A00);
        setBackground(circle);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setText("语音");
    }

    @Override
    public void bindPresenter(IOrangeAssistantPresenter presenter) {
        // the presenter sets its own click listener on this view; nothing to keep
    }

    @Override
    public void setStatus(int status) {
        setVisibility(OrangeViewState.isVisibleState(status) ? VISIBLE : GONE);
        setActivated(status == OrangeViewState.STATE_ACTIVE);
    }
}
