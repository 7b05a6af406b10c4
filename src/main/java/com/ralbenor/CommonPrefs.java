package com.ralbenor;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed access to the app's default shared preferences, the same store the settings screens use.
 * A string list is kept as a JSON array string.
 */
public class CommonPrefs {

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(CommonLib.getContext());
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public static void removePreference(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public static void removeAllPreferences() {
        getPreferences().edit().clear().apply();
    }

    public static String getPreference(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static boolean getPreference(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static int getPreference(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static long getPreference(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    /**
     * An absent or unreadable value gives defaultValue; otherwise a new mutable list.
     */
    public static List<String> getPreference(String key, List<String> defaultValue) {
        String json = getPreferences().getString(key, null);
        if (json == null) return defaultValue;
        try {
            JSONArray array = new JSONArray(json);
            List<String> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
            return list;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static void setPreference(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void setPreference(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void setPreference(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void setPreference(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static void setPreference(String key, List<String> value) {
        setPreference(key, new JSONArray(value).toString());
    }
}
