/*
 * Stand-in for the login SDK's phone watcher: the next button is enabled only for a whole phone
 * number.
 */
package com.didi.unifylogin.utils.phone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class LoginPhoneTextWatcher implements TextWatcher {

    private final View nextButton;

    public LoginPhoneTextWatcher(View nextButton) {
        this.nextButton = nextButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (nextButton != null) {
            nextButton.setEnabled(PhoneUtils.isPhoneValid(s.toString()));
        }
    }
}
