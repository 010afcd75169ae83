/*
 * Getters a host implements to supply its activity, travel and order ids, order type, city code,
 * fix info and order addresses.
 */
package com.didi.nav.ui.utils;

import android.app.Activity;

import com.didi.sdk.keyreport.reportparameter.input.FixInfo;

public interface OnOnekeyReportListener {

     Activity getActivity();

     String getTravelID();

     int getOrderType();

     String getCityCode();

     String getOrderID();

     FixInfo getFixInfo();

     String getOrderStartAddress();

     String getOrderEndAddress();

}
