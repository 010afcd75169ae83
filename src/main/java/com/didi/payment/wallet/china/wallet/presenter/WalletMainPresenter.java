/*
 * Loads the wallet home page and fills the view from it. queryWalletMainData sends the caller's
 * map through the model. On a zero errno it first tags the returned items with analytics
 * parameters and fires their exposure events. It then pushes each section to the view in a fixed
 * order and decides whether the financial services title stays. A null result or nonzero errno
 * takes the same path as a transport failure and shows the load error, and the isExperiment flag,
 * fixed at construction, only changes when that title is hidden.
 */
package com.didi.payment.wallet.china.wallet.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.wallet.china.utils.WalletRedpointUtil;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.payment.wallet.china.wallet.model.IWalletModel;
import com.didi.payment.wallet.china.wallet.model.RpcWalletMainModel;
import com.didi.payment.wallet.china.wallet.model.WalletModel;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.view.IWalletMainView;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class WalletMainPresenter implements IWalletMainPresenter {

    private Context mContext;
    private IWalletMainView mView;
    private IWalletModel mModel;

    /**
     * Chooses which rule hides the financial services title; see the branch near the end of the
     * success callback.
     */
    private boolean isExperiment;

    public WalletMainPresenter(Context context, IWalletMainView view, boolean isExperiment) {
        mContext = context;
        // Each presenter builds its own model, so the service host is resolved when the presenter
        // is created.
        mModel = new WalletModel(context);
        mView = view;
        this.isExperiment = isExperiment;
    }

    @Override
    public void queryWalletMainData(HashMap<String, Object> carData) {
        mModel.queryWalletMain(carData, new ResultCallback<RpcWalletMainModel>() {
            @Override
            public void success(RpcWalletMainModel result) {
                // errno 0 marks success; any other value, or a null result, goes to failure(null)
                // below.
                if (result != null && result.errno == 0) {

                    WalletMain walletMain = result.data;

                    // Runs before any view call and changes the items in place, so the items the
                    // view receives already carry the parameters added there.
                    addOmgParam(walletMain);
                    //设置标题栏
                    mView.setTitleBar(walletMain.getTitle());

                    // 显示头部卡片
                    mView.showHeadCardView(walletMain.getAsset());
                    //显示优惠item
                    mView.showDiscountView(walletMain.getDiscountItemList());
                    WalletRedpointUtil.checkRedPoint(mContext, "wallet_redpoint_discount", walletMain.getDiscountItemList());
                    //显示banner
                    mView.showBanner(walletMain.getAdList());
                    //显示金融服务
                    mView.showFinanceServiceTitle();
                    // A missing financial block gives an empty title rather than null.
                    mView.setFinancialTitle(walletMain.getFinancial() != null ? walletMain.getFinancial().getName(): "");
                    mView.showFinanceServiceItem(walletMain.getFinancialServiceItem());
                    List<BaseItem> financialServiceSmallItem = walletMain.getFinancialServiceSmallItem();
                    mView.showFinanceServiceSmallItem(financialServiceSmallItem);
                    //设置支付方式 右图标
                    final BaseItem pay = walletMain.getPay();
                    // Without a pay item, the right button is hidden and no pay red-point check
                    // runs.
                    if (pay != null) {
                        WalletRedpointUtil.checkRedPoint(mContext, "wallet_redpoint_pay", pay);
                        mView.setTitleBarRightButton(pay);
                    } else {
                        mView.hideTitleBarRightButton();
                    }

                    // 实验组：没有运营条目时隐藏金融服务标题；
                    // 非实验组：金融服务item与运营条目都没有时隐藏金融服务标题
                    if (isExperiment) {
                        if (financialServiceSmallItem == null || financialServiceSmallItem.isEmpty()) {
                            mView.hideFinanceServiceTitle();
                        }
                    } else {
                        // Example: financial items [a] with no small items keeps the title in this
                        // branch, while the experiment branch above would hide it.
                        if ((walletMain.getFinancialServiceItem() == null || walletMain.getFinancialServiceItem().isEmpty())
                                && (financialServiceSmallItem == null || financialServiceSmallItem.isEmpty())) {
                            mView.hideFinanceServiceTitle();
                        }
                    }

                    // Signals completion only after every section and the title rule have been
                    // applied.
                    mView.loadDataSuccess();
                } else {
                    // Calls this callback's own failure, so a bad errno shows the same error as a
                    // network failure.
                    failure(null);
                }
            }

            @Override
            public void failure(IOException e) {
                // The exception is ignored; every failure shows the one error view.
                mView.showLoadedError();
            }
        });
    }

    /**
     * Adds analytics parameters to the response items in place. For each tagged item with a
     * non-empty eventId, it fires an exposure event named eventId plus _sw, passing the item's
     * map. Indices are 1-based: in a list of three, the items get index 1, 2 and 3.
     */
    private void addOmgParam(WalletMain walletMain) {
        // 保障
        BaseItem insuranceItem = walletMain.getInsuranceItem();
        if (insuranceItem != null) {
            insuranceItem.addOmgParam("account_security", insuranceItem.getCheck());
            if (!TextUtils.isEmpty(insuranceItem.getEventId())) {
                WalletOmegaUtils.event(insuranceItem.getEventId() + "_sw", insuranceItem.getOmgMap());
            }
        }

        // 头卡与左上信息
        WalletMain.Asset asset = walletMain.getAsset();
        if (asset != null) {
            // The asset name is also copied onto each asset sub-item below, as assets_balance.
            asset.addOmgParam("assets_balance", asset.getName());
            if (!TextUtils.isEmpty(asset.getEventId())) {
                WalletOmegaUtils.event(asset.getEventId() + "_sw", asset.getOmgMap());
            }
            List<BaseItem> assetItemList = asset.getAssetItemList();
            if (assetItemList != null && assetItemList.size() > 0) {
                // Asset sub-items are tagged but fire no event here.
                for (int i = 0; i < assetItemList.size(); i++) {
                    BaseItem item = assetItemList.get(i);
                    item.addOmgParam("index", i + 1);
                    item.addOmgParam("assets_balance", asset.getName());
                }
            }

            BaseItem bubble = asset.getBubble();
            if (bubble != null) {
                // label is 1 when the bubble has reminder text, and 0 when the reminder is null or
                // empty.
                bubble.addOmgParam("label", !TextUtils.isEmpty(bubble.getReminder()) ? 1 : 0);
                if (!TextUtils.isEmpty(bubble.getEventId())) {
                    WalletOmegaUtils.event(bubble.getEventId() + "_sw", bubble.getOmgMap());
                }
            }

            List<BaseItem> discountItemList = walletMain.getDiscountItemList();
            if (discountItemList != null && !discountItemList.isEmpty()) {
                for (int i = 0; i < discountItemList.size(); i++) {
                    BaseItem item = discountItemList.get(i);
                    item.addOmgParam("index", i + 1);
                    if (!TextUtils.isEmpty(item.getEventId())) {
                        WalletOmegaUtils.event(item.getEventId() + "_sw", item.getOmgMap());
                    }
                }
            }

            List<BaseItem> adList = walletMain.getAdList();
            if (adList != null && !adList.isEmpty()) {
                for (int i = 0; i < adList.size(); i++) {
                    BaseItem item = adList.get(i);
                    item.addOmgParam("index", i + 1);
                    item.addOmgParam("resource_id", item.getRequestId());
                    // Ad items and small financial items also carry their requestId as
                    // resource_id, plus a fixed banner_type naming their slot.
                    item.addOmgParam("banner_type", "passenger-client-wallet-middle-banner");
                    if (!TextUtils.isEmpty(item.getEventId())) {
                        WalletOmegaUtils.event(item.getEventId() + "_sw", item.getOmgMap());
                    }
                }
            }

            // 金融服务
            List<BaseItem> financialServiceItem = walletMain.getFinancialServiceItem();
            if (financialServiceItem != null && !financialServiceItem.isEmpty()) {
                int size = financialServiceItem.size();
                for (int i = 0; i < financialServiceItem.size(); i++) {
                    BaseItem item = financialServiceItem.get(i);
                    // Each item records the list size, so in a list of four every item gets group
                    // number 4 along with its own index.
                    item.setGroupNum(size);
                    item.addOmgParam("index", i + 1);
                    if (!TextUtils.isEmpty(item.getEventId())) {
                        WalletOmegaUtils.event(item.getEventId() + "_sw", item.getOmgMap());
                    }
                }
            }
            List<BaseItem> financialServiceSmallItem = walletMain.getFinancialServiceSmallItem();
            if (financialServiceSmallItem != null && !financialServiceSmallItem.isEmpty()) {
                for (int i = 0; i < financialServiceSmallItem.size(); i++) {
                    BaseItem item = financialServiceSmallItem.get(i);
                    item.addOmgParam("index", i + 1);
                    item.addOmgParam("resource_id", item.getRequestId());
                    item.addOmgParam("banner_type", "passenger-client-wallet-financial-services");
                    if (!TextUtils.isEmpty(item.getEventId())) {
                        WalletOmegaUtils.event(item.getEventId() + "_sw", item.getOmgMap());
                    }
                }
            }
        }
    }

}
