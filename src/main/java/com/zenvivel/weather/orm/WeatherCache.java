/*
 * Holds one cached weather response as a raw JSON string, together with the city name, city id,
 * language and simCountry it belongs to and its last update time as a long. Fields are
 * package-visible and are set through either the all-argument constructor or the setters, none of
 * which validate input.
 */
package com.zenvivel.weather.orm;

import com.b.e;

public class WeatherCache extends e {
    String city;
    String cityId;
    String language;
    String simCountry;
    long lastUpdateTime;
    String json;

    public WeatherCache() {
    }

    /**
     * Assigns arguments in declaration order; city and cityId are both strings, so swapping them
     * at a call site compiles without error.
     */
    public WeatherCache(String city, String cityId, String language,
                        String simCountry,
                        long lastUpdateTime, String json) {
        this.city = city;
        this.cityId = cityId;
        this.language = language;
        this.simCountry = simCountry;
        this.lastUpdateTime = lastUpdateTime;
        this.json = json;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getJson() {
        return json;
    }

    public String getLanguage() {
        return language;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getSimCountry() {
        return simCountry;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setSimCountry(String simCountry) {
        this.simCountry = simCountry;
    }
}
