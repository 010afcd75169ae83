/*
 * Declares one event-logging method per level (info, error, debug, warn, trace), each taking a key
 * and a parameter map, plus a setter that selects the log type by an int.
 */
package com.valrelin.service;

import java.util.Map;

public interface IMFELoggerService {

    void infoEvent(String key, Map<String, Object> params);

    void errorEvent(String subKey, Map<String, Object> params);

    void debugEvent(String subKey, Map<String, Object> params);

    void warnEvent(String subKey, Map<String, Object> params);

    void traceEvent(String subKey, Map<String, Object> params);

    void setLogType(int levelAll);
}
