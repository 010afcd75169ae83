package com.didichuxing.afanty.common.record;

/** 机会数据 */
public class ChanceRecord extends Record {

    public void putLogcat(byte[] logcat) {
        put("logcat", logcat);
    }

    public byte[] getLogcat() {
        return (byte[]) get("logcat");
    }

    /**
     * Screenshots and logcat are taken out only while the JSON is built and then put back, so the
     * record keeps them for upload.
     */
    @Override
    public String toJson() {
        /** 截图和日志不写入json */
        Object screenshots = this.datamap.remove("screenshots");
        Object logcat = this.datamap.remove("logcat");
        String ret = super.toJson();
        // Only entries that were present are restored; a missing key stays missing instead of
        // becoming a null value.
        if (screenshots != null) {
            this.datamap.put("screenshots", screenshots);
        }
        if (logcat != null) {
            this.datamap.put("logcat", logcat);
        }

        return ret;
    }
}
