/*
 * Holds one navigation request: a status value, an optional Bundle, and four boolean flags with
 * preset defaults.
 */
package com.didi.nav.driving.sdk.model;

import android.os.Bundle;

import java.io.Serializable;

public class SelfDrivingModel implements Serializable{

    //跳转的状态值
    public int status;
    public Bundle bundle;

    public boolean transactionAdd = true;

    public boolean backStack = true;

    public boolean clearStack = false;

    public boolean hideTopFragment = true;
    public SelfDrivingModel (){

    }
}
