/*
 * Supplies a fixed wallet response without any network call. query ignores params and builds an
 * RpcWallet with errno 0, three groups of WalletItemInfo entries holding two, one and one items,
 * and an ad image. It then passes the response straight to the callback's onSuccess. The
 * constructor binds a Handler to the main Looper.
 */
package com.didi.sdk.payment.wallet.model.mock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.payment.wallet.entity.WalletAdInfo;
import com.didi.sdk.payment.wallet.entity.WalletInfo;
import com.didi.sdk.payment.wallet.entity.WalletItemInfo;
import com.didi.sdk.payment.wallet.model.IWalletModel;
import com.didi.sdk.payment.wallet.net.entity.RpcWallet;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class MockWalletModel extends BaseModel implements IWalletModel{

    /**
     * Bound to the main thread's Looper in the constructor.
     */
    private Handler handler;

    public MockWalletModel(Context context) {
        super(context);
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void query(HashMap<String, Object> params, final ResultCallback<RpcWallet> callback) {
        // errno 0 with data filled in is the only outcome; query has no failure path.
        RpcWallet wallet = new RpcWallet();
        wallet.errno = 0;
        wallet.data = new WalletInfo();
        // infos is a list of lists, and each inner list is one group of items.
        wallet.data.infos = new ArrayList<>();
        ArrayList<WalletItemInfo> list1 = new ArrayList<WalletItemInfo>();
        // This item's fifth argument carries HTML font markup and a long string, unlike the plain
        // short text in the other items.
        list1.add(new WalletItemInfo(1,"http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg", "qq", true, "<font color='#ff0000'>this is me汉字特别长常常长常常长常常长常常长常常长常常</font>", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        list1.add(new WalletItemInfo(1,"http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg","qq",true,"haha","http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        wallet.data.infos.add(list1);
        ArrayList<WalletItemInfo> list2 = new ArrayList<WalletItemInfo>();
        list2.add(new WalletItemInfo(2, "http://img2.imgtn.bdimg.com/it/u=3406809894,3161426658&fm=21&gp=0.jpg", "qq2",false,"fsfsdfsdfsdf", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        wallet.data.infos.add(list2);
        ArrayList<WalletItemInfo> list3 = new ArrayList<WalletItemInfo>();
        list3.add(new WalletItemInfo(5, "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg", "qq6",false,"剩下就是19dp", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        wallet.data.infos.add(list3);
        wallet.data.adInfo = new WalletAdInfo();
        wallet.data.adInfo.image = "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg";
        // onSuccess runs on the calling thread before query returns, so the callback must not
        // expect an asynchronous delivery.
        callback.onSuccess(wallet);
    }
}
