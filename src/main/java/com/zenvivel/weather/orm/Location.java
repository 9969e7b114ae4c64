/*
 * Holds one place as a city key, a chain of region names from district up to country, a localized
 * name and a GMT offset string. Callers use it through the LocationInfo getters and setters, and
 * it crosses Android component boundaries as a Parcelable. The parcel constructor reads strings in
 * exactly the order writeToParcel writes them, so the two must change together. toString builds a
 * comma-joined label from whichever region names are set.
 */
package com.zenvivel.weather.orm;

import android.os.Parcel;
import android.os.Parcelable;

import com.b.e;
import com.zenvivel.weather.api.location.LocationInfo;

public class Location extends e implements Parcelable, LocationInfo {
    String cityKey;
    String country;
    String province;
    String city;
    String district;
    String localizedName;
    String gmtOffset;

    public Location() {
    }

    /**
     * Assigns all seven strings as given, with no null or format checks; every parameter is a
     * String, so arguments swapped at a call site still compile.
     */
    public Location(String cityKey, String country, String province,
                    String city, String district, String localizedName, String gmtOffset) {
        this.cityKey = cityKey;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.localizedName = localizedName;
        this.gmtOffset = gmtOffset;
    }

    // Only the first five fields travel through the parcel.
    protected Location(Parcel in) {
        cityKey = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes cityKey, country, province, city and district in that order, matching the parcel
     * constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityKey);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
    }

    public static final Creator<Location> CREATOR = new LocationCreator();

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getCityKey() {
        return cityKey;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getDistrict() {
        return district;
    }

    @Override
    public String getGmtOffset() {
        return gmtOffset;
    }

    @Override
    public String getLocalizedName() {
        return localizedName;
    }

    @Override
    public String getProvince() {
        return province;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }

    @Override
    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public void setDistrict(String district) {
        this.district = district;
    }

    @Override
    public void setGmtOffset(String gmtOffset) {
        this.gmtOffset = gmtOffset;
    }

    @Override
    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    @Override
    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Joins region names from smallest to largest, skipping nulls: district A, city B, province
     * null and country C give A,B,C.
     */
    @Override
    public String toString() {
        StringBuilder r = new StringBuilder();

        if (district != null) {
            r.append(district).append(",");
        }
        if (city != null) {
            r.append(city).append(",");
        }
        if (province != null) {
            r.append(province).append(",");
        }
        if (country != null) {
            r.append(country);
        } else {
            // Without a country, the last appended name leaves a trailing comma, so that comma is
            // dropped: district A and city B alone give A,B, and then A,B.
            char placeholder = ',';
            if (r.length() > 0 && r.charAt(r.length() - 1) == placeholder) {
                r.deleteCharAt(r.length() - 1);
            }
        }
        if (r.length() == 0) {
            return "something wrong";
        }
        return r.toString();
    }
}
