package com.didi.payment.wallet.china.wallet.view.viewholder;

import com.didi.payment.wallet.china.wallet.entity.WalletMain;

/** The wallet home's head card: the user's assets. */
public interface IWalletHeadCardViewHolder {
    /**
     * In WalletHeadCardViewHolder, a null asset hides the whole card.
     */
    void bindData(WalletMain.Asset asset);
}
