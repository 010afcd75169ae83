/*
 * The calls a presenter makes to draw the wallet home: the title bar, the head card, discounts,
 * banners, and the finance service section in a wide or a small form, plus the outcome of the
 * load.
 */
package com.didi.payment.wallet.china.wallet.view;

import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;

import java.util.List;

/** The wallet home as its presenter fills it. */
public interface IWalletMainView {
    void setTitleBar(String title);

    void setTitleBarRightButton(BaseItem item);

    void hideTitleBarRightButton();

    void showHeadCardView(WalletMain.Asset asset);

    void showDiscountView(List<BaseItem> discountData);

    void showBanner(List<BaseItem> bannerData);

    void showFinanceServiceTitle();

    void hideFinanceServiceTitle();

    void setFinancialTitle(String title);

    void showFinanceServiceItem(List<BaseItem> financeServiceData);

    void showFinanceServiceSmallItem(List<BaseItem> financeItems);

    /**
     * Called by WalletHeadCardViewHolder after its eye toggles hiding, so the finance items redraw
     * their amounts with the new setting.
     */
    void reloadFinanceServiceSensitiveInfo();

    void loadDataSuccess();

    void showLoadedError();
}
