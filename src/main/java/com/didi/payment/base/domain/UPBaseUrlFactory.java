/*
 * Maps a mode to an IUPBaseUrl: 0 is pay, 1 is wallet and 2 is DDP. Any other mode returns null,
 * which callers must handle.
 */
package com.didi.payment.base.domain;

public class UPBaseUrlFactory {

    /**
     * 获取 baseUrl
     */
    public static IUPBaseUrl getBaseUrl(int mode) {
        switch (mode) {
            case 0:
                return new UPPayBaseUrl();
            case 1:
                return new UPWalletBaseUrl();
            case 2:
                return new UPDDPBaseUrl();
        }
        return null;
    }

}
