/*
 * Stand-in for the login SDK's contract of the confirm-snatch page's presenter.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;

public interface IConfirmSnatchPresenter extends ILoginBasePresenter {

    void setCell(boolean isRealNameBack, boolean checkChangeable);
}
