package com.didichuxing.diface.biz.preguide.m;

import com.didichuxing.diface.utils.http.BaseResult;

import java.io.Serializable;

/**
 * The licence server's answer: code 100000 with the licence text, or why it was refused.
 */
public class FppAuthResult extends BaseResult {

    public Data data;

    public static class Data implements Serializable {
        /**
         * When this is not 100000, subCode and message say why the licence was refused.
         */
        public int code;
        public int subCode;
        public String message;
        public Result result;
    }

    public static class Result implements Serializable {
        public String license;
    }
}
