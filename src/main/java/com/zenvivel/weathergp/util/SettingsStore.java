package com.zenvivel.weathergp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in SharedPreferences.
 */
public class SettingsStore {

    private static final String PREFERENCES = "weather_settings";
    private static final String KEY_METRIC = "temperature_unit_metric";

    private static SettingsStore instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SettingsStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * One store per application.
     */
    public static synchronized SettingsStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SettingsStore(app);
        }
        return instance;
    }

    /**
     * True for metric units (°C, km/h), false for imperial (°F, mph); metric until set.
     */
    public boolean isMetric() {
        return preferences.getBoolean(KEY_METRIC, true);
    }

    public void setMetric(boolean metric) {
        preferences.edit().putBoolean(KEY_METRIC, metric).apply();
    }
}
