package com.didi.didipay.pay.view;

/** The result view's owner: closes the sheet when the result has been shown. */
public interface IResultView {
    /**
     * Closes the sheet that holds the result view.
     */
    void close();
}
