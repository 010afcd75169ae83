package com.didi.payment.wallet.china.listener;

import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;

/**
 * A channel picked on the sign page.
 */
public interface OnPayMethodClickListener {
    void onPayMethodClick(FamilySignInfo familySignInfo);
}
