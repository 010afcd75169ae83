/*
 * Stand-in for the fast-frame MVP library's presenter base (package
 * com.didi.sdk.fastframe.presenter has no first-commit source): hands a presenter the models it
 * names, each made with the page's context.
 */
package com.didi.sdk.fastframe.presenter;

import android.content.Context;

public class BasePresenter {

    public BasePresenter(Context context, Object view) {
    }

    protected <T> T getModel(Context context, Class<? extends T> model) {
        try {
            return model.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + model.getName(), e);
        }
    }
}
