/*
 * Shows and edits a device's network setup (DHCP, IP address, mask, gateway, two DNS servers and
 * SMBv1) on a preference screen backed by NetworkSettingsViewModel. onCreate loads the XML rows,
 * attaches their change listeners and then takes them off the screen. The view model's LiveData
 * observers added in onViewCreated put them back as values arrive. Edited addresses are checked
 * and stored as pending values in the view model, and an extra update row is shown. Tapping that
 * row opens a confirmation dialog whose OK button calls applyChanges and hides the row again. View
 * model errors and invalid addresses are reported in alert dialogs.
 */
package com.ralbenor.nstream.ui.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.google.android.material.color.MaterialColors;
import com.prirador.domain.entities.ProductType;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel;
import com.ralbenor.nstream.viewmodel.settings.NetworkSettingsViewModel;

public class FragNetworkSettings extends FragSettingsBase {
    private final String TAG = "FragNetworkSettings";

    private Preference _prefTitle;
    private CheckBoxPreference _prefDHCP, _prefSMB;
    private EditTextPreference _prefIpAddress, _prefMask, _prefGateway, _prefDns1, _prefDns2;

    /**
     * Built in code rather than in the XML. It is on the screen only while edits are pending: the
     * DHCP listener and setPreferenceContent add it, and an invalid address or a confirmed update
     * removes it.
     */
    private Preference _updateButtonPreference;

    /**
     * Assigned only in onViewCreated, so every listener below depends on the view having been
     * created first.
     */
    private NetworkSettingsViewModel _viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadResources(R.xml.pref_network_settings);

        _prefTitle = findPreference("pref_network_settings__title");

        _prefDHCP = findPreference("pref_network_settings__dhcp");
        _prefSMB = findPreference("pref_network_settings__smbv1");
        _prefIpAddress = findPreference("pref_network_settings__ip_address");
        _prefMask = findPreference("pref_network_settings__mask");
        _prefGateway = findPreference("pref_network_settings__gateway");
        _prefDns1 = findPreference("pref_network_settings__dns1");
        _prefDns2 = findPreference("pref_network_settings__dns2");

        // The anonymous subclass repaints the row with the theme's colorSurface each time it is
        // bound, because bound row views can be reused.
        _updateButtonPreference = new Preference(getActivity()) {
            @Override
            public void onBindViewHolder(PreferenceViewHolder holder) {
                super.onBindViewHolder(holder);
                if (holder.itemView != null) {
                    holder.itemView.setBackgroundColor(MaterialColors.getColor(holder.itemView, R.attr.colorSurface));
                }
            }
        };
        _updateButtonPreference.setTitle(R.string.ui_str_nstream_setup_update);
        _updateButtonPreference.setOnPreferenceClickListener(onClickUpdate);

        // Listeners are attached before the rows are removed, so they stay with the Preference
        // objects when the observers add them back.
        _prefDHCP.setOnPreferenceChangeListener(onChangeDHCP);
        _prefSMB.setOnPreferenceChangeListener(onChangeSMBv1);
        _prefIpAddress.setOnPreferenceChangeListener(onChangeIp);
        _prefMask.setOnPreferenceChangeListener(onChangeMask);
        _prefGateway.setOnPreferenceChangeListener(onChangeGateway);
        _prefDns1.setOnPreferenceChangeListener(onChangeDns1);
        _prefDns2.setOnPreferenceChangeListener(onChangeDns2);

        // Only the title stays visible until the view model reports data. The fields keep the
        // removed rows so the observers can re-add them.
        getPreferenceScreen().removePreference(_prefDHCP);
        getPreferenceScreen().removePreference(_prefSMB);
        getPreferenceScreen().removePreference(_prefIpAddress);
        getPreferenceScreen().removePreference(_prefMask);
        getPreferenceScreen().removePreference(_prefGateway);
        getPreferenceScreen().removePreference(_prefDns1);
        getPreferenceScreen().removePreference(_prefDns2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        // The loading overlay is set up on the inflated view and then hidden. The view model's
        // spinner LiveData decides later when it is shown.
        startLoading(result, container);
        hideLoading(false);

        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses an activity-scoped provider, so this gets the LeoSettingsViewModel shared with the
        // hosting activity. Its product id picks the device whose network this screen edits.
        ViewModelProvider uiProvider = new ViewModelProvider(getActivity());
        LeoSettingsViewModel leoViewModel = uiProvider.get(LeoSettingsViewModel.class);
        ProductId productId = leoViewModel.getProductId();

        NetworkSettingsViewModel.Factory factory = new NetworkSettingsViewModel.Factory(getActivity().getApplication(), productId);
        // Scoped to this fragment, so the factory builds one NetworkSettingsViewModel per
        // fragment, bound to that product id.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, factory);
        _viewModel = viewModelProvider.get(NetworkSettingsViewModel.class);

        // Every observer uses the view lifecycle owner, so the observers are dropped when the view
        // is destroyed and registered again on the next onViewCreated.
        _viewModel.getOnError().observe(getViewLifecycleOwner(), (String message) -> {
            onFailure(null, message);
        });

        _viewModel.getShowSpinner().observe(getViewLifecycleOwner(), (Boolean spin) -> {
            if (spin) {
                showLoading();
            }
            else {
                hideLoading();
            }
        });

        // The first emission of isDhcp brings the DHCP row back. A second observer on the same
        // LiveData, further down, also sets the enabled state of the address rows.
        _viewModel.isDhcp().observe(getViewLifecycleOwner(), (Boolean d) -> {
            getPreferenceScreen().addPreference(_prefDHCP);
            _prefDHCP.setChecked(d);
        });

        _viewModel.isWired().observe(getViewLifecycleOwner(), (Boolean wired) -> {
            // Only the title text depends on this value: true selects the wired label and false
            // the wireless one.
            _prefTitle.setTitle(wired ? R.string.ui_str_nstream_setup_network_wired : R.string.ui_str_nstream_setup_network_wireless);
        });

        _viewModel.getIpAddress().observe(getViewLifecycleOwner(), (String ip) -> {
            getPreferenceScreen().addPreference(_prefIpAddress);

            // The summary mirrors the text so the current value is visible without opening the
            // edit dialog. The same pattern is used for the mask, gateway and both DNS rows.
            _prefIpAddress.setText(ip);
            _prefIpAddress.setSummary(ip);
        });

        _viewModel.getMask().observe(getViewLifecycleOwner(), (String mask) -> {
            getPreferenceScreen().addPreference(_prefMask);

            _prefMask.setText(mask);
            _prefMask.setSummary(mask);
        });

        _viewModel.getGateway().observe(getViewLifecycleOwner(), (String gateway) -> {
            getPreferenceScreen().addPreference(_prefGateway);

            _prefGateway.setText(gateway);
            _prefGateway.setSummary(gateway);
        });

        _viewModel.getDns1().observe(getViewLifecycleOwner(), (String dns1) -> {
            getPreferenceScreen().addPreference(_prefDns1);

            _prefDns1.setText(dns1);
            _prefDns1.setSummary(dns1);
        });

        _viewModel.getDns2().observe(getViewLifecycleOwner(), (String dns2) -> {
            getPreferenceScreen().addPreference(_prefDns2);
            _prefDns2.setText(dns2);
            _prefDns2.setSummary(dns2);
        });

        // The SMBv1 row is added or removed on each emission, so it follows the device's reported
        // support.
        _viewModel.getHasSambaSmb1().observe(getViewLifecycleOwner(), (Boolean hassamba) -> {
            if (hassamba) {
                getPreferenceScreen().addPreference(_prefSMB);
            }
            else {
                getPreferenceScreen().removePreference(_prefSMB);
            }
        });

        _viewModel.isSambaSmb1Enabled().observe(getViewLifecycleOwner(), (Boolean smb) -> {
            _prefSMB.setChecked(smb);
        });

        // The static fields are editable only when DHCP is off. For example, true disables all
        // five address rows and false enables them.
        _viewModel.isDhcp().observe(getViewLifecycleOwner(), (Boolean dhcp) -> {
            _prefDHCP.setChecked(dhcp);

            _prefIpAddress.setEnabled(dhcp == false);
            _prefMask.setEnabled(dhcp == false);
            _prefGateway.setEnabled(dhcp == false);
            _prefDns1.setEnabled(dhcp == false);
            _prefDns2.setEnabled(dhcp == false);
        });
    }

    /**
     * The DHCP choice is only stored as pending and the update row is shown. Nothing reaches the
     * device until the update is confirmed.
     */
    private Preference.OnPreferenceChangeListener onChangeDHCP = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            _viewModel.setPendingDhcp((Boolean) newValue);
            getPreferenceScreen().addPreference(_updateButtonPreference);
            return true;
        }
    };

    /**
     * Unlike the other rows, an SMBv1 change goes straight to enableSmbv1 and does not show the
     * update row.
     */
    private Preference.OnPreferenceChangeListener onChangeSMBv1 = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            _viewModel.enableSmbv1((Boolean) newValue);
            return true;
        }
    };

    /**
     * An address that passes validIpAddress becomes the pending IP. On failure, validIpAddress has
     * already shown the error and hidden the update row, and the pending value is left as it was.
     * The mask, gateway and DNS listeners below follow the same steps.
     */
    private Preference.OnPreferenceChangeListener onChangeIp = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String newIp = (String) newValue;
            if (validIpAddress(newIp)) {
                _viewModel.setPendingIpAddress(newIp);
                setPreferenceContent(_prefIpAddress, newIp);
            }
            return true;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeMask = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String newMask = (String) newValue;
            if (validIpAddress(newMask)) {
                _viewModel.setPendingMask(newMask);
                setPreferenceContent(_prefMask, newMask);
            }
            return true;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeGateway = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String newGateway = (String) newValue;
            if (validIpAddress(newGateway)) {
                _viewModel.setPendingGateway(newGateway);
                setPreferenceContent(_prefGateway, newGateway);
            }
            return true;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeDns1 = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String newDns1 = (String) newValue;
            if (validIpAddress(newDns1)) {
                _viewModel.setPendingDns1(newDns1);
                setPreferenceContent(_prefDns1, newDns1);
            }
            return true;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeDns2 = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String newDns2 = (String) newValue;
            if (validIpAddress(newDns2)) {
                _viewModel.setPendingDns2(newDns2);
                setPreferenceContent(_prefDns2, newDns2);
            }
            return true;
        }
    };

    /**
     * Shared by all five address listeners despite the parameter name. It writes the accepted
     * value into the row's text and summary, then shows the update row.
     */
    private void setPreferenceContent(EditTextPreference prefIpAddress, String newIp) {
        prefIpAddress.setText(newIp);
        prefIpAddress.setSummary(newIp);
        getPreferenceScreen().addPreference(_updateButtonPreference);
    }

    /**
     * Looks up the device for this fragment's product id. MUSO2 and MUSO_QB2 devices get their own
     * message, and any other type, or no device, gets the general one. Both dialogs share the same
     * OK handler, and returning true marks the click as handled.
     */
    private Preference.OnPreferenceClickListener onClickUpdate = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            DeviceManager dm = DeviceManager.deviceManager();
            ProductId productId = getProductId();

            // The cast assumes any device registered under this id is a Leo.
            Leo leo = (Leo) dm.getDevice(productId);
            if (leo != null && (leo.getProductType() == ProductType.MUSO2 || leo.getProductType() == ProductType.MUSO_QB2)) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.ui_str_nstream_setup_network_settings_updated)
                        .setMessage(R.string.ui_str_nstream_setup_network_settings_change_muso_2)
                        .setPositiveButton(R.string.ui_str_nstream_general_ok, onSettingChangeClick)
                        .show();
                return true;
            }
            else {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.ui_str_nstream_setup_network_settings_updated)
                        .setMessage(R.string.ui_str_nstream_setup_network_settings_change)
                        .setPositiveButton(R.string.ui_str_nstream_general_ok, onSettingChangeClick)
                        .show();
                return true;
            }
        }
    };

    /**
     * Only the positive button applies the pending changes. Closing the dialog any other way
     * leaves the pending values and the update row in place.
     */
    private DialogInterface.OnClickListener onSettingChangeClick =  new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            _viewModel.applyChanges();

            getPreferenceScreen().removePreference(_updateButtonPreference);
        }
    };

    /**
     * A null title falls back to the general error title. The OK button's listener is empty, so
     * the button only closes the dialog.
     */
    private void onFailure(String title, String message) {
        if (title == null) {
            title = getString(R.string.ui_str_nstream_general_error_title);
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(R.string.ui_str_nstream_general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    private boolean validIpAddress(String ip) {
        if (!Patterns.IP_ADDRESS.matcher(ip).matches()) {
            onFailure(getString(R.string.ui_str_nstream_rooms_ip_address_invalid_title), ip);
            // Any invalid entry hides the update row, even if other edits are still pending, until
            // a valid value is entered again.
            getPreferenceScreen().removePreference(_updateButtonPreference);
            return false;
        }
        else {
            return true;
        }
    }
}
