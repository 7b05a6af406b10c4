/*
 * Shows the display settings and offers the "turn display off during playback" checkbox only when
 * the device reports a front display and its user-interface data supports auto-off. While that
 * data loads, the checkbox is marked as waited for. The callback then either removes it or fills
 * it with the device state and attaches the change listener, and in both cases it ends the wait.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

public class FragSettingsLeoDisplay extends FragSettingsBase {

    private CheckBoxPreference pref_other__display_off_during_playback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResources(R.xml.pref_display_settings);

        pref_other__display_off_during_playback = (CheckBoxPreference) findPreference("pref_other__turn_off_display_during_playback");

        // When no device is returned, nothing is removed or wired up, and the checkbox stays as
        // loaded from the resource.
        Leo leo = getLeoProduct();
        if (leo != null) {
            LeoProduct product = leo.getLeoProduct();
            if (product.getDeviceInfo().hasCapability(DeviceInfo.Capability.FrontDisplay)) {
                // Monitor for auto off option - only show if supported!
                waitFor(pref_other__display_off_during_playback);
                product.USER_INTERFACE.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                    @Override
                    public void result(Boolean value, Throwable error) {
                        // A load error and missing auto-off support are handled alike: the
                        // checkbox is removed.
                        if (error != null || !product.USER_INTERFACE.hasDisplayAutoOff()) {
                            getPreferenceScreen().removePreference(pref_other__display_off_during_playback);
                        } else {
                            pref_other__display_off_during_playback.setChecked(product.USER_INTERFACE.isDisplayAutoOff());
                            // The change listener is attached only in the supported branch, after
                            // the box shows the current device value.
                            pref_other__display_off_during_playback.setOnPreferenceChangeListener(onChangeAutoDisplayOff);
                        }
                        stopWaitingFor(pref_other__display_off_during_playback);
                    }
                });
            } else {
                getPreferenceScreen().removePreference(pref_other__display_off_during_playback);
            }
        }
    }

    private Preference.OnPreferenceChangeListener onChangeAutoDisplayOff = new Preference.OnPreferenceChangeListener() {
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            Leo leo = getLeoProduct();
            if (leo != null) {
                leo.getLeoProduct().USER_INTERFACE
                        .setDisplayAutoOff(((Boolean) newValue).booleanValue(), new LeoRootObject.OnResult<Boolean>() {
                            public void result(Boolean value, Throwable error) {
                                if (error != null)
                                    pref_other__display_off_during_playback.setChecked(value);
                            }
                        });
            }
            // Returning true lets the checkbox show the new state at once, without waiting for the
            // device to confirm it.
            return true;
        }
    };
}
