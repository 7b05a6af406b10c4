/*
 * Extends the standard input setup screen for the radio input. It drops the input-enabled checkbox
 * and adds a row whose summary shows the identifier of the radio object at "inputs/radio". That
 * object is fetched once in onCreate, between waitFor and stopWaitingFor.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.ralbenor.leo.LeoRadioObject;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.util.StringUtils;

public class FragSettingsLeoInputIRadioSetup extends FragSettingsLeoInputStandardSetup {
    private static final String TAG = "FragSettingsLeoInputIRadioSetup";

    private LeoRadioObject _radioObject;

    private Preference _prefMACAddress;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResources(R.xml.pref_settings_leo_input_iradio_setup);
        _prefMACAddress = findPreference(AppPrefs.IRADIO_MAC_ADDRESS);

        final Leo leo = getLeoProduct();
        if (leo != null && leo.getLeoProduct() != null) {
            _radioObject = new LeoRadioObject("inputs/radio", "Radio", leo.getLeoProduct());
            waitFor(_radioObject);
            _radioObject.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(final Boolean b, final Throwable throwable) {
                    // The summary is set only for a non-empty identifier, so a failed fetch keeps
                    // the default summary. stopWaitingFor runs in every case.
                    if (!StringUtils.isEmpty(_radioObject.getIdent())) {
                        _prefMACAddress.setSummary(_radioObject.getIdent());
                    }
                    stopWaitingFor(_radioObject);
                }
            });
        }
    }

    @Override
    protected void populatePreferenceScreen(@Nullable PreferenceScreen preferenceScreen) {
        super.populatePreferenceScreen(preferenceScreen);
        // Removed on every rebuild, after super has added the base preferences.
        preferenceScreen.removePreference(_prefInputEnabled); // remove input enabled preference

        // The identifier row appears only when the current input exists and is not disabled.
        if (getCurrentInput() != null && (!getCurrentInput().isDisabled())) {
            preferenceScreen.addPreference(_prefMACAddress);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
