/*
 * Wraps one shared platform logger so that each instance adds its own tag in front of every
 * message, and turns a Bundle into text for logging. Each level method checks the instance tag and
 * either prefixes it with an arrow or passes the message through unchanged.
 */
package com.didi.greatwall.util.log;

import android.os.Bundle;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class GLogger {
    /**
     * Every instance logs through the logger registered under this one name, whatever its own tag
     * is.
     */
    private static final String TAG = "GreatWall";

    private Logger logger;
    private String tag = "";

    /**
     * The tag must not be null, because every log method calls tag.length() before it writes.
     */
    public GLogger(String tag) {
        this.tag = tag;
        logger = LoggerFactory.getLogger(TAG);
    }

    /**
     * Each call builds a new wrapper rather than reusing one for the same tag.
     */
    public static final GLogger getLogger(String tag) {
        return new GLogger(tag);
    }

    public static final GLogger getLogger() {
        return new GLogger("");
    }

    public void debug(String message) {
        // The prefix is added only when the tag is non-empty, so a tag of "Net" turns "start" into
        // "Net-->start", while getLogger() logs "start" unchanged.
        if (tag.length() > 0) {
            logger.debug(tag + "-->" + message);
        } else {
            logger.debug(message);
        }
    }

    public void info(String message) {
        if (tag.length() > 0) {
            logger.info(tag + "-->" + message);
        } else {
            logger.info(message);
        }
    }

    public void warn(String message) {
        if (tag.length() > 0) {
            logger.warn(tag + "-->" + message);
        } else {
            logger.warn(message);
        }
    }

    public void warn(String message, Throwable throwable) {
        if (tag.length() > 0) {
            logger.warn(tag + "-->" + message, throwable);
        } else {
            logger.warn(message, throwable);
        }
    }

    public void error(String message) {
        if (tag.length() > 0) {
            logger.error(tag + "-->" + message);
        } else {
            logger.error(message);
        }
    }

    public void error(String message, Throwable throwable) {
        if (tag.length() > 0) {
            logger.error(tag + "-->" + message, throwable);
        } else {
            logger.error(message, throwable);
        }
    }

    /**
     * Returns "" for a null or empty bundle; otherwise it joins the entries with no separator
     * between them, so keys a=1 and b=2 give "a = 1b = 2", in keySet order.
     */
    public static String bundleToString(Bundle bundle) {
        String result = "";
        if (bundle != null && (!bundle.isEmpty())) {
            StringBuilder builder = new StringBuilder();
            for (String key : bundle.keySet()) {
                builder.append(key).append(" = ").append(bundle.get(key));
            }
            result = builder.toString();
        }
        return result;
    }

}
