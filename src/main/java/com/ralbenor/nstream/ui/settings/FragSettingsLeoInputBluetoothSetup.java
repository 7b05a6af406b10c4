/*
 * Manages the device's Bluetooth input on top of the standard input setup. onCreate takes the
 * Bluetooth object from the current device, subscribes to its change events and loads its full
 * state, and each of these rebuilds the screen. Depending on the module type, the screen offers
 * either an open-pairing or a pair-mode checkbox. While a source is connected or streaming, it
 * also offers disconnect and, when allowed, forget, each behind a confirmation dialog. The change
 * subscription is dropped in onDestroy.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoInputBluetooth;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.ui.AlertView;

import org.json.JSONObject;

public class FragSettingsLeoInputBluetoothSetup extends FragSettingsLeoInputStandardSetup {

    private static final String TAG = "FragSettingsLeoInputBluetoothSetup";

    private LeoInputBluetooth _btInput;
    private CheckBoxPreference _prefEnableOpenPairing;
    private CheckBoxPreference _prefEnableClosedPairing;
    private Preference _prefDisconnect, _prefForget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResources(R.xml.pref_settings_leo_input_bluetooth_setup);


        _prefEnableOpenPairing = (CheckBoxPreference)findPreference("pref_input_setup__bt_enable_open_pairing");
        _prefEnableClosedPairing = (CheckBoxPreference)findPreference("pref_input_setup__bt_enable_closed_pairing");
        _prefDisconnect = findPreference("pref_input_setup__bt_disconnect");
        _prefForget = findPreference("pref_input_setup__bt_forget");

        // When no device is returned, _btInput stays null; no listeners are attached and
        // populatePreferenceScreen adds nothing beyond the base screen.
        Leo leo = currentDeviceOrQuit();
        if (leo != null) {
            _btInput = leo.getLeoProduct().BLUETOOTH;
            // The listener is registered before ensureComplete, so change events that arrive while
            // the full state loads also trigger a rebuild.
            _btInput.addOnChangeListener(ON_BT_INPUT_CHANGED);
            _btInput.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean value, Throwable error) {
                    // The screen is rebuilt whether or not loading failed.
                    refreshPreferenceScreen();
                }
            });


            _prefEnableOpenPairing.setOnPreferenceChangeListener(ON_OPEN_PAIR_CHANGED);
            _prefEnableClosedPairing.setOnPreferenceChangeListener(ON_CLOSED_PAIR_ENABLE_CHANGED);
            _prefDisconnect.setOnPreferenceClickListener(ON_CLICK_DISCONNECT);
            _prefForget.setOnPreferenceClickListener(ON_CLICK_FORGET);
        }

    }

    @Override
    protected void populatePreferenceScreen(PreferenceScreen screen) {
        super.populatePreferenceScreen(screen);

        if (_btInput != null) {

            LeoInput input = getCurrentInput();

            if (!input.isDisabled()) {
                // An external module is controlled by an open flag; any other module type uses the
                // pair-mode checkbox instead.
                if (_btInput.moduleType() == LeoInputBluetooth.ModuleType.ExternalModule) {
                    screen.addPreference(_prefEnableOpenPairing);
                    _prefEnableOpenPairing.setChecked(_btInput.isOpen());
                } else {
                    screen.addPreference(_prefEnableClosedPairing);
                    _prefEnableClosedPairing.setChecked(_btInput.isInPairMode());
                }

                LeoInputBluetooth.ConnectionState connectionState = _btInput.getConnectionState();
                // Disconnect is offered only when connected or streaming, and forget additionally
                // requires canForget.
                if (connectionState == LeoInputBluetooth.ConnectionState.Connected ||
                        connectionState == LeoInputBluetooth.ConnectionState.Streaming) {
                    screen.addPreference(_prefDisconnect);

                    if (_btInput.canForget()) {
                        screen.addPreference(_prefForget);
                    }

                }

            } else {
                // For a disabled input all four preferences are removed, so none left over from an
                // earlier build stays on screen.
                screen.removePreference(_prefEnableOpenPairing);
                screen.removePreference(_prefEnableClosedPairing);
                screen.removePreference(_prefDisconnect);
                screen.removePreference(_prefForget);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removing the listener before super means the Bluetooth object no longer calls back into
        // this fragment once it is destroyed.
        if (_btInput != null) _btInput.removeOnChangeListener(ON_BT_INPUT_CHANGED);
        super.onDestroy();
    }

    // MARK: Controls

    private final LeoRootObject.OnSSEResult<LeoInputBluetooth> ON_BT_INPUT_CHANGED = new LeoRootObject.OnSSEResult<LeoInputBluetooth>() {
        @Override
        public void result(LeoInputBluetooth value, JSONObject info, Throwable error) {
            // Every change event rebuilds the screen, including events that carry an error.
            refreshPreferenceScreen();
        }
    };

    private final Preference.OnPreferenceChangeListener ON_OPEN_PAIR_CHANGED = new Preference.OnPreferenceChangeListener() {
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Returning true shows the new checkbox state right away; the rebuild on response
            // redraws it from isOpen.
            _btInput.setOpen(((Boolean)newValue).booleanValue(), new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean value, Throwable error) {
                    refreshPreferenceScreen();
                }
            });

            return true;
        }
    };

    private final Preference.OnPreferenceChangeListener ON_CLOSED_PAIR_ENABLE_CHANGED = new Preference.OnPreferenceChangeListener() {
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // pair and stopPair get no callback, so the checkbox is redrawn from isInPairMode only
            // on a later rebuild, such as one caused by a change event.
            if (((Boolean)newValue))
                _btInput.pair(null);
            else
                _btInput.stopPair(null);
            return true;
        }
    };

    private final Preference.OnPreferenceClickListener ON_CLICK_DISCONNECT = preference -> {
        AlertView.Builder builder = new AlertView.Builder(getActivity());
        builder.setTitle(R.string.ui_str_nstream_setup_label_bt_disconnect);
        builder.setMessage(R.string.ui_str_nstream_setup_label_bt_disconnect_warning);
        builder.setNegativeButton(R.string.ui_str_nstream_general_cancel, null);
        // Disconnect is sent only after confirmation, and the screen rebuilds at once without
        // waiting for the device's answer.
        builder.setPositiveButton(R.string.ui_str_nstream_general_disconnect, (di, i) -> {
            _btInput.drop(null);
            refreshPreferenceScreen();
        });
        builder.show();
        // Returning true marks the click as handled.
        return true;
    };


    private final Preference.OnPreferenceClickListener ON_CLICK_FORGET = preference -> {
        AlertView.Builder builder = new AlertView.Builder(getActivity());
        builder.setTitle(R.string.ui_str_nstream_setup_prompt_bt_connection_forget_device_title);
        builder.setMessage(R.string.ui_str_nstream_setup_prompt_bt_connection_forget_device_message);
        builder.setNegativeButton(R.string.ui_str_nstream_general_cancel, null);
        builder.setPositiveButton(R.string.ui_str_nstream_setup_prompt_bt_connection_forget_device_button, (di, i) -> {
            // Forget is sent only after confirmation, and the rebuild does not wait for the
            // result.
            _btInput.forget(null);
            refreshPreferenceScreen();
        });
        builder.show();
        return true;
    };
}
