/*
 * Stand-in for the in-house pay SDK's web page types that the pay pages open.
 */
package com.didi.didipay.pay.model.pay;

/** The in-house pay SDK's pages, by the scene number a page asks for. */
public enum PageType {
    UNKNOW(0),
    BINDCARD(1),
    SIGNCARD(2),
    VERIFYPWDH5(3),
    VERIFYPWDNATIVE(4),
    MANAGECARD(5),
    PAYORDERSETTING(6),
    WALLETBALANCE(7),
    PSDCOMPONENT(8),
    QUICKPAY(9),
    TRANSPARENT(10);

    private final int type;

    PageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
