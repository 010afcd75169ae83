/*
 * Declares one no-argument callback that signals a page should close.
 */
package com.didi.address.search.provider;

public interface ClosePageCallback {

    void onClosePage();
}
