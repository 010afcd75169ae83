/*
 * Plain getter/setter record describing one stored recommended POI: row id, POI id, names, city,
 * save time, user, address type, business id and key.
 */
package com.sdk.poibase.data.storage;

public class PoiBaseLibDataBaseEntityForRec {

    /**
     * Boxed Long, so it can be null before a row id is assigned, unlike the int and long fields,
     * which default to 0.
     */
    private Long id;
    private String poi_id;
    private String displayname;
    private String address;
    private int city_id;
    private long saveTime;//保存时间
    private String user_id;
    private int addressType;//poi类型 1 起点; 2 终点
    private String city_name;
    private String business_id;
    private String poi_key;

    /**
     * Leaves every field null or 0 so they can be filled through the setters.
     */
    public PoiBaseLibDataBaseEntityForRec() {
    }

    /**
     * The parameter order differs from the field order, with poi_key before business_id. Both are
     * Strings, so swapping them still compiles but stores each value in the wrong field.
     */
    public PoiBaseLibDataBaseEntityForRec(Long id, String poi_id, String displayname, String address, int city_id, long saveTime, String user_id, int addressType, String city_name, String poi_key, String business_id) {
        this.id = id;
        this.poi_id = poi_id;
        this.displayname = displayname;
        this.address = address;
        this.city_id = city_id;
        this.saveTime = saveTime;
        this.user_id = user_id;
        this.addressType = addressType;
        this.city_name = city_name;
        this.poi_key = poi_key;
        this.business_id = business_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPoi_id() {
        return this.poi_id;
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

    public String getPoi_key() {
        return poi_key;
    }

    public void setPoi_key(String poi_key) {
        this.poi_key = poi_key;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }
}
