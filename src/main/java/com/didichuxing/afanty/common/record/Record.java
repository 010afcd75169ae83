/*
 * Key-value record backed by a HashMap and serialized to JSON through JsonUtil. Subclasses add
 * typed setters on top of put and get.
 */
package com.didichuxing.afanty.common.record;

import com.didichuxing.afanty.common.utils.Constants;
import com.didichuxing.afanty.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/** 一条数据记录 */
public class Record {

    final Map<String, Object> datamap;

    public Record() {
        this.datamap = new HashMap<String, Object>();
    }

    /**
     * A later put with the same key replaces the earlier value.
     */
    public void put(String key, Object value) {
        datamap.put(key, value);
    }

    public Object get(String field) {
        return datamap.get(field);
    }

    /**
     * The cast throws ClassCastException if a non-String is stored under the record-id key.
     */
    public String getRecordId() {
        return (String) get(Constants.JSON_KEY_RECORD_ID);
    }

    /** 生成json */
    String toJson() {
        return JsonUtil.map2Json(this.datamap);
    }

    /**
     * The returned map is separate from this record, but values such as byte arrays are shared,
     * not copied.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> ret = new HashMap<String, Object>();
        ret.putAll(datamap);

        return ret;
    }

    /**
     * Merges the other record's entries into this one, overwriting keys present in both.
     */
    public void fromRecord(Record other) {
        this.datamap.putAll(other.toMap());
    }

    @Override
    public String toString() {
        return toJson();
    }

}
