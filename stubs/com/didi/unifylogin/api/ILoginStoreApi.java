/*
 * Stand-in for the login SDK's store API contract: the signed-in user as the host sees it.
 */
package com.didi.unifylogin.api;

public interface ILoginStoreApi {

    boolean isLoginNow();

    String getToken();

    String getUid();

    String getPhone();

    boolean isNewUser();

    boolean isBizLogin(int bizId);

    void setAndSaveToken(String token);

    void setAndSaveUid(long uid);
}
