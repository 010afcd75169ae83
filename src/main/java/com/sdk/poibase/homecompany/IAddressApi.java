package com.sdk.poibase.homecompany;

import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

/**
 * 地址信息接口类
 */

public interface IAddressApi {

    /**
     * 更新家和公司信息到本地
     */
    boolean updateHomeAndCompany(PoiSelectParam param, RpcPoi home, RpcPoi company);

    /**
     * 只更新家数据
     */
    boolean updateHome(PoiSelectParam param, RpcPoi home);

    /**
     * 只更新公司数据
     */
    boolean updateCompany(PoiSelectParam param, RpcPoi company);

    /**
     * 删除家和公司信息
     */
    boolean deleteHomeAndCompany(PoiSelectParam param);

    /**
     * 删除家数据
     */
    boolean deleteHome(PoiSelectParam param);

    /**
     * 删除公司数据
     */
    boolean deleteCompany(PoiSelectParam param);


    /**
     * 获取家和公司信息
     */
    AddressModel getHomeAndCompany(String passengerId);

    /**
     * 同步批量地址信息变更（增、改、删）
     */
    void batchUpdateHcInfoSync(PoiSelectParam param, boolean async,
                               OnBatchAddressListener listener);

}
