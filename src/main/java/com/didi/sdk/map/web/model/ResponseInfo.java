/*
 * Models the reply returned for a request: an error code and message, success and failure counts,
 * and an optional data payload. The constructors derive the counts from the code. The static
 * builders pair each failure code with its message plus a caller's reason. toJSONObject turns the
 * whole object into an org.json object through Gson, using the serialized names.
 */
package com.didi.sdk.map.web.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class ResponseInfo {

    public static final int ERR_CODE_SUCC = 0;
    public static final int ERR_CODE_FAIL_PARAMS = -1;
    public static final int ERR_CODE_FAIL_INVOKE = -2;
    public static final int ERR_CODE_FAIL_DEFAULT = -1000;

    public static final String ERR_MSG_SUCC = "成功";
    public static final String ERR_MSG_FAIL_PARAMS = "参数错误";
    public static final String ERR_MSG_FAIL_INVOKE = "执行错误";
    public static final String ERR_MSG_FAIL_DEFAULT = "其它错误";

    /**
     * Ready-made replies built with the two-argument constructor, so their data is null and their
     * counts follow the code.
     */
    public static final ResponseInfo RESP_SUCC = new ResponseInfo(ERR_CODE_SUCC, ERR_MSG_SUCC);
    public static final ResponseInfo RESP_FAIL_PARAMS = new ResponseInfo(ERR_CODE_FAIL_PARAMS, ERR_MSG_FAIL_PARAMS);
    public static final ResponseInfo RESP_FAIL_INVOKE = new ResponseInfo(ERR_CODE_FAIL_INVOKE, ERR_MSG_FAIL_INVOKE);
    public static final ResponseInfo RESP_FAIL_OTHERS = new ResponseInfo(ERR_CODE_FAIL_DEFAULT, ERR_MSG_FAIL_DEFAULT);

    @SerializedName("err_code")
    public int errCode;

    @SerializedName("err_msg")
    public String errMsg;

    @SerializedName("succ_count")
    public int succCount;

    @SerializedName("fail_count")
    public int failCount;

    @SerializedName("data")
    public Object data;

    public ResponseInfo() {
    }

    public ResponseInfo(int errCode, String errMsg) {
        this(errCode, errMsg, null);
    }

    public ResponseInfo(int errCode, String errMsg, Object data) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        // The counts are derived, not passed: code 0 gives succCount 1 and failCount 0, while any
        // other code, such as -2, gives succCount 0 and failCount 1.
        this.succCount = (errCode == ERR_CODE_SUCC ? 1 : 0);
        this.failCount = (errCode == ERR_CODE_SUCC ? 0 : 1);
        this.data = data;
    }

    public JSONObject toJSONObject() {
        try {
            // Gson writes the fields under their SerializedName keys, such as err_code, and the
            // string is parsed back; any exception yields an empty JSONObject, so callers never
            // see a throw from this method.
            return new JSONObject(new Gson().toJson(this));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * The reason is joined after a colon and a space; a null reason becomes the text null through
     * string concatenation.
     */
    public static ResponseInfo buildParamsError(String reason) {
        return new ResponseInfo(ERR_CODE_FAIL_PARAMS, ERR_MSG_FAIL_PARAMS + ": " + reason);
    }

    public static ResponseInfo buildInvokeError(String reason) {
        return new ResponseInfo(ERR_CODE_FAIL_INVOKE, ERR_MSG_FAIL_INVOKE + ": " + reason);
    }

    public static ResponseInfo buildDefaultError(String reason) {
        return new ResponseInfo(ERR_CODE_FAIL_DEFAULT, ERR_MSG_FAIL_DEFAULT + ": " + reason);
    }

    public static ResponseInfo buildDataSucc(Object data) {
        return new ResponseInfo(ERR_CODE_SUCC, ERR_MSG_SUCC, data);
    }

}
