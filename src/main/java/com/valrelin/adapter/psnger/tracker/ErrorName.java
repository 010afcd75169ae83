package com.valrelin.adapter.psnger.tracker;

/**
 * Common error names.
 */
public interface ErrorName {
    /**
     * When net work error.
     */
    String NETWORK_ERROR = "NETWORK_ERROR";
    /**
     *  When parsing network response data error.
     */
    String RESPONSE_DATA_ERROR = "RESPONSE_DATA_ERROR";
    /**
     *  When network response status error.
     */
    String RESPONSE_STATUS_ERROR = "RESPONSE_STATUS_ERROR";
    /**
     *  Invalid parameter error.
     */
    String PARAMS_ERROR = "PARAMS_ERROR";
    /**
     *  The context object invalid.
     */
    String CONTEXT_INVALID_ERROR = "CONTEXT_INVALID_ERROR";

    /**
     * These two names have no doc comment; like the others they are plain string constants meant
     * to be passed as an error name.
     */
    String CATCHED_EXCEPTION = "CATCHED_EXCEPTION";
    String THIRD_PART_PAY_ERROR = "THIRD_PART_PAY_ERROR";
}
