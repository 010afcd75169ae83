/*
 * Plain holder for a user's home and company addresses plus whether the home/company switch is
 * open; the no-arg constructor leaves both addresses null and switchOn false, the result callers
 * get when nothing can be read.
 */
package com.sdk.poibase.homecompany;

import com.sdk.poibase.model.RpcPoi;

public class AddressModel {
    /**
     * user home
     */
    public RpcPoi home;
    /**
     * user company
     */
    public RpcPoi company;
    /**
     * home company switch
     */
    public boolean switchOn;

    public AddressModel() {
        super();
    }

    public AddressModel(RpcPoi home, RpcPoi company, boolean switchOn) {
        this.home = home;
        this.company = company;
        this.switchOn = switchOn;
    }

    @Override
    public String toString() {
        return "AddressModel{" +
                "switchOn=" + switchOn +
                ", home=" + home +
                ", company=" + company +
                '}';
    }
}
