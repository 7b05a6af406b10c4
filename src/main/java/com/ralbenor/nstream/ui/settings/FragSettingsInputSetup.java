/*
 * Shows and edits the settings of one device input, chosen by the static _lastInputPressed before
 * the fragment is created. onCreate gives the input's preference keys a per-input suffix, wires
 * listeners, builds the screen, registers for tunnel notifications and sends get commands,
 * recording each expected reply type in _waitingFor. onReceive parses the replies into fields and
 * preferences and removes each reply from _waitingFor, ending the loading indicator once nothing
 * is pending. refreshPreferenceScreen rebuilds the visible list from the input id, _enabled and
 * the connection's capabilities, while user edits send set commands back to the device. onDestroy
 * unregisters the receivers that onCreate registered.
 */
package com.ralbenor.nstream.ui.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.AppNotification;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.UpnpManager;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.viewmodel.settings.TidalSettingsViewModel;
import com.ralbenor.tidal.TidalAPI;
import com.ralbenor.tidallogin.login.TidalLoginCustomTabsActivity;
import com.ralbenor.ui.AlertView;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiConnectionManagerDelegate;
import com.ralbenor.uniti.UnitiConnectionManagerNull;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.uniti.UnitiSpotifyInputHelper;
import com.ralbenor.uniti.UnitiTunnelMessage;
import com.ralbenor.upnp.service.CtrlPointService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.ralbenor.uniti.UnitiSpotifyInputHelper.UnitiSpotifyBitrate.UNKNOWN;
import static com.ralbenor.uniti.UnitiSpotifyInputHelper.UnitiSpotifyBitrate._160;
import static com.ralbenor.uniti.UnitiSpotifyInputHelper.UnitiSpotifyBitrate._320;
import static com.ralbenor.uniti.UnitiSpotifyInputHelper.UnitiSpotifyBitrate._96;

/**
 * Implements NotificationReceiver so that tunnel replies for the selected input arrive through
 * onReceive.
 */
public class FragSettingsInputSetup extends FragSettingsBase implements NotificationCentre.NotificationReceiver {
    private static final String TAG = "FragSettingsInputSetup";

    /**
     * Static, so it is shared by all instances and must be set through setLastInputPressed before
     * onCreate runs. The code compares it against "BLUETOOTH", "UPNP", "SPOTIFY", "TIDAL",
     * "AIRPLAY" and "MULTIROOM".
     */
    private static String _lastInputPressed;

    /**
     * Starts false, so only the enable checkbox can show until the TUNNEL_GETINPUTENABLED reply
     * arrives or the user toggles the checkbox.
     */
    private boolean _enabled = false;

    private SeekBarPreference pref_input_trim;
    private Preference pref_input_name;
    private CheckBoxPreference pref_input_enabled;

    private Preference pref_bt_name;
    private CheckBoxPreference pref_bt_secure;
    private Preference pref_bt_drop;
    private Preference pref_bt_forget;
    private CheckBoxPreference pref_bt_auto;

    private Preference pref_clear_upnp_cache;

    private ListPreference pref_spotify_bitrate;

    private ListPreference pref_tidal_quality;
    private Preference pref_tidal_login;
    private Preference pref_tidal_oauth_login;
    private Preference pref_tidal_logout;
    private Preference pref_tidal_open_app;
    private Preference pref_tidal_download_app;
    /**
     * UNKNOWN matches no case in refreshPreferenceScreen, so the list keeps whatever value it
     * already had until a recognised rate arrives.
     */
    private UnitiSpotifyInputHelper.UnitiSpotifyBitrate _spotifyBitrate = UNKNOWN;
    /**
     * Filled from the TIDAL rate reply. refreshPreferenceScreen applies it only when it equals one
     * of the list's entry values.
     */
    private String _tidalQuality = "";

    /**
     * The same URI is used to test whether any app handles the scheme and to launch that app.
     */
    private static Uri tidalPrefix = Uri.parse("tidal://");

    /**
     * Notification types whose replies are still expected. The loading indicator stays up until
     * this set is empty.
     */
    private Set<Object> _waitingFor = new HashSet<>();

    /**
     * Kept in a field so that both onPause and the delayed runnable in the cache-clear flow can
     * dismiss it.
     */
    private AlertDialog _pleaseWaitDialog;

    /**
     * Registered while the fragment is constructed, which the Activity Result API requires. The
     * result itself is ignored; the screen is rebuilt so that it shows the login state after the
     * login activity returns.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> refreshPreferenceScreen());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preference XML must be loaded before any findPreference call below, or those calls
        // would find nothing.
        loadResources(R.xml.pref_settings_input_setup);

        pref_input_enabled = (CheckBoxPreference) findPreference("pref_input_setup__input_enabled_");
        pref_input_name = findPreference("pref_input_setup__input_name_");
        pref_input_trim = (SeekBarPreference) findPreference("pref_input_setup__input_trim_");

        pref_bt_name = findPreference("pref_input_setup__bt_name");
        pref_bt_secure = (CheckBoxPreference) findPreference("pref_input_setup__bt_secure");
        pref_bt_drop = findPreference("pref_input_setup__bt_drop");
        pref_bt_forget = findPreference("pref_input_setup__bt_forget");
        pref_bt_auto = (CheckBoxPreference) findPreference("pref_input_setup__bt_auto_connect");

        pref_clear_upnp_cache = findPreference("pref_input_setup__clear_upnp_cache");

        pref_spotify_bitrate = (ListPreference) findPreference("pref_input_setup__spotify_bitrate");

        pref_tidal_quality = (ListPreference) findPreference("pref_input_setup__tidal_quality");
        pref_tidal_login = findPreference("pref_input_setup__tidal_login");
        pref_tidal_oauth_login = findPreference("pref_input_setup__tidal_oauth_login");
        pref_tidal_logout = findPreference("pref_input_setup__tidal_logout");
        pref_tidal_open_app = findPreference("pref_input_setup__tidal_open_app");
        pref_tidal_download_app = findPreference("pref_input_setup__tidal_download_app");

        // Appends the input id to these three keys so that each input gets its own key. For
        // example, "pref_input_setup__input_enabled_" becomes
        // "pref_input_setup__input_enabled_TIDAL" for TIDAL.
        appendLastInputPressed(pref_input_enabled);
        appendLastInputPressed(pref_input_name);
        appendLastInputPressed(pref_input_trim);

        pref_input_enabled.setOnPreferenceChangeListener(onChangeEnabled);
        // Trim uses the custom SeekBarPreference listener instead of a preference change listener,
        // so every slider move is sent to the device.
        pref_input_trim.setOnChangeListener(onTrimChanged);

        pref_bt_name.setOnPreferenceClickListener(onClickBtName);
        pref_bt_drop.setOnPreferenceClickListener(onClickBtDrop);
        pref_bt_forget.setOnPreferenceClickListener(onClickForget);
        pref_bt_secure.setOnPreferenceChangeListener(onChangeSecurity);
        pref_bt_auto.setOnPreferenceChangeListener(onChangeAutoConnect);

        pref_clear_upnp_cache.setOnPreferenceClickListener(onClickClearCache);

        pref_spotify_bitrate.setOnPreferenceChangeListener(onChangeSpotifyBitrate);

        pref_tidal_quality.setOnPreferenceChangeListener(onChangeTidalQuality);
        pref_tidal_logout.setOnPreferenceClickListener(onClickTidalLogout);
        pref_tidal_open_app.setOnPreferenceClickListener(onClickTidalOpenApp);
        pref_tidal_download_app.setOnPreferenceClickListener(onClickTidalDownloadApp);
        pref_tidal_oauth_login.setOnPreferenceClickListener(onClickTidalOAuthLogin);

        // The first build happens before any reply arrives, with _enabled still false, so at most
        // the enable checkbox appears.
        refreshPreferenceScreen();

        // Receivers are registered before the commands are sent, so that no reply is dispatched
        // before the fragment is listening.
        NotificationCentre notificationCentre = NotificationCentre.instance();
        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_GETINPUTENABLED);
        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_GETINPUTTRIM);
        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_GETINPUTNAME);
        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_GETBTNAME);
        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_BTSTATUS);
        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_GETBTAUTORECONNECT);
        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_GETSPOTIFYRATE);
        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_GETTIDALRATE);

        // When no Uniti connection is available, no command is sent and _waitingFor stays empty,
        // so onResume ends loading at once.
        UnitiConnectionManager ucm = ucmIfUniti();
        // Each get command is paired with the notification type it expects. Trim is not tracked
        // here, because it is requested later from the enabled reply.
        _waitingFor.clear();
        if (ucm != null) {
            ucm.getInputEnabledCommand(_lastInputPressed);
            _waitingFor.add(UnitiLibNotification.TUNNEL_GETINPUTENABLED);
            ucm.getInputNameCommand(_lastInputPressed);
            _waitingFor.add(UnitiLibNotification.TUNNEL_GETINPUTNAME);
            if ("BLUETOOTH".equals(_lastInputPressed)) {
                ucm.bluetoothGetStatus();
                _waitingFor.add(UnitiLibNotification.TUNNEL_BTSTATUS);
                ucm.bluetoothGetName();
                _waitingFor.add(UnitiLibNotification.TUNNEL_GETBTNAME);
                ucm.bluetoothGetAutoReconnect();
                _waitingFor.add(UnitiLibNotification.TUNNEL_GETBTAUTORECONNECT);
            }
            if ("SPOTIFY".equals(_lastInputPressed)) {
                ucm.getSpotifyBitrate();
                _waitingFor.add(UnitiLibNotification.TUNNEL_GETSPOTIFYRATE);
            }
            if ("TIDAL".equals(_lastInputPressed)) {
                ucm.getTidalRate();
                _waitingFor.add(UnitiLibNotification.TUNNEL_GETTIDALRATE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The ViewModel is scoped to this fragment. When the login observation reports success,
        // the device for this product id is told to log in to TIDAL. The observer is tied to the
        // view lifecycle, so it stops when the view is destroyed.
        TidalSettingsViewModel viewModel = new ViewModelProvider(this).get(TidalSettingsViewModel.class);
        viewModel.observeTidalLogin(getProductId()).observe(getViewLifecycleOwner(), success -> {
            if(success){
                DeviceManager.deviceManager().getDevice(getProductId()).tidalLogin();
            }
        });

        // Shows the loading overlay on the new view until onReceive or onResume ends it.
        startLoading(view, container);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming with nothing pending hides loading and rebuilds the screen. Otherwise the
        // loading overlay is brought back to the front.
        if (_waitingFor.isEmpty()) {
            endLoading(false);
            refreshPreferenceScreen();
        } else {
            bringLoadingForward();
        }
    }

    @Override
    public void onPause() {
        // Dismisses any please-wait dialog before the fragment pauses, so the dialog is not left
        // showing over a paused screen.
        _hidePleaseWait();

        super.onPause();
    }

    /**
     * Rebuilds the screen from scratch: it clears every entry, then re-adds the chosen preferences
     * in a fixed order. The Preference objects live in fields, so they survive removeAll and can
     * be added again.
     */
    private void refreshPreferenceScreen() {
        PreferenceScreen ps = getPreferenceScreen();

        boolean isBluetooth = "BLUETOOTH".equals(_lastInputPressed);
        boolean isUpnp = "UPNP".equals(_lastInputPressed);
        boolean isSpotify = "SPOTIFY".equals(_lastInputPressed);
        boolean isTidal = "TIDAL".equals(_lastInputPressed);
        boolean isAirPlay = "AIRPLAY".equals(_lastInputPressed);
        boolean isMultiroom = "MULTIROOM".equals(_lastInputPressed);

        ps.removeAll();

        UnitiConnectionManager ucm = ucmIfUniti();
        // Without a live connection (null or the null-object instance), asks the home screen to
        // close the connection and show rooms, and leaves the screen empty.
        if (ucm == null || ucm == UnitiConnectionManagerNull.instance()) {
            NotificationCentre.instance().postNotification(HomeActivity.Screen.CLOSE_CONNECTION_AND_SHOW_ROOMS, this, null);
            return;
        }

        // The enable checkbox is hidden for AirPlay. On Muso platforms it is also hidden, except
        // for the multiroom input.
        if (!isAirPlay) {
            if (!ucm.isMusoPlatform() || isMultiroom) {
                ps.addPreference(pref_input_enabled);
            }
        }
        // Everything beyond the enable checkbox appears only while the input is enabled.
        if (_enabled) {
            ps.addPreference(pref_input_name);
            if (!isAirPlay) {
                // The name click listener is attached once and then kept. It is never attached for
                // AirPlay, so the AirPlay name is shown but cannot be edited.
                if(pref_input_name.getOnPreferenceClickListener() == null) {
                    pref_input_name.setOnPreferenceClickListener(onClickName);
                }
            }
            if (isBluetooth) {
                ps.addPreference(pref_bt_name);
                ps.addPreference(pref_bt_secure);
                ps.addPreference(pref_bt_auto);
                ps.addPreference(pref_bt_drop);
                ps.addPreference(pref_bt_forget);
            }
            if (isUpnp) {
                ps.addPreference(pref_clear_upnp_cache);
            }
            if (isSpotify) {
                ps.addPreference(pref_spotify_bitrate);

                // UNKNOWN has no case, so an unrecognised rate leaves the list's current selection
                // unchanged.
                switch (_spotifyBitrate) {
                    case _96:
                        pref_spotify_bitrate.setValue("96");
                        break;
                    case _160:
                        pref_spotify_bitrate.setValue("160");
                        break;
                    case _320:
                        pref_spotify_bitrate.setValue("320");
                        break;
                }
            }
            if (isTidal) {
                ps.addPreference(pref_tidal_quality);
                // The stored quality is applied only if it matches an entry value. A reply that is
                // not in the list leaves the previous selection in place.
                for (CharSequence val : pref_tidal_quality.getEntryValues()) {
                    if (val.toString().equals(_tidalQuality)) {
                        pref_tidal_quality.setValue(_tidalQuality);
                        break;
                    }
                }
                // A logged-in account gets the logout entry. Otherwise the OAuth login is shown if
                // the device supports it, or the older login if it does not.
                if (TidalAPI.instance().isLoggedIn(ucm.isTidalOAuthSupported())) {
                    ps.addPreference(pref_tidal_logout);
                } else {
                    if (ucm.isTidalOAuthSupported()) {
                        ps.addPreference(pref_tidal_oauth_login);
                    } else {
                        ps.addPreference(pref_tidal_login);
                    }
                }
                Intent tidal = new Intent(Intent.ACTION_VIEW, tidalPrefix);
                if (NStreamApplication.canHandleIntent(tidal)) {
                    ps.addPreference(pref_tidal_open_app);
                } else {
                    ps.addPreference(pref_tidal_download_app);
                }
            }
            // Trim is offered only on non-Muso devices whose volume control is a slider.
            if (!ucm.isMusoPlatform()) {
                if (ucm.volumeControlType() == UnitiConnectionManagerDelegate.VolumeType.SLIDER) {
                    ps.addPreference(pref_input_trim);
                }
            }
        }
    }

    /**
     * Does nothing when the preference or the input id is null. Each call appends the suffix
     * again, which is why it runs once per preference in onCreate.
     */
    private void appendLastInputPressed(Preference pref) {
        if (pref != null && _lastInputPressed != null) {
            String key = pref.getKey();
            key += _lastInputPressed;
            pref.setKey(key);
        }
    }

    /**
     * Must be called before the fragment is created, because onCreate builds keys and commands
     * from this value.
     */
    public static void setLastInputPressed(String lastInputPressed) {
        _lastInputPressed = lastInputPressed;
    }

    @Override
    public void onDestroy() {
        // Clears the pending set and the loading overlay, then removes each receiver that onCreate
        // registered.
        endLoading(false);
        _waitingFor.clear();

        NotificationCentre notificationCentre = NotificationCentre.instance();
        notificationCentre.removeReceiver(this, UnitiLibNotification.TUNNEL_GETINPUTENABLED);
        notificationCentre.removeReceiver(this, UnitiLibNotification.TUNNEL_GETINPUTTRIM);
        notificationCentre.removeReceiver(this, UnitiLibNotification.TUNNEL_GETINPUTNAME);
        notificationCentre.removeReceiver(this, UnitiLibNotification.TUNNEL_GETBTNAME);
        notificationCentre.removeReceiver(this, UnitiLibNotification.TUNNEL_BTSTATUS);
        notificationCentre.removeReceiver(this, UnitiLibNotification.TUNNEL_GETBTAUTORECONNECT);
        notificationCentre.removeReceiver(this, UnitiLibNotification.TUNNEL_GETSPOTIFYRATE);
        notificationCentre.removeReceiver(this, UnitiLibNotification.TUNNEL_GETTIDALRATE);

        super.onDestroy();
    }

    /**
     * Handles tunnel replies carrying the current settings of the selected input.
     *
     * @param notification
     */
    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        // Only UnitiLibNotification types that carry a UnitiTunnelMessage are handled; anything
        // else returns without touching _waitingFor.
        Object type = notification.getType();
        Object userInfo = notification.getUserInfo();

        if (!(type instanceof UnitiLibNotification)) {
            return;
        }

        if (!(userInfo instanceof UnitiTunnelMessage)) {
            return;
        }

        UnitiTunnelMessage message = (UnitiTunnelMessage) userInfo;

        // The type is removed before it is parsed, so the reply counts as received even if it
        // leads to no screen change.
        _waitingFor.remove(type);

        switch ((UnitiLibNotification) type) {

            case TUNNEL_GETSPOTIFYRATE: {
                // The rate is read from field 1 of the reply. For example, "160" becomes _160, and
                // any other text becomes UNKNOWN.
                String rate = message.getStringAtIndex(1);
                if ("96".equals(rate)) {
                    _spotifyBitrate = _96;
                } else if ("160".equals(rate)) {
                    _spotifyBitrate = _160;
                } else if ("320".equals(rate)) {
                    _spotifyBitrate = _320;
                } else {
                    _spotifyBitrate = UNKNOWN;
                }
                refreshPreferenceScreen();
                break;
            }
            case TUNNEL_GETTIDALRATE: {
                _tidalQuality = message.getStringAtIndex(1);
                refreshPreferenceScreen();
                break;
            }
            case TUNNEL_GETINPUTENABLED: {
                // Field 2 of the reply must be exactly "ON" for the input to count as enabled; any
                // other value disables it.
                String enabled = message.getStringAtIndex(2);
                _enabled = enabled.equals("ON");

                pref_input_enabled.setChecked(_enabled);

                UnitiConnectionManager ucm = ucmIfUniti();
                if (ucm != null) {
                    // Trim is requested only after the enabled state is known. Its reply is not
                    // added to _waitingFor, so it never holds up loading.
                    ucm.getInputTrimCommand(_lastInputPressed);
                }

                // A disabled input shows no name, so its name reply is not waited for. For
                // example, with {ENABLED, NAME} pending, an "OFF" reply empties the set and
                // loading ends.
                if (!_enabled) {
                    _waitingFor.remove(UnitiLibNotification.TUNNEL_GETINPUTNAME);
                }

                refreshPreferenceScreen();
                break;
            }
            case TUNNEL_GETINPUTNAME: {
                String name = message.getStringAtIndex(2);

                pref_input_name.setSummary(name);

                break;
            }
            case TUNNEL_GETINPUTTRIM: {
                // Sets the slider value without rebuilding the screen, so the value is ready even
                // while the trim preference is not shown.
                int trim = message.getIntAtIndex(2);

                pref_input_trim.setValue(trim);
                break;
            }
            case TUNNEL_GETBTNAME: {
                String name = message.getStringAtIndex(1);

                pref_bt_name.setSummary(name);
                break;
            }
            case TUNNEL_BTSTATUS: {
                // Field 5 of the Bluetooth status equal to "CLOSED" ticks the secure box. A record
                // with fewer than six fields leaves the box as it was.
                List<String> components = message.getEntireRecord();
                if (components.size() > 5) {
                    if (components.get(5).equals("CLOSED")) {
                        pref_bt_secure.setChecked(true);
                    } else {
                        pref_bt_secure.setChecked(false);
                    }
                }
                break;
            }
            case TUNNEL_GETBTAUTORECONNECT: {
                // The auto-reconnect flag is read as a boolean from field 2 of the reply.
                boolean autoReconnect = message.getBoolValueAtIndex(2);
                pref_bt_auto.setChecked(autoReconnect);
                break;
            }
        }

        // Once the last expected reply has arrived, the loading overlay ends; otherwise it is kept
        // in front.
        if (_waitingFor.isEmpty()) {
            endLoading(true);
        } else {
            bringLoadingForward();
        }
    }

    /**
     * Rejects the change when there is no live connection. It always returns false, so the
     * framework never applies the value itself; on success the checkbox is set by hand after the
     * command is sent.
     */
    private Preference.OnPreferenceChangeListener onChangeEnabled = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            UnitiConnectionManager ucm = ucmIfUniti();
            if (ucm == null || ucm == UnitiConnectionManagerNull.instance()) {
                return false;
            }

            _enabled = (Boolean) newValue;

            ucm.enableInput(_lastInputPressed, _enabled);

            pref_input_enabled.setChecked(_enabled);

            // Rebuilds at once so that the other settings appear or disappear with the new enabled
            // state.
            refreshPreferenceScreen();
            // Toggling the multiroom input closes the connection and returns to the room list
            // after a 1000 ms delay.
            if ("MULTIROOM".equals(_lastInputPressed)) {
                NotificationCentre.instance().postNotificationDelayed(HomeActivity.Screen.CLOSE_CONNECTION_AND_SHOW_ROOMS, this, null, 1000L);
            }
            // Disabling the TIDAL input also logs out of TIDAL.
            if (!_enabled && "TIDAL".equals(_lastInputPressed)) {
                tidalLogout();
            }

            return false;
        }
    };

    private Preference.OnPreferenceClickListener onClickName = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // The current name is taken from the summary and used as the initial text, and the
            // device's default name for this input is used as the hint.
            CharSequence text = pref_input_name.getSummary();
            final String initValue = text == null ? "" : text.toString();
            String hintValue = "";

            UnitiConnectionManager manager = ucmIfUniti();
            if (manager != null) {
                hintValue = manager.defaultInputName(_lastInputPressed);
            }
            // The validator accepts any text, so the OK button is never blocked.
            AlertView.showValidatedDialog(getActivity(),
                    0,
                    R.string.ui_str_nstream_general_ok,
                    R.string.ui_str_nstream_general_cancel,
                    initValue,
                    hintValue,
                    editText -> true,
                    new AlertView.InputCompleteAction() {
                        @Override
                        public boolean onComplete(EditText text) {
                            String value = text.getText().toString();

                            UnitiConnectionManager ucm = ucmIfUniti();
                            // An unchanged name sends nothing. An empty name is replaced by the
                            // default, so clearing the field resets the input to its default name.
                            if (ucm != null && ucm != UnitiConnectionManagerNull.instance() && !value.equals(initValue)) {
                                if (value.isEmpty()) {
                                    value = ucm.defaultInputName(_lastInputPressed);
                                }
                                ucm.changeInputNameForInputID(_lastInputPressed, value);
                                pref_input_name.setSummary(value);
                            }
                            return true;
                        }
                    },
                    false);
            return false;
        }
    };

    private SeekBarPreference.SeekBarChangeListener onTrimChanged = new SeekBarPreference.SeekBarChangeListener() {
        @Override
        public void onSeekBarChanged(int newTrim) {
            UnitiConnectionManager ucm = ucmIfUniti();
            if (ucm != null) {
                ucm.setInputTrimCommand(_lastInputPressed, newTrim);
            }
        }
    };

    private Preference.OnPreferenceClickListener onClickBtName = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // The current Bluetooth name comes from the summary and is used as the initial text.
            CharSequence text = pref_bt_name.getSummary();
            final String initValue = text == null ? "" : text.toString();

            AlertView.showValidatedDialog(getActivity(),
                    0,
                    R.string.ui_str_nstream_general_ok,
                    R.string.ui_str_nstream_general_cancel,
                    initValue,
                    "",
                    editText -> {
                        // On the first validation, when the field has no filters yet, a
                        // 16-character limit is installed. The text is valid for 1 to 16
                        // characters, so an empty name cannot be confirmed.
                        InputFilter[] filters = editText.getFilters();
                        int length = editText.getText().length();
                        if (filters == null || filters.length == 0) {
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                        }
                        return length > 0 && length <= 16;
                    },
                    new AlertView.InputCompleteAction() {
                        @Override
                        public boolean onComplete(EditText text) {
                            String value = text.getText().toString();

                            UnitiConnectionManager ucm = ucmIfUniti();
                            // An unchanged name sends nothing. A new name is sent to the device
                            // and shown in the summary right away.
                            if (ucm != null && ucm != UnitiConnectionManagerNull.instance() && !value.equals(initValue)) {
                                ucm.bluetoothSetName(value);
                                pref_bt_name.setSummary(value);
                            }
                            return true;
                        }
                    },
                    false);
            return false;
        }
    };

    private Preference.OnPreferenceClickListener onClickBtDrop = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Drops the current Bluetooth link and keeps the pairing, unlike onClickForget, which
            // also forgets the device.
            UnitiConnectionManager ucm = ucmIfUniti();
            if (ucm != null) {
                ucm.bluetoothDropLink();
            }
            return false;
        }
    };

    private Preference.OnPreferenceClickListener onClickForget = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Drops the Bluetooth link and tells the device to forget it.
            UnitiConnectionManager ucm = ucmIfUniti();
            if (ucm != null) {
                ucm.bluetoothDropLinkAndForget();
            }
            return false;
        }
    };

    /**
     * The completion handler ignores the error, so the device logout, the TIDAL_LOGGED_OUT
     * notification and the rebuild run whether or not the API logout succeeded. The rebuild makes
     * a login entry replace the logout entry.
     */
    private void tidalLogout() {
        TidalAPI.instance().logout(new TidalAPI.CallCompletionHandler<Object>() {
            @Override
            public void onTidalAPICallComplete(Throwable error, Object result) {
                DeviceManager.deviceManager().getDevice(getProductId()).tidalLogout(null);
                NotificationCentre.instance().postNotification(AppNotification.TIDAL_LOGGED_OUT, this, null);

                refreshPreferenceScreen();
            }
        });
    }

    private Preference.OnPreferenceChangeListener onChangeSecurity = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // The checkbox means "secure", but the device call takes "open", so the value is
            // inverted. For example, ticking the box sends open = false.
            Boolean secure = (Boolean) newValue;

            UnitiConnectionManager ucm = ucmIfUniti();
            if (ucm != null) {
                ucm.bluetoothSetSecurityOpen(!secure);
            }
            // Returning true lets the checkbox keep the new state without waiting for a device
            // reply.
            return true;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeAutoConnect = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // The checkbox value is sent directly as the auto-reconnect flag, and returning true
            // keeps the box's new state.
            Boolean autoConnect = (Boolean) newValue;

            UnitiConnectionManager ucm = ucmIfUniti();
            if (ucm != null) {
                ucm.bluetoothSetAutoReconnect(autoConnect);
            }
            return true;
        }
    };

    private Preference.OnPreferenceClickListener onClickClearCache = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Asks for confirmation first. On OK, the UPnP list cache is deleted if the service
            // and its list manager both exist, and then a please-wait dialog is shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.ui_str_nstream_setup_clear_upnp_cache);
            builder.setMessage(R.string.ui_str_nstream_setup_clear_upnp_cache_warning);

            builder.setNegativeButton(R.string.ui_str_nstream_general_cancel, null);
            builder.setPositiveButton(R.string.ui_str_nstream_general_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CtrlPointService upnp = UpnpManager.getInstance().getUPnP();
                    if (upnp != null && upnp.getListManager() != null) {
                        upnp.getListManager().deleteCache();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    builder.setTitle(R.string.ui_str_nstream_setup_emptying_upnp_cache);
                    builder.setMessage(R.string.ui_str_nstream_setup_please_wait);

                    // Stored in the field so that onPause or the delayed runnable can dismiss it.
                    _pleaseWaitDialog = builder.create();
                    guardShowDialog(_pleaseWaitDialog);

                    // The please-wait dialog is hidden after a fixed 2000 ms; nothing here waits
                    // for the deletion to finish.
                    NStreamApplication.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            _hidePleaseWait();
                        }
                    }, 2000);
                }
            });
            guardShowDialog(builder);

            return false;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeSpotifyBitrate = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // With no connection, the new value is still accepted by the list but not sent.
            UnitiConnectionManager ucm = ucmIfUniti();
            if (ucm == null) {
                return true;
            }
            String rate = (String) newValue;
            // Maps "96", "160" and "320" to the matching enum values; any other string becomes
            // UNKNOWN and is sent as is.
            UnitiSpotifyInputHelper.UnitiSpotifyBitrate bitrate = UNKNOWN;
            if ("96".equals(rate)) {
                bitrate = _96;
            } else if ("160".equals(rate)) {
                bitrate = _160;
            } else if ("320".equals(rate)) {
                bitrate = _320;
            }
            ucm.setSpotifyBitrate(bitrate);
            return true;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeTidalQuality = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // The selected entry value is sent unchanged as the TIDAL rate, and the list keeps the
            // new value.
            UnitiConnectionManager ucm = ucmIfUniti();
            if (ucm != null) {
                String quality = (String) newValue;
                ucm.setTidalRate(quality);
            }
            return true;
        }
    };

    private Preference.OnPreferenceClickListener onClickTidalLogout = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Returns true after starting the logout; the screen is rebuilt in the logout's
            // completion handler.
            tidalLogout();
            return true;
        }
    };

    private Preference.OnPreferenceClickListener onClickTidalOpenApp = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Launches through the current activity. If there is no activity it does nothing, and
            // a missing handler is ignored.
            Activity context = NStreamApplication.getCurrentActivity();
            if (context != null) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, tidalPrefix));
                } catch (ActivityNotFoundException ignored) {
                }
            }
            return false;
        }
    };

    private Preference.OnPreferenceClickListener onClickTidalDownloadApp = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Opens the app-store listing for TIDAL through the current activity, and silently
            // ignores a missing store app.
            Activity context = NStreamApplication.getCurrentActivity();
            if (context != null) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.aspiro.tidal")));
                } catch (ActivityNotFoundException ignored) {
                }
            }
            return false;
        }
    };

    private Preference.OnPreferenceClickListener onClickTidalOAuthLogin = preference -> {
        // Starts the custom-tabs login for this product through the launcher, whose result
        // callback rebuilds the screen.
        activityResultLauncher.launch(TidalLoginCustomTabsActivity.Companion.getIntent(requireContext(), _productId));
        return false;
    };

    /**
     * Takes the dialog out of the field and clears the field under a lock. Because of this,
     * onPause and the delayed runnable dismiss it at most once between them. Errors from dismiss
     * are swallowed, for example when the window is already gone.
     */
    private void _hidePleaseWait() {
        AlertDialog dialog = null;
        synchronized (this) {
            dialog = _pleaseWaitDialog;
            _pleaseWaitDialog = null;
        }
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
}
