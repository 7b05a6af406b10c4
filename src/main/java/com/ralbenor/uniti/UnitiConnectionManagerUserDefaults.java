/*
 * Saves and reads connection settings in the SharedPreferences supplied by CommonPrefs. The store
 * methods share one pending editor: each call opens it if none is open, adds its value, and only a
 * call with bFlush set applies the batch and drops the editor. The recall methods read through the
 * inherited getPreference with defaults of null, 0 or false. checkUserDefaultsVersion wipes all
 * keys and reseeds defaults when the stored version differs from VERSION_NUMBER.
 */
package com.ralbenor.uniti;

import android.content.SharedPreferences;

import com.ralbenor.CommonPrefs;

import java.util.List;

import org.json.JSONArray;

public class UnitiConnectionManagerUserDefaults extends CommonPrefs {

    private static final String TAG = "UnitiConnectionManagerUserDefaults";

//region constants

    public static final int VERSION_NUMBER = 3;

    public static final String ACTIVE_INPUTS = "UnitiLibActiveInputs";
    public static final String ACTIVE_INPUT_NAMES = "UnitiLibActiveInputNames";
    public static final String AVAILABLE_INPUTS = "UnitiLibAllAvailableInputsInputs";
    public static final String AVAILABLE_INPUT_NAMES = "UnitiLibAllAvailableInputNames";

    public static final String DEFAULT_VERSION = "UnitiLibUserDefaultVersion";
    public static final String HAS_SUCCESSFULLY_CONNECTED = "UnitiLibUserDefaultHasSucessfullyConnected";
    public static final String MAX_VOLUME = "UnitiLibUserDefaultMaxVolume";
    public static final String CONNECTED_IP_ADDRESS = "UnitiLibConnectedIPAddress";
    public static final String CONNECTED_UDN = "UnitiLibConnectedUDN";
    public static final String CHANGE_TRACKER_PREAMP = "UnitiLibChangeTrackerPreamp";
    public static final String CHANGE_TRACKER_DAB = "UnitiLibChangeTrackerDAB";

//endregion

//region Private Members

    private SharedPreferences.Editor _editor = null;

//endregion

//region Private Methods

    private void startEdit() {
        _editor = getPreferences().edit();
    }

//endregion

//region Store to UserDefaults

    public void storeStringsForKey(List<String> strings, String key, boolean bFlush) {
        // Reuses an editor left open by an earlier unflushed store, so several values can be
        // written and applied together.
        if (_editor == null) {
            startEdit();
        }

        // The list is saved as one JSON array string, so a list of a and b is stored as ["a","b"]
        // under key.
        JSONArray prefs = new JSONArray();
        for (String s : strings) {
            prefs.put(s);
        }
        _editor.putString(key, prefs.toString());

        // apply() saves the batch; clearing the field makes the next store open a fresh editor.
        if (bFlush) {
            _editor.apply();
            _editor = null;
        }
    }

    public void storeStringForKey(String string, String key, boolean bFlush) {
        if (_editor == null) {
            startEdit();
        }

        _editor.putString(key, string);

        if (bFlush) {
            _editor.apply();
            _editor = null;
        }
    }

    public void storeIntegerForKey(int inum, String key, boolean bFlush) {
        if (_editor == null) {
            startEdit();
        }

        _editor.putInt(key, inum);

        if (bFlush) {
            _editor.apply();
            _editor = null;
        }
    }

    public void storeBooleanForKey(boolean bPref, String key, boolean bFlush) {
        if (_editor == null) {
            startEdit();
        }

        _editor.putBoolean(key, bPref);

        if (bFlush) {
            _editor.apply();
            _editor = null;
        }
    }

//endregion

//region Recall from User Defaults

    public List<String> recallStringsForKey(String key) {
        return getPreference(key, (List<String>)null);
    }

    public int recallIntegerForKey(String key) {
        return getPreference(key, 0);
    }

    public String recallStringForKey(String key) {
        return getPreference(key, (String)null);
    }

    public boolean recallBooleanForKey(String key) {
        return getPreference(key, false);
    }

//endregion

//region User Defaults Version

    public void checkUserDefaultsVersion() {
        int iVersion = recallIntegerForKey(DEFAULT_VERSION);
        // Any mismatch, such as a stored 2 against 3, clears everything.
        if (iVersion != VERSION_NUMBER) {
            clearUserDefaults();
        }
    }

    public void clearUserDefaults() {
        if (_editor == null) {
            startEdit();
        }

        // The clear and the three defaults share one editor, and the final store flushes them
        // together: version 3, not yet connected, maximum volume 60.
        _editor.clear();
        storeIntegerForKey(VERSION_NUMBER, DEFAULT_VERSION, false);
        storeBooleanForKey(false, HAS_SUCCESSFULLY_CONNECTED, false);
        storeIntegerForKey(60, MAX_VOLUME, true);
    }

//endregion

}
