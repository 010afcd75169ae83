/*
 * Reports a client error by POSTing to a message-publish endpoint. onSetupParams fills an
 * ErrorObject from the constructor's url, code and message plus the current uid and timestamp,
 * serializes it to JSON, and sends it as body under a fixed topic with a random key. The nested
 * classes only shape that JSON, and SystemInfo takes a snapshot of device details when the
 * ErrorObject is built.
 */
package com.garmetro.charge.api.task;

import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.didi.ph.foundation.impl.utils.GsonUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.garmetro.charge.api.task.common.ChargeApiBaseTask;
import com.garmetro.charge.login.LoginController;

public class ThanosExceptionTask extends ChargeApiBaseTask<String> {
    private String url = "";
    private String code = "";
    private String msg = "";

    public ThanosExceptionTask(ApiCallback<String> callback, String url, String code, String msg) {
        super(callback, ApiType.POST);
        this.url = url;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void onSetupParams(Object... params) {
        super.onSetupParams(params);

        ErrorObject error = new ErrorObject();
        error.setError_code(code);
        error.setPage_name(url);
        // The datetime is the epoch time in milliseconds, written as a decimal string.
        error.setDatetime(System.currentTimeMillis() + "");
        error.getError_info().setError(msg);
        error.getUser_info().setUid(LoginController.getInstance().getUid());


        put("topic", "energy_fe_biz_err");
        // Math.floor returns a double, so the key is text such as 12345.0 (a random 0.123456 times
        // 100000 gives 12345.6, floored to 12345.0). The range is 0.0 to 99999.0.
        put("key", Math.floor(Math.random() * 100000) + "");
        String json = GsonUtil.toJson(error);
        put("body", json);
    }

    @Override
    public String getApi() {
        return "/fe-mq/common-pub";
    }

    public class SystemInfo {
        /**
         * These fields read device values on construction, which happens each time an ErrorObject
         * is created inside onSetupParams.
         */
        private String appVersion = WsgSecInfo.appVersionName();
        private String system = WsgSecInfo.osVersion();
        private String brand = WsgSecInfo.brand();
        private String model = WsgSecInfo.model();
    }

    public class ErrorObject {
        /**
         * The first four fields are constants; the others start empty and are filled by the
         * setters or by the nested objects.
         */
        private String error_name = "Weex Exception";
        private String app_type = "demo_app";
        private String plateform_type = "android";
        private String biz_type = "epower";
        private String error_code = "";
        private String page_name = "";
        private String datetime = "";
        private UserInfoe user_info = new UserInfoe();
        private ErrorInfo error_info = new ErrorInfo();
        private SystemInfo system_info = new SystemInfo();

        public void setError_code(String error_code) {
            this.error_code = error_code;
        }

        public void setPage_name(String page_name) {
            this.page_name = page_name;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public UserInfoe getUser_info() {
            return user_info;
        }

        public ErrorInfo getError_info() {
            return error_info;
        }

        public SystemInfo getSystem_info() {
            return system_info;
        }

        public class UserInfoe {
            private String uid = "";

            public void setUid(String uid) {
                this.uid = uid;
            }
        }

        public class ErrorInfo {
            private String error = "";

            public void setError(String error) {
                this.error = error;
            }
        }
    }
}
