/*
 * Callback contract through which the trip-finish presenter reports loaded overview data or a
 * failure reason.
 */
package com.didi.nav.driving.sdk.tripfinish;

public interface ITripFinishView {
    //获取行程结束总览页面信息成功 - 显示
    void showView(TripFinishResponse tripFinishResponse);
    //获取行程结束总览页面信息失败
    void onFailed(String res);
}
