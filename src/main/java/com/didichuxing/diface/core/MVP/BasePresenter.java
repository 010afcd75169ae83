package com.didichuxing.diface.core.MVP;

/**
 * Base of the face pages' presenters: holds the page it drives.
 */
public class BasePresenter<V extends IView> {

    /**
     * Fixed at construction: the presenter never swaps or drops its page.
     */
    private final V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
