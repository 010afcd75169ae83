/*
 * Stand-in for the login SDK's presenter contract: what a login page asks of its presenter.
 */
package com.didi.unifylogin.base.presenter;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.utils.LoginState;

public interface ILoginBasePresenter {

    /** The page's main button: check what was typed and go on. */
    void nextOperate();

    void transform(LoginState state);

    void setScene(LoginScene scene);

    int getSceneNum();

    void onResume();

    /** The page has its views: the presenter may set their texts. */
    void updateView();
}
