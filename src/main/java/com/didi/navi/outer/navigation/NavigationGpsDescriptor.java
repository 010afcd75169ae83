/*
 * Carries one location fix as public mutable fields, plus a few private fused-location fields
 * behind getters and setters. NavigationGlobal keeps recent instances in its queue and logs them
 * through toString. isForNav and isFromGps classify a fix by its provider string, and isEquals
 * compares position and motion fields exactly.
 */
package com.didi.navi.outer.navigation;

import com.didi.hawaii.utils.StringUtil;

/** 
 * gps数据
 */
public class NavigationGpsDescriptor {
    public static final String GPS_PROVIDER = "gps";
    public static final String NETWORK_PROVIDER = "network";

    /**
     * localTime, direction, phoneDirection, satellitesNum and the flp and org fields start at -1,
     * while coordinates, speed and time start at 0, so a direction never set reads as -1 through
     * getBearing.
     */
    public long localTime = -1;

    public double latitude = 0;

    public double longitude = 0;

    public float accuracy = 0;

    public float direction = -1;

    public float velocity = 0;

    public long time = 0;

    public double altitude = 0;

    public String provider = "";

    public String source = "";

    public float phoneDirection = -1;

    public String flpPoint = "";

    public int satellitesNum = -1;


    public String getFlpPoint() {
        return flpPoint;
    }

    public void setFlpPoint(String flpPoint) {
        this.flpPoint = flpPoint;
    }

    public int getSatellitesNum() {
        return satellitesNum;
    }

    public void setSatellitesNum(int satellitesNum) {
        this.satellitesNum = satellitesNum;
    }

    public float getFlpBearing() {
        return flpBearing;
    }

    public void setFlpBearing(float flpBearing) {
        this.flpBearing = flpBearing;
    }

    public float getFlpConfidence() {
        return flpConfidence;
    }

    public void setFlpConfidence(float flpConfidence) {
        this.flpConfidence = flpConfidence;
    }

    private float flpBearing = -1;
    private float flpConfidence = - 1;
    public static final int GPS_STATUS_DISABLED = 0;
    public static final int GPS_STATUS_ENABLED = 1;
    public static final int GPS_STATUS_DENIED = 2;
    public static final int GPS_STATUS_AVAILABLE = 3;
    public static final int GPS_STATUS_UNAVAILABLE = 4;
    /**
     * flpStatus starts at -1, the same value as GPS_STATUS_UNKNOWN.
     */
    public static final int GPS_STATUS_UNKNOWN = -1;

    private int flpStatus = -1;
    private int flpVdrConfidence = 0;

    public int getFlpVdrConfidence() {
        return flpVdrConfidence;
    }

    public void setFlpVdrConfidence(int flpVdrConfidence) {
        this.flpVdrConfidence = flpVdrConfidence;
    }

    /**
     * getCity and getName always return null.
     */
    public String getCity() {
        return null;
    }

    public String getName() {
        return null;
    }

    public double getOrgLng() {
        return orgLng;
    }

    public void setOrgLng(double orgLng) {
        this.orgLng = orgLng;
    }

    public double getOrgLat() {
        return orgLat;
    }

    public void setOrgLat(double orgLat) {
        this.orgLat = orgLat;
    }

    public float getOrgDir() {
        return orgDir;
    }

    public void setOrgDir(float orgDir) {
        this.orgDir = orgDir;
    }

    public float getOrgAcc() {
        return orgAcc;
    }

    public void setOrgAcc(float orgAcc) {
        this.orgAcc = orgAcc;
    }

    public double orgLng = -1;
    public double orgLat = -1;
    public float orgDir = -1;
    public float orgAcc = -1;


    public int getFlpStatus() {
        return flpStatus;
    }

    public void setFlpStatus(int flpStatus) {
        this.flpStatus = flpStatus;
    }

    public static final int ERROR_TYPE_OK = 0;

    public static final int ERROR_TYPE_NETWORK = 1;

    public static final int ERROR_TYPE_BAD_JSON = 2;

    public static final int ERROR_TYPE_WGS84 = 4;

    public static final int ERROR_TYPE_UNKNOWN = 404;


    public String toString() {

        // The fields appear in a fixed order; the "nvdrc:" label comes before flpConfidence, not
        // flpVdrConfidence, and altitude, accuracy, phoneDirection, flpPoint and the org values
        // are left out.
        return "["
                + longitude + ", "
                + latitude + ", "
                + velocity + ", "
                + time + ", "
                + localTime + ", "
                + provider + ", "
                + direction + ", "
                + flpBearing + ", "
                + "nvdrc:" + flpConfidence + ", "
                + flpVdrConfidence + ", "
                + flpStatus + ", "
                + source + ", "
                + satellitesNum + "]";
    }

    public String getProvider() {
        return provider;
    }

    public String getSource() {
        return source;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float  getBearing() {
        // Bearing is read from the direction field, and getSpeed reads velocity.
        return direction;
    }

    public float getSpeed() {
        return velocity;
    }

    public long getTime() {
        return time;
    }

    /**
     * 判断是否使用到导航界面
     */
    public boolean  isForNav() {
        // Null or empty providers return false before toLowerCase could run.
        if (StringUtil.isEmpty(provider)) {
            return false;
        }
        // Case-insensitive substring match: "GPS", "fused_gps" and anything containing "vdr" give
        // true, and "network" gives false.
        return provider.toLowerCase().contains(GPS_PROVIDER) || provider.toLowerCase().contains("vdr");
    }

    public static boolean isForNav(String provider){
        // Has no empty check, so a null provider throws NullPointerException.
        return provider.toLowerCase().contains(GPS_PROVIDER) || provider.toLowerCase().contains("vdr");
    }

    public boolean isFromGps() {
        // Delegates to isForNav, so providers containing "vdr" count as GPS here too.
        return isForNav();
    }

    public String getPosString(){
		// Longitude comes first, as in "116.3,39.9".
		return String.valueOf(longitude) + ","+String.valueOf(latitude);
	}


    /**
     * 判断 是否和另外一个点相同
     * @param tmp
     */
    public boolean isEquals(NavigationGpsDescriptor tmp) {
		if (tmp == null) {
			return false;
		}
		
		// Exact == on doubles and floats with no tolerance; a NaN field makes a fix unequal even
		// to itself, and time, provider and source are not compared.
		return (latitude == tmp.latitude && longitude == tmp.longitude 
				&& direction == tmp.direction && altitude == tmp.altitude
				&& accuracy == tmp.accuracy && velocity == tmp.velocity);
	}
}
