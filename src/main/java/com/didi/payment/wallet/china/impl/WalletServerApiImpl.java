/*
 * Facade over SignListModel for the IWalletServerApi contract. The constructor builds one model
 * from the context, and each method forwards to it, passing the caller's RpcService callback
 * through unchanged. The shorter overloads fill in defaults: getSignList passes isCancel false,
 * and setDefaultChannel passes an empty card id.
 */
package com.didi.payment.wallet.china.impl;

import android.content.Context;

import com.didi.payment.wallet.china.signlist.server.ISignListModel;
import com.didi.payment.wallet.china.signlist.server.SignListModel;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.payment.wallet.open.IWalletServerApi;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * 钱包后台服务
 */
public class WalletServerApiImpl implements IWalletServerApi {
    /**
     * Created once in the constructor and shared by every call on this instance.
     */
    private ISignListModel mSignListModel;

    public WalletServerApiImpl(Context context) {
        mSignListModel = new SignListModel(context);
    }

    @Override
    public void getSignList(RpcService.Callback<SignStatus> callback) {
        mSignListModel.getSignList(false, callback);
    }

    @Override
    public void getSignList(boolean isCancel, RpcService.Callback<SignStatus> callback) {
        mSignListModel.getSignList(isCancel, callback);
    }

    @Override
    public void setDefaultChannel(int channel, RpcService.Callback<SignInfo> callback) {
        // The channel number goes into the model's cardType slot, paired with an empty card id.
        mSignListModel.setDefaultChannel(channel, "", callback);
    }

    @Override
    public void setDefaultChannel(int cardType, String cardId, RpcService.Callback<SignInfo> callback) {
        mSignListModel.setDefaultChannel(cardType, cardId, callback);
    }
}
