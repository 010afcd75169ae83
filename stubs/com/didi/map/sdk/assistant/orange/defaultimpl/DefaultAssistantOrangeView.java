/*
 * Stand-in for the voice assistant's orange button (package com.didi.map.sdk.assistant.orange.defaultimpl
 * has no first-commit source): a plain orange round button that keeps its presenter and status.
 */
package com.didi.map.sdk.assistant.orange.defaultimpl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.sug.SugOrangeView;

public class DefaultAssistantOrangeView extends TextView
        implements IAssistantOrangeView<IOrangeAssistantPresenter>, SugOrangeView {

    private IOrangeAssistantPresenter presenter;
    private int status;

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
        setText("Voice");
    }

    @Override
    public void bindPresenter(IOrangeAssistantPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }
}
