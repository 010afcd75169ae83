/*
 * Stand-in for the fast-frame MVP library's presenter base (package
 * com.didi.sdk.fastframe.presenter has no first-commit source): hands a presenter the models it
 * names, each made with the page's context (or its mock when IS_MOCK is set).
 */
package com.didi.sdk.fastframe.presenter;

import android.content.Context;

public class BasePresenter {

    public BasePresenter(Context context, Object view) {
    }

    /** Whether presenters get the mock model of the same name (package "mock", "Mock" before the name). */
    public static boolean IS_MOCK = false;

    protected <T> T getModel(Context context, Class<? extends T> model) {
        try {
            if (IS_MOCK) {
                String mock = model.getPackage().getName() + ".mock.Mock" + model.getSimpleName();
                return (T) Class.forName(mock).getConstructor(Context.class).newInstance(context);
            }
            return model.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + model.getName(), e);
        }
    }
}
