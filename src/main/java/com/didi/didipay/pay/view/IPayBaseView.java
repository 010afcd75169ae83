package com.didi.didipay.pay.view;

import android.view.View;

/** A pay page's view, as its presenter hands it to the page host. */
public interface IPayBaseView {
    /**
     * The root view of the page, which the host adds and shows.
     */
    View getView();
}
