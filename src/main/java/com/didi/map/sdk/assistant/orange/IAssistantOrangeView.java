/*
 * View contract that a presenter drives: visibility, click handling, a status value typed by the
 * source-only Status annotation, and a back-reference to the generically typed presenter.
 */
package com.didi.map.sdk.assistant.orange;

import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IAssistantOrangeView<T extends IOrangeAssistantPresenter> {
    void setVisibility(int visible);
    void setOnClickListener(View.OnClickListener listener);

    /**
     * Source retention means the annotation only guides tooling and leaves no trace at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Status {

    }

    void bindPresenter(T presenter);

    void setStatus(@Status int status);
}
