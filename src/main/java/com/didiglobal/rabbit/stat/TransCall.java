/*
 * Records one request's attempt over the long link. The sender calls transStart, optionally
 * transAck, then transEnd, and the stat code sets callEnd. The getters then report the outcome,
 * the flows and the timings. Until transStart runs, usedTrans stays false, so transSuccess is
 * false. The timing fields stay 0, which the ack figures turn into -1.
 */
package com.didiglobal.rabbit.stat;

import org.json.JSONObject;

/**
 * Stats of a request's attempt over the push long link (TransSender). Stays unused, and every
 * figure reports no trans, while the request goes out as plain HTTP.
 */
public class TransCall {

    /** How a request's attempt over the long link ended. */
    public enum TransState {
        /**
         * The number each state reports through value().
         */
        success_trans(1), failed_trans(2);

        private final int value;

        TransState(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** Why a trans attempt went back to plain HTTP. */
    public enum TransDGCode {
        /**
         * The string code each reason reports through value().
         */
        NONE("0"), TIMEOUT("1"), ERROR("2");

        private final String value;

        TransDGCode(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /**
     * Set only by transStart. transSuccess depends on it.
     */
    private boolean usedTrans;
    private boolean success;
    private long sendTime;
    /**
     * A value of 0 means no ack was recorded. Both ack figures map that case to -1.
     */
    private long ackTime;
    private long callEnd;
    private long requestBodyFlow;
    private long responseBodyFlow;
    private String traceId;
    private TransState transState;
    private TransDGCode transDGCode;

    public void transStart(long time, TransState state, String traceId, long requestBodyFlow) {
        usedTrans = true;
        sendTime = time;
        transState = state;
        this.traceId = traceId;
        this.requestBodyFlow = requestBodyFlow;
    }

    public void transAck(long time) {
        ackTime = time;
    }

    public void transEnd(boolean success, long responseBodyFlow, TransDGCode code) {
        this.success = success;
        this.responseBodyFlow = responseBodyFlow;
        transDGCode = code;
    }

    void setCallEnd(long callEnd) {
        this.callEnd = callEnd;
    }

    public boolean hasUsedTrans() {
        return usedTrans;
    }

    public boolean transSuccess() {
        // A success recorded without a started trans still reports false.
        return usedTrans && success;
    }

    public long transAckCost() {
        // The time from send to ack. For example, a send at 1000 and an ack at 1150 give 150. With
        // no ack, the result is -1.
        return ackTime == 0 ? -1 : ackTime - sendTime;
    }

    public long getRequestBodyFlow() {
        return requestBodyFlow;
    }

    public long getResponseBodyFlow() {
        return responseBodyFlow;
    }

    public String getTraceId() {
        return traceId;
    }

    public TransState getTransState() {
        return transState;
    }

    public TransDGCode getTransDGCode() {
        return transDGCode;
    }

    /**
     * Returns the trans times as offsets from the call's start. For example, with a start of 1000,
     * a send at 1020, no ack and a call end at 1300, the result is
     * {"transStart":20,"transAck":-1,"callEnd":300}.
     */
    String getTimeDescJson(long callStartTime) {
        JSONObject json = new JSONObject();
        try {
            json.put("transStart", sendTime - callStartTime);
            json.put("transAck", ackTime == 0 ? -1 : ackTime - callStartTime);
            json.put("callEnd", callEnd - callStartTime);
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
