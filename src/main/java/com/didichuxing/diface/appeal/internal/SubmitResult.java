package com.didichuxing.diface.appeal.internal;

import com.didichuxing.diface.utils.http.BaseResult;

import java.io.Serializable;

/**
 * The appeal server's answer: code 100000 when the material was taken, with the appeal's status
 * (see AppealDoneEvent).
 */
public class SubmitResult extends BaseResult {

    public Data data;

    public static class Data implements Serializable {
        /**
         * This is separate from the envelope's apiCode, which HttpUtils checks; this one is 100000
         * when the material was taken.
         */
        public int code;
        public String message;
        public Result result;
    }

    public static class Result implements Serializable {
        public int status;
    }
}
