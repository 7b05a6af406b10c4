/*
 * Lets the user choose what the device does when a disc is inserted, on top of the standard input
 * setup screen. onCreate loads the CD resource, hides the inherited input-enabled checkbox and
 * reads the current action from "/inputs/cd". The device's 1-based action is shown as a 0-based
 * list value. A new choice is sent with a PUT, and the stored preference and the shown value
 * change only once the device answers without error. populatePreferenceScreen adds the list to the
 * screen built by the base class and localizes a default input name.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;

import org.json.JSONException;
import org.json.JSONObject;

public class FragSettingsLeoCDSetup extends FragSettingsLeoInputStandardSetup implements NotificationCentre.NotificationReceiver {

    /**
     * These are the action numbers written into the query strings below: list value "0" sends 1,
     * "1" sends 2 and "2" sends 3.
     */
    public static final int CD_ACTION_PLAY = 1;
    public static final int CD_ACTION_RIP = 2;
    public static final int CD_ACTION_PROMPT = 3;
    ListPreference pref_cd_insert_action;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResources(R.xml.pref_settings_leo_input_cd_setup);

        // With no product id the method returns before the list is looked up, so
        // pref_cd_insert_action stays null and no device read is made.
        if (getProductId() == null)
            return;

        pref_cd_insert_action = (ListPreference) findPreference("pref_settings_cd_insert_action");
        // The inherited enable toggle is hidden on this screen; findPreference returns null when
        // the loaded resource has no such key, hence the check.
        _prefInputEnabled = (CheckBoxPreference) findPreference("pref_input_setup__input_enabled_");
        if (_prefInputEnabled != null) {
            _prefInputEnabled.setVisible(false);
        }

        pref_cd_insert_action.setOnPreferenceChangeListener(ON_INSERT_ACTION_CHANGED);

        getInfoFromDevice();
    }


    private Preference.OnPreferenceChangeListener ON_INSERT_ACTION_CHANGED = new Preference.OnPreferenceChangeListener() {
        public boolean onPreferenceChange(Preference preference, Object newValue) {

            // The list's entry values are compared as strings; any other value sends nothing, and
            // because the listener returns false the shown choice stays as it was.
            if(newValue.equals("0")) {

                // Play on insert
                Leo leo = (Leo) DeviceManager.deviceManager().getDevice(getProductId());
                LeoProduct leoProduct = leo.getLeoProduct();
                // The callback passes the list value rather than the device action, so the stored
                // preference keeps the 0-based form.
                leoProduct.putPath("/inputs/cd?action=1", new LeoRootObject.OnResult<JSONObject>() {
                    public void result(JSONObject jsonObject, Throwable throwable) {
                        onInsertActionResult(throwable, "0");
                    }
                });

            } else if(newValue.equals("1")) {

                // Rip on insert
                Leo leo = (Leo) DeviceManager.deviceManager().getDevice(getProductId());
                LeoProduct leoProduct = leo.getLeoProduct();
                leoProduct.putPath("/inputs/cd?action=2", new LeoRootObject.OnResult<JSONObject>() {
                    public void result(JSONObject jsonObject, Throwable throwable) {
                        onInsertActionResult(throwable, "1");
                    }
                });
                // This toast appears as soon as the request is sent, before the device answers and
                // whatever the outcome.
                Toast.makeText(getContext(), getString(R.string.leo_alert_no_store_message), Toast.LENGTH_SHORT).show();

            } else if(newValue.equals("2")) {

                // Prompt on insert
                Leo leo = (Leo) DeviceManager.deviceManager().getDevice(getProductId());
                LeoProduct leoProduct = leo.getLeoProduct();
                leoProduct.putPath("/inputs/cd?action=3", new LeoRootObject.OnResult<JSONObject>() {
                    public void result(JSONObject jsonObject, Throwable throwable) {
                        onInsertActionResult(throwable, "2");
                    }
                });

            }
            // Returning false stops the list preference from storing the value itself. Its shown
            // value is set from the device reading in getInfoFromDevice and after a successful change.
            return false;
        }
    };

    /**
     * On failure the error text is shown as a toast, but only while the fragment has a context,
     * and neither the stored preference nor the list changes. The list therefore keeps the
     * previous choice. On success, value (for example "1" for rip) is saved in AppPrefs and then
     * shown in the list.
     */
    private void onInsertActionResult(Throwable throwable, String value) {
        if (throwable != null) {
            if (getContext() != null)
                Toast.makeText(getContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        AppPrefs.setPreference("pref_settings_cd_insert_action", value);
        pref_cd_insert_action.setValue(value);
    }


    @Override
    protected void populatePreferenceScreen(PreferenceScreen screen) {
        super.populatePreferenceScreen(screen);

        // The list found in onCreate is added to the screen that the base class has just filled.
        screen.addPreference(pref_cd_insert_action);

        // Replace a missing or "cd player" name with the localized default
        String name = (String) _prefInputName.getSummary();
        // The match ignores case, so "CD Player" is replaced too, and a null summary also gets the
        // localized default.
        if (name == null || name.equalsIgnoreCase("cd player")) {
            _prefInputName.setSummary(R.string.ui_str_unitilib_default_input_name_cd);
        }

    }


    // MARK: Get info from device

    private void getInfoFromDevice() {
        // The read result only updates the list; on error jsonObject is null and the list keeps
        // whatever it held.
        Leo leo = (Leo) DeviceManager.deviceManager().getDevice(getProductId());
        LeoProduct leoProduct = leo.getLeoProduct();
        leoProduct.getPath("/inputs/cd", new LeoRootObject.OnResult<JSONObject>() {
            public void result(JSONObject jsonObject, Throwable throwable) {
                if(jsonObject != null) {
                    try {
                        // The action arrives as a string and is shifted to the list's 0-based
                        // form. For example, a device answer of "3" (prompt) becomes 2, which
                        // selects list value "2".
                        int cdAction = (Integer.valueOf( (String) jsonObject.get("action") ) -1);
                        pref_cd_insert_action.setValue(String.valueOf(cdAction));
                    } catch (JSONException e) {
                        // A response without an "action" key throws JSONException, which is
                        // logged, and the list is left unchanged.
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    // MARK: Notifications

    public void onReceive(NotificationCentre.Notification notification) {

    }


}
