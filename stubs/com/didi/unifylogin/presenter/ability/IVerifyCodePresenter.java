/*
 * Stand-in for the login SDK's code presenter contract.
 */
package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.utils.LoginChoicePopUtil;

import java.util.List;

public interface IVerifyCodePresenter extends ILoginBasePresenter {

    /** Asks the server to send the code to the messenger's phone. */
    void sendCode();

    List<LoginChoicePopUtil.ChoiceItem> getChoices();

    void notReceiveCode();

    /** The phone the code goes to. */
    String getPhone();

    int getCodeType();

    void setCodeType(int codeType);

    /** Moves the account to the new phone (the change-phone code page). */
    void setCell(boolean isRealNameBack, boolean checkChangeable);
}
