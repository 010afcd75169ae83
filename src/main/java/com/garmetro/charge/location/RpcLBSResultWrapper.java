package com.garmetro.charge.location;

import com.garmetro.charge.model.CityBean;
import com.garmetro.charge.net.BaseRpcResult;

import java.util.List;

/**
 * Answer of the city-by-coordinate service (LBSNetService): the status and the cities found, the
 * nearest first.
 */
public class RpcLBSResultWrapper extends BaseRpcResult {

    /**
     * Element 0 is the nearest city. Stays null until set.
     */
    private List<CityBean> data;

    public List<CityBean> getData() {
        return data;
    }

    public void setData(List<CityBean> data) {
        this.data = data;
    }
}
