/*
 * Plain bean for one stored history row, with no logic of its own. A DAO fills it either through
 * the sixteen-argument constructor or through the no-argument constructor plus setters, and reads
 * it back through getters. DaoMaster creates and drops its table through
 * PoiBaseLibDataBaseEntityForRecNewDao. Accessor names keep the fields' underscores, so poi_id is
 * read with getPoi_id.
 */
package com.sdk.poibase.data.storage;

/**
 * Row of the stored address history (table tbl_poi_data_base_entity_for_rec2): the place, its
 * owner and type, and the whole place as JSON in rpc_content.
 */
public class PoiBaseLibDataBaseEntityForRecNew {

    /**
     * Boxed, so unlike the primitive fields it can be null; the int and long fields default to 0
     * instead.
     */
    private Long id;
    private String poi_id;
    private String displayname;
    private String address;
    private int city_id;
    /**
     * Set only by callers; nothing in this class stamps a time itself.
     */
    private long saveTime;
    private String user_id;
    /**
     * addressType and status are plain ints, and this class checks neither against any range.
     */
    private int addressType;
    private String city_name;
    private String business_id;
    private String rec_id;
    private int status;
    private String lang;
    private String rpc_content;
    private int param1;
    private String param2;

    /**
     * Leaves every field null or 0, to be filled in later by setters.
     */
    public PoiBaseLibDataBaseEntityForRecNew() {
    }

    /**
     * Arguments map to fields strictly in declaration order. Several adjacent arguments share a
     * type (poi_id, displayname and address are all String), so swapping two of them still
     * compiles but silently stores each value in the wrong field.
     */
    public PoiBaseLibDataBaseEntityForRecNew(Long id, String poi_id, String displayname, String address, int city_id, long saveTime, String user_id, int addressType, String city_name, String business_id, String rec_id, int status, String lang, String rpc_content, int param1, String param2) {
        this.id = id;
        this.poi_id = poi_id;
        this.displayname = displayname;
        this.address = address;
        this.city_id = city_id;
        this.saveTime = saveTime;
        this.user_id = user_id;
        this.addressType = addressType;
        this.city_name = city_name;
        this.business_id = business_id;
        this.rec_id = rec_id;
        this.status = status;
        this.lang = lang;
        this.rpc_content = rpc_content;
        this.param1 = param1;
        this.param2 = param2;
    }

    public Long getId() {
        return id;
    }

    /**
     * No setter in this class validates its input; null Strings are stored as given.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getPoi_id() {
        return poi_id;
    }

    public void setPoi_id(String poi_id) {
        this.poi_id = poi_id;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getRpc_content() {
        return rpc_content;
    }

    public void setRpc_content(String rpc_content) {
        this.rpc_content = rpc_content;
    }

    public int getParam1() {
        return param1;
    }

    public void setParam1(int param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }
}
