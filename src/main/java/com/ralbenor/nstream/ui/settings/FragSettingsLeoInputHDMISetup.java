/*
 * Extends the AV input setup screen with an HDMI auto-switching list. onCreate hides the list when
 * there is no context or input, or when the product is a streamer. Otherwise it fetches the
 * input's HDMI object and, on success, selects the current mode and attaches _onModeChanged.
 * populatePreferenceScreen always adds the list and relies on its visibility flag to hide it.
 */
package com.ralbenor.nstream.ui.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoInputHDMI;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel;

public class FragSettingsLeoInputHDMISetup extends FragSettingsLeoInputAVSetup {
    ListPreference pref_autoSwitching;
    private LeoInputHDMI _hdmi;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResources(R.xml.pref_settings_leo_input_hdmi_setup);
        pref_autoSwitching = findPreference("pref_settings_hdmi_mode");
        final LeoInput input = getCurrentInput();
        Context ctx = getContext();

        LeoSettingsViewModel settingViewModel = new ViewModelProvider(requireActivity()).get(LeoSettingsViewModel.class);

        if (ctx == null || input == null || settingViewModel.isStreamer()) {
            pref_autoSwitching.setVisible(false);
        } else {
            _hdmi = new LeoInputHDMI(input.getProductItem());
            _hdmi.ensureComplete(
                new LeoRootObject.OnResult<Boolean>() {
                    @Override
                    public void result(final Boolean success, final Throwable throwable) {
                        // A failed fetch or a null mode hides the list, and the change listener is
                        // then never attached.
                        final LeoInputHDMI.AutoSwitchMode mode = success ? _hdmi.getAutoSwitchMode() : null;
                        if (mode != null) {
                            pref_autoSwitching.setOnPreferenceChangeListener(_onModeChanged);
                            // The stored value is the mode's ordinal as a decimal string; for
                            // example, the second enum constant gives "1".
                            pref_autoSwitching.setValue(String.valueOf(mode.ordinal()));
                        } else {
                            pref_autoSwitching.setVisible(false);
                        }
                    }
                }
            );
        }
    }

    @Override
    protected void populatePreferenceScreen(@Nullable PreferenceScreen preferenceScreen) {
        super.populatePreferenceScreen(preferenceScreen);
        preferenceScreen.addPreference(pref_autoSwitching);
    }

    /**
     * Short.decode turns the selected entry, such as "1", into 1, and that number is mapped to a
     * mode. Returning true lets the list keep the new value. An unmapped number returns false and
     * keeps the old selection.
     */
    public Preference.OnPreferenceChangeListener _onModeChanged = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference p, final Object o) {
            final LeoInputHDMI.AutoSwitchMode mode = LeoInputHDMI.AutoSwitchMode.autoSwitchModeFromAutoSwitching(Short.decode((String)o));
            if (mode != null) {
                _hdmi.setAutoSwitchMode(mode);
                return true;
            }

            return false;
        }
    };

}
