package com.didichuxing.diface.core;

/**
 * How a face recognition ended: a result code with its message, for the session that ran.
 */
public class DiFaceResult {

    public enum ResultCode {
        /**
         * code is what hosts see, and subCode is 0 for every value.
         */
        SUCCESS(0, 0, "人脸识别成功"),
        FAILED_USER_CANCEL(102, 0, "用户取消"),
        FAILED_SDK_AUTHORIZE(103, 0, "人脸识别服务未获授权，暂不能使用"),
        FAILED_SERVER_ERROR(104, 0, "服务异常，请稍后重试"),
        FAILED_IO_EXCEPTION(105, 0, "网络异常，请检查网络后重试"),
        FAILED_FACE_AGREEMENT_DENY(106, 0, "未同意人脸识别协议");

        private final int code;
        public final int subCode;
        private final String message;
        /** The code and message under the names the in-house pay SDK reads. */
        public final int resultCode;
        public final String resultMessage;

        ResultCode(int code, int subCode, String message) {
            this.resultCode = code;
            this.resultMessage = message;
            this.code = code;
            this.subCode = subCode;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public final ResultCode resultCode;
    private String sessionId;

    public DiFaceResult(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** The code hosts see: below 100 is success, 102 a cancel, others failures. */
    public int toUniCode() {
        return resultCode.getCode();
    }
}
