/*
 * Shows the Chromecast input settings for the current device: an input-enabled checkbox that
 * mirrors the device's accepted terms, a link to the cast apps page, and a usage-sharing checkbox.
 * The change listeners never flip the checkboxes themselves. They send a request to the device's
 * GOOGLECAST object and rebuild the screen from what the device reports. _refreshScreen fetches
 * the cast state on resume and whenever the view model emits available products, wrapping the
 * fetch in waitFor and stopWaitingFor.
 */
package com.ralbenor.nstream.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.prirador.domain.entities.access.AccessProtected;
import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.leo.LeoGooglecast;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.viewmodel.settings.GooglecastSetupViewModel;

public class FragSettingsLeoInputGooglecastSetup extends FragSettingsLeoInputSetupBase {
    private static final String TAG = "FragSettingsLeoInputGooglecastSetup";

    /**
     * Opened through an ACTION_VIEW intent by the Chromecast apps preference.
     */
    public static final String URL_APPS = "http://www.google.com/cast/apps?device=audio";

    private CheckBoxPreference _prefInputEnabled;
    private CheckBoxPreference _prefShareUsageData;
    private Preference _prefChromecastApps;
    /**
     * Captured in onCreate and reapplied in onResume, so returning to this screen restores the
     * title the activity had when the fragment was created.
     */
    private CharSequence _restoreTitle;
    private GooglecastSetupViewModel viewModel;

    /**
     * Sends a terms request and rebuilds the screen once the device replies, whether or not it
     * reports an error. Returning false leaves the checkbox as it is until
     * populatePreferenceScreen reads gcast.isTerms().
     */
    private final Preference.OnPreferenceChangeListener ON_CHANGE_INPUT_ENABLED = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object o) {
            Boolean value = (Boolean)o;
            Leo device = currentDeviceOrQuit();
            if (device != null) {
                device.getLeoProduct().GOOGLECAST.setChromecastTerms(false, (b, throwable) -> refreshPreferenceScreen());
            }

            return false;
        }
    };

    /**
     * Forwards the new usage choice to the device. On failure it posts an internal error
     * notification with the exception message and does not refresh the screen. On success it
     * rebuilds the screen so the checkbox shows gcast.isUsage(). Returning false stops the
     * checkbox from flipping before the device confirms.
     */
    private final Preference.OnPreferenceChangeListener ON_CHANGE_USAGE = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object o) {
            Boolean value = (Boolean)o;
            Leo device = currentDeviceOrQuit();
            if (device != null) {
                device.getLeoProduct().GOOGLECAST.setChromecastUsage(value, new LeoRootObject.OnResult<Boolean>() {
                    @Override
                    public void result(Boolean b, @Nullable Throwable throwable) {
                        if (throwable != null) {
                            NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, FragSettingsLeoInputGooglecastSetup.this, "set chromecast usage failed: " + throwable.getMessage());
                        } else {
                            refreshPreferenceScreen();
                        }
                    }
                });
            }

            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResources(R.xml.pref_settings_leo_input_chromecast_setup);
        _prefInputEnabled = findPreference(AppPrefs.GCAST_INPUT_ENABLED_);
        _prefShareUsageData = findPreference(AppPrefs.GCAST_SHARE_USAGE_DATA);
        _prefChromecastApps = findPreference(AppPrefs.GCAST_CHROMECAST_APPS);

        // Set events
        _prefInputEnabled.setOnPreferenceChangeListener(ON_CHANGE_INPUT_ENABLED);
        _prefShareUsageData.setOnPreferenceChangeListener(ON_CHANGE_USAGE);
        _prefChromecastApps.setOnPreferenceClickListener(new OpenLinkPrefHandler(URL_APPS));

        _restoreTitle = getActivity().getTitle();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every product emission, including a value that is already set when observing starts,
        // triggers a fresh fetch of the cast state.
        viewModel = new ViewModelProvider(this).get(GooglecastSetupViewModel.class);
        viewModel.getAvailableProducts().observe(getViewLifecycleOwner(), getProducts -> _refreshScreen());

        Leo leo = currentDeviceOrQuit();
        if(leo != null) {
            // Read once when the view is created.
            boolean hasCapability = leo.getLeoProduct().getDeviceInfo().hasCapability(DeviceInfo.Capability.ChromecastSetupViaGoogleHome);
            fragSettingsViewModel.getAccessProtected()
                    .observe(getViewLifecycleOwner(), (AccessProtected accessProtected) -> {
                        if(_prefInputEnabled != null) {
                            // Enabled only when access settings allow inputs and the device lacks
                            // Google Home setup. For example, inputDisable false with
                            // hasCapability true still gives setEnabled(false).
                            _prefInputEnabled.setEnabled(!accessProtected.getInputDisable() && !hasCapability);
                        }
                    });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(_restoreTitle);
        _refreshScreen();
    }

    /**
     * Rebuilds the screen even when ensureComplete fails, so the screen then shows whatever state
     * gcast already holds.
     */
    private void _refreshScreen() {
        final Leo device = currentDeviceOrQuit();
        if (device != null) {
            final LeoProduct product = device.getLeoProduct();
            final LeoGooglecast gcast = product.GOOGLECAST;
            waitFor(gcast);
            gcast.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean b, @Nullable Throwable throwable) {
                    stopWaitingFor(gcast);
                    refreshPreferenceScreen();
                }
            }, true);
        }
    }

    // SettingsBase overrides

    @Override
    protected void populatePreferenceScreen(@Nullable PreferenceScreen preferenceScreen) {
        super.populatePreferenceScreen(preferenceScreen);
        LeoProduct product;
        final Leo device = currentDeviceOrQuit();
        // With no device, product and gcast stay null and nothing is added beyond the base
        // preferences.
        product = device == null ? null : device.getLeoProduct();
        LeoGooglecast gcast = device == null ? null : product.GOOGLECAST;
        if (gcast != null && getActivity() != null) {
            preferenceScreen.addPreference(_prefInputEnabled);
            _prefInputEnabled.setChecked(gcast.isTerms());
            boolean hasCapability = product.getDeviceInfo().hasCapability(DeviceInfo.Capability.ChromecastSetupViaGoogleHome);
            // Only devices set up through Google Home get the firmware-upgrade summary; all others
            // get an empty one.
            _prefInputEnabled.setSummary(hasCapability ? getString(R.string.ui_str_nstream_setup_chromecast_firmware_upgrade): "");

            preferenceScreen.addPreference(_prefChromecastApps);

            // Usage sharing appears only after the terms are accepted, and never on Google Home
            // devices.
            if (gcast.isTerms() && !hasCapability) {
                preferenceScreen.addPreference(_prefShareUsageData);
                _prefShareUsageData.setChecked(gcast.isUsage());
            }
        }
    }

    private class OpenLinkPrefHandler implements Preference.OnPreferenceClickListener {
        private String _link;

        OpenLinkPrefHandler(final String link) {
            _link = link;
        }

        @Override
        public boolean onPreferenceClick(final Preference p) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_link)));
            return true;
        }
    }
};
