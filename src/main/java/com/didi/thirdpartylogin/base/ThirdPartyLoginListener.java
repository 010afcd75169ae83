package com.didi.thirdpartylogin.base;

/**
 * Result of a third-party sign-in: the channel's token, or the reason it failed.
 */
public interface ThirdPartyLoginListener {

    /**
     * loginBase names the channel that finished, so one listener can serve several channels.
     */
    void onSuccess(AbsThirdPartyLoginBase loginBase, String token);

    void onFailure(AbsThirdPartyLoginBase loginBase, Exception e);
}
