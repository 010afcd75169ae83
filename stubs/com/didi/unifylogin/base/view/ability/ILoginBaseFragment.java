/*
 * Stand-in for the login SDK's page contract: what a presenter may ask of a login page.
 */
package com.didi.unifylogin.base.view.ability;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.utils.LoginState;

public interface ILoginBaseFragment {

    LoginState getNowState();

    AbsLoginBaseActivity getBaseActivity();

    FragmentMessenger getMessenger();

    LoginScene getScene();

    void setScene(LoginScene scene);

    void showLoading(String msg);

    void hideLoading();

    void showBtnLoading();

    void showError(String msg);

    /** A dialog with a title and one button. */
    void showTitleDialog(String title, String okText, android.view.View.OnClickListener okListener);

    void showShortCompleted(int resId);

    void setForbidBack(boolean forbid);

    /** Ends the login flow: RESULT_OK after a sign-in, otherwise a cancel. */
    void onFlowFinish(int resultCode);
}
