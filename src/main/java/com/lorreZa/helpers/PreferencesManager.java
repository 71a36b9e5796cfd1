/*
 * Lazily creates a single wrapper over a private SharedPreferences file named after the package,
 * and reads or writes int and float values by key. Writes use apply, so they are committed in the
 * background.
 */
package com.lorreZa.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one instance over the app's SharedPreferences.
 */
public class PreferencesManager {

    private static PreferencesManager instance;
    private final SharedPreferences preferences;

    private PreferencesManager(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static PreferencesManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the static instance
            // never holds an activity; the first caller fixes the file for good.
            instance = new PreferencesManager(context.getApplicationContext());
        }
        return instance;
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public float getFloatValue(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public void setFloatValue(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }
}
