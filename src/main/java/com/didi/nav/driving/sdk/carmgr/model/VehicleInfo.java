/*
 * One user vehicle, holding its plate number, whether it is the default, and an integer fuel type.
 * Static helpers map between the integer codes 1 to 4, the fixed display names, and positions in
 * the list from getFuelTypes. The list order (gasoline, diesel, electric, hybrid) differs from the
 * code order. So a name gives a different list index than code: gasoline is index 0 but code 4.
 */
package com.didi.nav.driving.sdk.carmgr.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VehicleInfo {

    public static final int TYPE_INT_DIESEL = 1;  //柴油
    public static final int TYPE_INT_OIL_ELECTRICAL = 2;   // 油电混合
    public static final int TYPE_INT_ELECTRICAL = 3;  //纯电动
    public static final int TYPE_INT_GASOLINE = 4;   // 汽油

    private static final String TYPE_DIESEL = "柴油";
    private static final String TYPE_OIL_ELECTRICAL = "油电混合";
    private static final String TYPE_ELECTRICAL = "纯电动";
    private static final String TYPE_GASOLINE = "汽油";

    /**
     * Returns the display name for fuelType. Any value outside 1 to 4, including the default 0 on
     * an unset field, gives an empty string.
     */
    public String getFuelTypeString() {
        String fuelTypeStr = "";
        if (fuelType == TYPE_INT_DIESEL) {
            fuelTypeStr = TYPE_DIESEL;
        } else if (fuelType == TYPE_INT_OIL_ELECTRICAL) {
            fuelTypeStr = TYPE_OIL_ELECTRICAL;
        } else if (fuelType == TYPE_INT_ELECTRICAL) {
            fuelTypeStr = TYPE_ELECTRICAL;
        } else if (fuelType == TYPE_INT_GASOLINE) {
            fuelTypeStr = TYPE_GASOLINE;
        }
        return fuelTypeStr;
    }

    // 车牌
    @SerializedName("plateNo")
    public String plateNo;

    // 是否默认车牌
    @SerializedName("isDefault")
    public boolean isDefault;

    // 1:柴油 2:油电混合 3：纯电动 4：汽油
    @SerializedName("fuelType")
    public int fuelType;

    @Override
    public String toString() {
        return "VehicleInfo{" +
                "plateNo='" + plateNo + '\'' +
                ", isDefault=" + isDefault +
                ", fuelType=" + fuelType +
                '}';
    }

    /**
     * Maps a display name back to a fuel code. Null or unknown names fall back to gasoline (4),
     * the same as an exact gasoline match.
     */
    public static int str2IntType(String typeName) {
        if (TYPE_DIESEL.equals(typeName)) {
            return TYPE_INT_DIESEL;
        } else if (TYPE_OIL_ELECTRICAL.equals(typeName)) {
            return TYPE_INT_OIL_ELECTRICAL;
        } else if (TYPE_ELECTRICAL.equals(typeName)) {
            return TYPE_INT_ELECTRICAL;
        } else if (TYPE_GASOLINE.equals(typeName)) {
            return TYPE_INT_GASOLINE;
        }
        return TYPE_INT_GASOLINE;
    }

    /**
     * Returns the position of the name in the list from getFuelTypes, for example diesel gives 1.
     * Null or unknown names give 0, which is gasoline's position.
     */
    public static int str2Index(String typeName) {
        if (TYPE_GASOLINE.equals(typeName)) {
            return 0;
        } else if (TYPE_DIESEL.equals(typeName)) {
            return 1;
        } else if (TYPE_ELECTRICAL.equals(typeName)) {
            return 2;
        } else if (TYPE_OIL_ELECTRICAL.equals(typeName)) {
            return 3;
        }
        return 0;
    }

    /**
     * Builds a new list on each call, so callers may change it. Its order is what str2Index's
     * positions refer to.
     */
    public static List<String> getFuelTypes() {

        List<String> lst = new ArrayList<>();

        lst.add(TYPE_GASOLINE);
        lst.add(TYPE_DIESEL);
        lst.add(TYPE_ELECTRICAL);
        lst.add(TYPE_OIL_ELECTRICAL);

        return lst;
    }

}
