package com.didi.thirdpartylogin.base.onekey;

/**
 * Callbacks of fetching the phone number for one-key login.
 */
public interface OnGetPhoneListener {

    void onGetPhoneFinish();

    void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel);

    void onGetPhoneFail(String errorMsg);

    /**
     * Lets the fetcher ask which of the two scenes started the request.
     */
    RequestOneKeyScene onGetScene();
}
