// Stand-in for the Baidu location SDK's fix (a device SDK that no registry here serves): only the
// members the app reads. Address fields stay empty: the stand-in does no reverse geocoding.
package com.baidu.location;

public class BDLocation {
    /** locType of a fix from satellites. */
    public static final int GPS_FIX = 61;
    /** locType of a fix from the network. */
    public static final int NETWORK_FIX = 161;
    /** locType when no fix could be had; the app accepts only 61, 65, 66 and 161. */
    public static final int NO_FIX = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;

    /**
     * The SDK's BDLocation is filled in through setters, whereas this stub fixes the type and
     * coordinates at construction.
     */
    public BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return "";
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    /** The app takes 1 for inside China; the stand-in can't tell, so it answers 2. */
    public int getLocationWhere() {
        return 2;
    }
}
