/*
 * Stand-in for the login SDK's config API: sets LoginPreferredConfig.
 */
package com.didi.unifylogin.api;

public class LoginConfigApi implements ILoginConfigApi {

    @Override
    public void setLawHint(String hint, String url) {
        LoginPreferredConfig.setLawHint(hint, url);
    }

    @Override
    public void setTextAdapter(LoginTextAdapter adapter) {
        LoginPreferredConfig.setTextAdapter(adapter);
    }
}
