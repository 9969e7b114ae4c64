/*
 * Holds one stored record made of a hotCount string, a simCountry string, a raw JSON string and a
 * long updateTime, each reached through a plain getter and setter that neither checks nor converts
 * its value, so nulls pass through unchanged.
 */
package com.zenvivel.weather.orm;

import com.b.e;

public class HotLocation extends e {

    private String hotCount;
    private String simCountry;
    private String json;
    private long updateTime;

    public HotLocation() {
    }

    public String getHotCount() {
        return hotCount;
    }

    public String getJson() {
        return json;
    }

    public String getSimCountry() {
        return simCountry;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setHotCount(String hotCount) {
        this.hotCount = hotCount;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setSimCountry(String simCountry) {
        this.simCountry = simCountry;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
