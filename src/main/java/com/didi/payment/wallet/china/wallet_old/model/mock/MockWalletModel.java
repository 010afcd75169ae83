/*
 * Answers the wallet query with fixed data and no network call, ignoring data_params. The result
 * has errno 0, three item groups of two, one and one items, and an ad with only an image. It is
 * passed to the callback's onSuccess on the calling thread before query returns, and the
 * main-looper handler is not involved.
 */
package com.didi.payment.wallet.china.wallet_old.model.mock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.payment.wallet.china.wallet_old.entity.WalletAdInfo;
import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet_old.entity.WalletItemInfo;
import com.didi.payment.wallet.china.wallet_old.model.IWalletModel;
import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class MockWalletModel extends BaseModel implements IWalletModel {


    public MockWalletModel(Context context) {
        super(context);
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void query(HashMap<String, Object> data_params, final ResultCallback<RpcWallet> callback) {
        RpcWallet rpcWallet = new RpcWallet();
        rpcWallet.errno = 0;
        rpcWallet.data = new WalletInfo();
        rpcWallet.data.infos = new ArrayList<>();
        ArrayList<WalletItemInfo> group = new ArrayList<>();
        // First group: two items both with id 1 and hotPoint true. The first item's value is a
        // long string in a font tag with a color, and the second's is short plain text.
        group.add(new WalletItemInfo(1, "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg",
                "qq", true, "<font color='#ff0000'>this is me汉字特别长常常长常常长" +
                "常常长常常长常常长常常</font>", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        group.add(new WalletItemInfo(1, "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg",
                "qq", true, "haha", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        rpcWallet.data.infos.add(group);
        group = new ArrayList<>();
        // Second group: a single item with id 2 and hotPoint false.
        group.add(new WalletItemInfo(2, "http://img2.imgtn.bdimg.com/it/u=3406809894,3161426658&fm=21&gp=0.jpg",
                "qq2", false, "fsfsdfsdfsdf", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        rpcWallet.data.infos.add(group);
        group = new ArrayList<>();
        // Third group: a single item with id 5 and hotPoint false.
        group.add(new WalletItemInfo(5, "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg",
                "qq6", false, "剩下就是19dp", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        rpcWallet.data.infos.add(group);
        // Only the ad's image is set; its other fields keep their defaults.
        rpcWallet.data.adInfo = new WalletAdInfo();
        rpcWallet.data.adInfo.image = "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg";

        // Called synchronously, so code that expects the callback to run later sees it run inside
        // query.
        callback.onSuccess(rpcWallet);
    }
}
