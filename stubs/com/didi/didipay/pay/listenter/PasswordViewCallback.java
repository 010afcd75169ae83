/*
 * Stand-in for the in-house pay SDK's view callbacks (package com.didi.didipay.pay.listenter has
 * no first-commit source): what the password page reports to its presenter.
 */
package com.didi.didipay.pay.listenter;

public interface PasswordViewCallback {
    void inputCompletion(String password);

    void onForgotPasswordClick();

    void onClose();

    void onProtocolClick();

    void doContractClick(boolean checked);
}
