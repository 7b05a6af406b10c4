package com.ralbenor;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps credentials as JSON objects in the app's private preferences, one item per key.
 */
public class KeyChainStore {

    private static final String PREFERENCES_NAME = "KeyChainStore";

    /**
     * Returns the stored item, or a new empty JSONObject when there is none, so callers can fill
     * it and store it back.
     */
    public static Object getKeyChainItemWithDefault(String key) {
        String stored = preferences().getString(key, null);
        if (stored != null) {
            try {
                return new JSONObject(stored);
            } catch (JSONException e) {
                // an unreadable item counts as none
            }
        }
        return new JSONObject();
    }

    public static void setKeyChainItem(String key, Object item) {
        preferences().edit().putString(key, item.toString()).apply();
    }

    private static SharedPreferences preferences() {
        return CommonLib.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
