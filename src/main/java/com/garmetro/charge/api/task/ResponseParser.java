/*
 * Turns a JSON response into a PrivacyResponseBean, catching any exception thrown during parsing.
 */
package com.garmetro.charge.api.task;

import com.core.network.utils.JsonUtils;
import com.garmetro.charge.model.PrivacyResponseBean;

public class ResponseParser {

    public static PrivacyResponseBean parseStringToObject(String response) {
        PrivacyResponseBean ret;
        try {
            ret = JsonUtils.parseObject(response, PrivacyResponseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            ret = new PrivacyResponseBean();
            ret.setErrno(999);
            ret.setErrmsg("解析失败");
        }
        return ret;
    }
}
