/*
 * Maps a top-up channel's server data onto a display item, putting the discount texts into the
 * value fields.
 */
package com.didi.sdk.global.balance.model;

import android.util.Log;

import com.didi.sdk.global.balance.model.bean.TopUpMethodDetail;

@Deprecated
public class BalanceDataConverter {

  private static final String TAG = "Balance";

  /**
   * convert a TopUpMethodDetail to TopUpMethodItemInfo
   */
  public static TopUpMethodItemInfo convertToPayMethodItemInfo(TopUpMethodDetail methodDetail) {
    TopUpMethodItemInfo data = new TopUpMethodItemInfo();
    // A null input still returns a new, unfilled item instead of null.
    if (methodDetail == null) {
      Log.e(TAG, "Trying to convert from null");
      return data;
    }
    // Every converted item gets the same fixed channel id.
    data.channelId = 120;
    data.name = methodDetail.channelName;
    data.iconUrl = methodDetail.channelIcon;
    data.description = "";
    // set discount
    data.valuePrefix = methodDetail.discountMainDesc;
    data.value = methodDetail.discountSubDesc;
    return data;
  }

}
