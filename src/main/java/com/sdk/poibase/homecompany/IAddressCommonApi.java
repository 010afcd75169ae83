package com.sdk.poibase.homecompany;

import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;

/**
 * 地址信息通用接口
 */

public interface IAddressCommonApi {

    /**
     * 同步批量地址信息变更（增，改，删）
     */
    void batchUpdateHcInfo(BatchUpdateParam param, IHttpListener<HttpResultBase> listener);
}
