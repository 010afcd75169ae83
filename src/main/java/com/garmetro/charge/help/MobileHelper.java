/*
 * Keeps one shared instance that starts the identifier SDK and caches the OAID it reports. init
 * registers this object as the listener, and OnSupport stores the OAID, so getOAID returns null
 * until a value has been stored.
 */
package com.garmetro.charge.help;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.didi.sdk.util.SingletonHolder;

public class MobileHelper implements IIdentifierListener {
    private String mOaid;

    private MobileHelper() {
    }

    public static MobileHelper getInstance() {
        return SingletonHolder.getInstance(MobileHelper.class);
    }

    public void init(Context context) {
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSuport, IdSupplier _supplier) {
        // A null supplier leaves any earlier OAID in place.
        if (_supplier == null) {
            return;
        }
        mOaid = _supplier.getOAID();
    }

    public String getOAID(){
        return mOaid;
    }
}
