/*
 * Result callback for restriction numbers: RestrictPresenter calls showView when ret is 0 and
 * onFailed with a reason string otherwise.
 */
package com.didi.nav.driving.sdk.restrict;

import com.didi.nav.driving.sdk.carmgr.model.FetchRestricNumResponse;

public interface IView {
    void showView(FetchRestricNumResponse resp);

    void onFailed(String reason);
}
