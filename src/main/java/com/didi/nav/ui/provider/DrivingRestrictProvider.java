package com.didi.nav.ui.provider;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * The interface for serviceLoader.
 * define it in other module
 */
@ServiceProviderInterface
public interface DrivingRestrictProvider {

    /**
     * @param context context
     * @return true , restrict
     */
    boolean getRestrictState(Context context);

    /**
     * 获取限行车牌
     *
     * @param context context
     * @return plate's string  ,"_/6,7" "_/5_0"
     */
    String getRestricPlateNum(Context context);

}
