/*
 * Stand-in for the login SDK's config API contract: the host's settings of the login pages.
 */
package com.didi.unifylogin.api;

public interface ILoginConfigApi {

    void setLawHint(String hint, String url);

    void setTextAdapter(LoginTextAdapter adapter);
}
