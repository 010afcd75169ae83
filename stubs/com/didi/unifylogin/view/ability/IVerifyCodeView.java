/*
 * Stand-in for the login SDK's code page contract.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface IVerifyCodeView extends ILoginBaseFragment {

    String getCode();

    void showCodeError();

    void showIdentityAuthPromptInfo();

    void showNoCodeDialog();

    void cleanCode();

    void setTitle(String title);

    void showInfoDialog(String title, String message, String okText, android.view.View.OnClickListener okListener);

    void showInfoDialog(String title, String message, String okText, String cancelText,
                        android.view.View.OnClickListener okListener, android.view.View.OnClickListener cancelListener);
}
