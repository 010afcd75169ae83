/*
 * Record that can carry raw logcat bytes and whose JSON leaves out the screenshot and logcat
 * entries.
 */
package com.didichuxing.afanty.common.record;

import com.didichuxing.afanty.common.utils.Constants;

/** 机会数据 */
public class ChanceRecord extends Record {

    public void putLogcat(byte[] logcat) {
        put(Constants.JSON_KEY_LOGCAT, logcat);
    }

    public byte[] getLogcat() {
        return (byte[]) get(Constants.JSON_KEY_LOGCAT);
    }

    @Override
    public String toJson() {
        /** 截图和日志不写入json */
        Object screenshots = this.datamap.remove(Constants.JSON_KEY_SCREENSHOTS);
        // Both entries are removed only for serialization and put back afterwards, so the map
        // still holds them. A key that mapped to null is not restored.
        Object logcat = this.datamap.remove(Constants.JSON_KEY_LOGCAT);
        String ret = super.toJson();
        if (screenshots != null) {
            this.datamap.put(Constants.JSON_KEY_SCREENSHOTS, screenshots);
        }
        if (logcat != null) {
            this.datamap.put(Constants.JSON_KEY_LOGCAT, logcat);
        }

        return ret;
    }
}
