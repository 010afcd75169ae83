package com.didi.hummerx.comp;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * Hummer "Logger": writes a page's log line to the app's logger under its category
 * (level 1 debug, 2 info, 3 warn, 4 error).
 */
public class HMXLogger {

    public void log(String logInfo, String category, int level) {
        // A null or empty category logs under "HummerX".
        Logger logger = LoggerFactory.getLogger(TextUtils.isEmpty(category) ? "HummerX" : category);
        switch (level) {
            case 1:
                logger.debug(logInfo);
                break;
            case 3:
                logger.warn(logInfo);
                break;
            case 4:
                logger.error(logInfo);
                break;
            // Level 2 and any value outside 1 to 4 log as info.
            default:
                logger.info(logInfo);
                break;
        }
    }
}
