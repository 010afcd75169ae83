/*
 * Stand-in for the voice assistant's default entry button (package
 * com.didi.map.sdk.assistant.orange.defaultimpl has no first-commit source): written from its
 * callers; it shows or hides itself by the presenter's state.
 */
package com.didi.map.sdk.assistant.orange.defaultimpl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.OrangeViewState;
import com.didi.map.sdk.assistant.orange.sug.SugOrangeView;

/**
 * The page's assistant button: visible in the states that take clicks, activated while listening;
 * on a search page its presenter moves it above the soft keyboard.
 */
public class DefaultAssistantOrangeView extends AppCompatImageView implements IAssistantOrangeView<IOrangeAssistantPresenter>,
        SugOrangeView {

    private IOrangeAssistantPresenter mPresenter;

    public DefaultAssistantOrangeView(Context context) {
        this(context, null);
    }

    public DefaultAssistantOrangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindPresenter(IOrangeAssistantPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setStatus(int status) {
        setVisibility(OrangeViewState.isVisibleState(status) ? VISIBLE : GONE);
        setActivated(status == OrangeViewState.STATE_ACTIVE);
    }
}
