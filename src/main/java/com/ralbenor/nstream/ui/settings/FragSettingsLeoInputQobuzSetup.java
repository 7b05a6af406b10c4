/*
 * Shows the Qobuz input settings for the product from getProductId: an enable checkbox, a
 * streaming quality list, login or logout entries and a link to the Qobuz app. Each control takes
 * its state from QobuzSettingsViewModel LiveData. The change listeners ask the view model for a
 * change and return false, so the shown values move only when the view model emits. Stored
 * credentials decide whether login or logout is visible. Access settings observed in onViewCreated
 * can also disable the enable checkbox.
 */
package com.ralbenor.nstream.ui.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.common.ralbenor.ThirdParty;
import com.prirador.domain.entities.QobuzQuality;
import com.prirador.domain.entities.access.AccessProtected;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.viewmodel.settings.QobuzSettingsViewModel;
import com.ralbenor.qobuzbrowser.LoginStandAloneActivity;
import com.ralbenor.ui.AlertView;

public class FragSettingsLeoInputQobuzSetup extends FragSettingsBase {
    private static final String TAG = "FragSettingsLeoInputQobuzSetup";
    private QobuzSettingsViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a product id nothing is inflated and no listeners or observers are set up here.
        if (getProductId() == null) {
            // Nothing we can do - nowhere to go back to...
            return;
        }

        addPreferencesFromResource(R.xml.pref_settings_leo_input_qobuz_setup);
        CheckBoxPreference inputEnabled = findPreference("pref_input_setup__input_enabled_");
        ListPreference quality = findPreference("pref_input_setup__qobuz_quality");
        PreferenceScreen login = findPreference("pref_input_setup__qobuz_login");
        Preference logout = findPreference("pref_input_setup__qobuz_logout");
        Preference accessApp = findPreference("pref_input_setup__qobuz_app");

        ProductId productId = getProductId();
        // The factory passes the product id to the view model, which is scoped to this fragment.
        QobuzSettingsViewModel.Factory factory = new QobuzSettingsViewModel.Factory(productId);

        viewModel = new ViewModelProvider(this, factory).get(QobuzSettingsViewModel.class);
        // Set from the synchronous credential check so the entries are right before the first
        // LiveData emission.
        login.setVisible(!viewModel.getHasCredentials());
        logout.setVisible(viewModel.getHasCredentials());

        viewModel.getObserveQobuzEnabled().observe(this, inputEnabled::setChecked);
        viewModel.getObserveHasCredentials().observe(this, hasCredentials -> {
            login.setVisible(!hasCredentials);
            logout.setVisible(hasCredentials);
        });

        // The list value is qobuzQuality.toString(), which the change listener below compares with
        // "MP3", "CD", "HIGH" and "VERY_HIGH".
        viewModel.getObserveQobuzSettings().observe(this, qobuzQuality -> {
            quality.setValue(qobuzQuality.toString());
            setQuality(qobuzQuality, quality);
        });

        inputEnabled.setOnPreferenceChangeListener(ON_CHANGE_INPUT_ENABLED);

        login.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens the login activity for this product; the logout entry takes its place once
                // the credentials observer reports true.
                LoginStandAloneActivity.start(requireContext(), productId);
                return true;
            }
        });


        logout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                viewModel.qobuzLogout();
                return true;
            }
        });


        accessApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Launches the Qobuz app if installed, otherwise sends the user to download it.
                if (ThirdParty.AppId.QOBUZ.isInstalled(getActivity())) {
                    ThirdParty.launchApp(ThirdParty.AppId.QOBUZ, getActivity());
                } else {
                    ThirdParty.downloadApp(ThirdParty.AppId.QOBUZ, getActivity());
                }
                return true;
            }
        });


        quality.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Any string other than the four known names throws IllegalArgumentException, and
                // non-string values are ignored. Returning false keeps the old selection until the
                // settings observer reports the new quality.
                if (newValue instanceof String) {
                    String newValueString = newValue.toString();
                    if (newValueString.equals("MP3")) {
                        viewModel.setQobuzQuality(QobuzQuality.MP3);
                    } else if (newValueString.equals("CD")) {
                        viewModel.setQobuzQuality(QobuzQuality.CD);
                    } else if (newValueString.equals("HIGH")) {
                        viewModel.setQobuzQuality(QobuzQuality.HIGH);
                    } else if (newValueString.equals("VERY_HIGH")) {
                        viewModel.setQobuzQuality(QobuzQuality.VERY_HIGH);
                    } else {
                        throw new IllegalArgumentException("Invalid quality setting for Qobuz.");
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CheckBoxPreference inputEnabled = findPreference("pref_input_setup__input_enabled_");
        // Disabled whenever access settings disable inputs. The null check covers a screen that
        // was never inflated because there was no product id.
        fragSettingsViewModel.getAccessProtected()
                .observe(getViewLifecycleOwner(), (AccessProtected accessProtected) -> {
                    if(inputEnabled != null) {
                        inputEnabled.setEnabled(!accessProtected.getInputDisable());
                    }

                });
    }

    /**
     * Picks a summary string for each quality. With no default case, any other constant keeps the
     * previous summary.
     */
    private void setQuality(QobuzQuality qualitySetting, ListPreference quality) {
        switch (qualitySetting) {
            case MP3:
                quality.setSummary(R.string.ui_str_nstream_qobuz_quality_mp3);
                break;
            case CD:
                quality.setSummary(R.string.ui_str_nstream_qobuz_quality_cd);
                break;
            case HIGH:
                quality.setSummary(R.string.ui_str_nstream_qobuz_quality_hires);
                break;
            case VERY_HIGH:
                quality.setSummary(R.string.ui_str_nstream_qobuz_quality_veryhires);
                break;
        }
    }

    /**
     * Enabling, or disabling while no credentials are stored, goes straight to setQobuzEnabled.
     * Disabling while logged in first shows a dialog naming the stored username: confirming logs
     * out and then disables, and cancelling changes nothing. Returning false means the checkbox
     * follows only the enabled observer.
     */
    private final Preference.OnPreferenceChangeListener ON_CHANGE_INPUT_ENABLED = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (newValue instanceof Boolean) {
                Boolean value = (Boolean) newValue;

                if (!value && viewModel.getHasCredentials()) {
                    AlertView.Builder builder = new AlertView.Builder(getActivity());
                    builder.setTitle(R.string.ui_str_nstream_qobuz_logout_prompt);
                    builder.setMessage(
                            String.format(
                                    getString(R.string.ui_str_nstream_qobuz_disable_message),
                                    viewModel.getUsername()));

                    builder.setPositiveButton(R.string.ui_str_nstream_tidal_logout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            viewModel.qobuzLogout();
                            viewModel.setQobuzEnabled(false);
                        }
                    });
                    builder.setNegativeButton(R.string.ui_str_nstream_general_cancel, null);

                    builder.show();
                } else {
                    viewModel.setQobuzEnabled(value);
                }
            }
            return false;
        }
    };
}
