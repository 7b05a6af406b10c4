/*
 * Shows a device settings screen built from the pref_other_settings XML, and rebuilds that screen
 * whenever device state changes. onCreate registers this fragment for tunnel notifications and
 * asks the connection manager for language, standby period, cleaning mode and room name. The
 * replies arrive in onReceive, which caches them in _standbyPeriod, _cleaningMode and _roomName
 * and then calls _refreshView. _refreshView reloads the XML, looks up each preference again,
 * removes the ones the device or stored flags do not support, and attaches the listeners again.
 * The listeners send changes to the device, to AppPrefs or to NotificationCentre, and several of
 * them confirm first through dialogs shown with guardShowDialog.
 */
package com.ralbenor.nstream.ui.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.CommonLib;
import com.ralbenor.NotificationCentre;
import com.ralbenor.appanalytics.AnalyticEvents;
import com.ralbenor.inappmarketing.InAppMarketingViewModel;
import com.ralbenor.nstream.AppNotification;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.UpnpManager;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.ui.StandardImageCache;
import com.ralbenor.nstream.ui.nowplaying.VolumeHelperUniti;
import com.ralbenor.nstream.viewmodel.DebugSettingsViewModel;
import com.ralbenor.nstream.viewmodel.settings.AppAppearanceViewModel;
import com.ralbenor.sharedui.themes.ThemedActivity;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiConnectionManagerDelegate;
import com.ralbenor.uniti.UnitiConnectionManagerNull;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.uniti.UnitiTunnelMessage;
import com.ralbenor.upnp.service.CtrlPointService;
import com.ralbenor.util.SentryProvisioning;
import com.ralbenor.util.StringUtils;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Implements NotificationReceiver so that NotificationCentre delivers the UI-update, tunnel-reply
 * and preamp notifications registered in onCreate to onReceive.
 */
public class FragOtherSettings extends    FragSettingsBase
                               implements NotificationCentre.NotificationReceiver
{
    private static final String TAG = "FragOtherSettings";

    /**
     * These preference fields are assigned again on every _refreshView, because the screen is
     * rebuilt from the XML each time. Code that keeps one of them across a refresh holds an object
     * that is no longer on the screen.
     */
    private Preference pref_other__reset_product;
    private Preference pref_other__reset_app;
    private Preference pref_other__reset_marketing;
    private Preference pref_clear_image_cache;
    private Preference pref_other__room_name;
    private CheckBoxPreference _cbVolumeControl;
    private CheckBoxPreference pref_other__always_show_volume_controls;
    private SeekBarPreference _sbMaxVolume;
    private CheckBoxPreference pref_other__show_firmware_update_available;
    private CheckBoxPreference pref_other__firmware_supports_oauth;

    private CheckBoxPreference pref_stay_connected;

    private CheckBoxPreference pref_other__allow_app_analytics;
    private CheckBoxPreference pref_other__use_hifi_language;

    private ListPreference pref_other__volume_control;
    private CheckBoxPreference pref_other__use_hardware_volume_buttons;

    private ListPreference pref_other__auto_standby;
    private CheckBoxPreference pref_other__cleaning_mode;

    private CheckBoxPreference pref_other__ignore_system_font_size;
    private ListPreference pref_other__app_style;
    private Preference pref_other__app_appearance;
    
    private CheckBoxPreference pref_upnp_tap_track_options;

    /**
     * Created in onCreate from the product id. It reads the device's maximum volume for the seek
     * bar and writes it back when the seek bar changes.
     */
    private VolumeHelperUniti _volume;
    
    private AppAppearanceViewModel appAppearanceViewModel;

    /**
     * Device values cached from tunnel replies. Null means no reply has arrived yet, and
     * _refreshView then disables the matching preference instead of showing a made-up value.
     */
    private Integer _standbyPeriod = null;
    private Boolean _cleaningMode = null;
    private String _roomName = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. The
     * reset-app flow uses it to run its closing step 3000 ms later.
     */
    private Handler _delayHandler = new Handler();
    /**
     * Koin resolves this lazily, so the provisioning object is only looked up the first time the
     * analytics listener calls getValue.
     */
    private Lazy<SentryProvisioning> sentryProvisioning = KoinJavaComponent.inject(SentryProvisioning.class);
    private DebugSettingsViewModel debugViewModel;
    /**
     * Set to true after the front-panel dialog is shown and not cleared anywhere in this class.
     * After that, later preamp notifications return early, so at most one such dialog appears per
     * fragment.
     */
    private Boolean isShowingErrorDialog = false;

    //region lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ProductId pid = getProductId();

        // Without a product id the fragment registers no receivers, sends no requests, and leaves
        // both view models and _volume unset.
        if (pid == null) return;

        debugViewModel = new ViewModelProvider(this).get(DebugSettingsViewModel.class);
        appAppearanceViewModel = new ViewModelProvider(this).get(AppAppearanceViewModel.class);
        // Receivers are registered before the requests below are sent, so a reply that arrives
        // quickly still reaches onReceive.
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.DID_REQUIRE_UI_UPDATE);
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.TUNNEL_GETAUTOSTANDBYPERIOD);
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.TUNNEL_GETCLEANINGMODE);
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.TUNNEL_GETROOMNAME);
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.TUNNEL_PREAMP);
        
        _volume = new VolumeHelperUniti(pid);

        // When ucmIfUniti gives null, no device requests are sent and the cached values stay null,
        // so the related preferences stay disabled.
        UnitiConnectionManager ucm = ucmIfUniti();
        if (ucm == null) return;

        ucm.getLanguage();
        // Standby period and cleaning mode are requested only on this platform, and room name only
        // when the device reports support for it. Each answer comes back as the matching
        // TUNNEL_GET notification.
        if (ucm.isMusoPlatform())
        {
            ucm.getStandbyPeriod();
            ucm.getCleaningMode();
        }
        if (ucm.getRoomNameSupported())
            ucm.getRoomName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // On the first build the screen is still empty, so there is nothing to remove before
        // loading the XML.
        _refreshView(false);
    }

    @Override
    public void onDestroy()
    {
        // Removes exactly the five types registered in onCreate. The two lists must stay in step,
        // or the NotificationCentre singleton keeps delivering to a destroyed fragment.
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.DID_REQUIRE_UI_UPDATE);
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.TUNNEL_GETAUTOSTANDBYPERIOD);
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.TUNNEL_GETCLEANINGMODE);
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.TUNNEL_GETROOMNAME);
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.TUNNEL_PREAMP);
        
        super.onDestroy();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification)
    {
        // Only tunnel replies carry a UnitiTunnelMessage. The reply handlers below read the value
        // they need from index 1 of it.
        UnitiTunnelMessage unitiMsg = null;
        if (notification.getUserInfo() instanceof UnitiTunnelMessage)
            unitiMsg = (UnitiTunnelMessage)notification.getUserInfo();

        // The checks are separate ifs, not else-ifs, and each notification type is tested
        // independently. Every reply handler stores its value before refreshing, so the rebuilt
        // screen shows it.
        if (notification.getType() == UnitiLibNotification.DID_REQUIRE_UI_UPDATE)
        {
            _refreshView();
        }
        if (notification.getType() == UnitiLibNotification.TUNNEL_GETAUTOSTANDBYPERIOD)
        {
            // For example, a standby reply whose index 1 is 30 stores 30, and the refresh selects
            // list entry 4 through getIndexForStandby.
            _standbyPeriod = unitiMsg.getIntAtIndex(1);
            _refreshView();
        }
        if (notification.getType() == UnitiLibNotification.TUNNEL_GETCLEANINGMODE)
        {
            _cleaningMode = unitiMsg.getBoolValueAtIndex(1);
            _refreshView();
        }
        if (notification.getType() == UnitiLibNotification.TUNNEL_GETROOMNAME)
        {
            _roomName = unitiMsg.getStringAtIndex(1);
            _refreshView();
        }
        if (notification.getType() == UnitiLibNotification.TUNNEL_PREAMP) {
            // Preamp notifications are acted on only while the device is in front-panel setup. In
            // that case the user is told to leave setup mode, and closing the dialog ends this
            // settings activity.
            if (DeviceManager.getConnectionManager().getInFrontPanelSetup()) {
                
                synchronized (isShowingErrorDialog) {
                    // Once the dialog has been shown, later preamp notifications are dropped here.
                    if (isShowingErrorDialog) return;

                    String message = getString(R.string.ui_str_nstream_connection_message_front_panel_setup_mode_active) +
                            " " +
                            getString(R.string.ui_str_nstream_connection_message_exit_setup_mode_to_continue);

                    // OK and cancel both dismiss the dialog, and its dismissal alone finishes and
                    // posts, once, so every way out of the dialog leaves this screen.
                    new AlertDialog.Builder(requireActivity())
                            .setOnDismissListener(d -> {
                                d.dismiss();
                                finishAndPost(UnitiLibNotification.TUNNEL_PREAMP, notification.getUserInfo());
                            })
                            .setOnCancelListener(d -> {
                                d.dismiss();
                            })
                            .setMessage(message)
                            .setPositiveButton(R.string.ui_str_nstream_general_ok, (d, i) -> {
                                d.dismiss();
                            })
                            .create().show();

                    isShowingErrorDialog = true;
                }

            }
        }
    }

    /**
     * Casts the host to ActivityUnitiSettings, so this fragment must be hosted by that activity or
     * the cast throws ClassCastException.
     */
    private void finishAndPost (Object ntfType, Object userInfo) {
        ((ActivityUnitiSettings)requireActivity()).finishAndPost(ntfType, userInfo);
    }
    //endregion

    private Preference.OnPreferenceClickListener onClickClearImageCache = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference)
        {
            // Only OK clears the image cache. Cancel has a null listener and simply closes the
            // dialog.
            DialogInterface.OnClickListener okClicked = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StandardImageCache.clearImageCache();
                }
            };

            AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
            dlg.setTitle(R.string.ui_str_nstream_general_warning);
            dlg.setMessage(R.string.ui_str_nstream_setup_delete_all_cover_art_warning);
            dlg.setPositiveButton(R.string.ui_str_nstream_general_ok, okClicked);
            dlg.setNegativeButton(R.string.ui_str_nstream_general_cancel, null);
            guardShowDialog(dlg);
            // Returning false leaves the click to the preference's default handling. The dialog
            // does the real work.
            return false;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeTapTrack = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Copies the checkbox state into AppPrefs under the same key. Returning true lets the
            // checkbox keep its new state as well.
            AppPrefs.setPreference("pref_input_setup__upnp_tap_track_options", ((Boolean) newValue).booleanValue());
            return true;
        }
    };

    private Preference.OnPreferenceClickListener onClickResetApp = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference)
        {
            // The reset happens in two steps. The user first confirms, then a please-wait dialog
            // appears while the work runs synchronously on OK. The delayed runnable later
            // dismisses that dialog and returns to the room list.
            AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
            dlg.setTitle(R.string.ui_str_nstream_setup_label_reset_app);
            dlg.setMessage(R.string.ui_str_nstream_setup_label_reset_app_warning);
            dlg.setNegativeButton(R.string.ui_str_nstream_general_cancel, null);
            dlg.setPositiveButton(R.string.ui_str_nstream_general_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
                    dlg.setTitle(R.string.ui_str_nstream_setup_label_resetting_app);
                    dlg.setMessage(R.string.ui_str_nstream_setup_please_wait);
                    final Dialog aDlg = dlg.create();
                    guardShowDialog(aDlg);
                    // The 3000 ms delay keeps the please-wait dialog on screen before
                    // CLOSE_CONNECTION_AND_SHOW_ROOMS is posted, even though the clearing below
                    // finishes first.
                    _delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                aDlg.dismiss();
                            } catch (Exception e) {
                                // ignore failures to dismiss
                            }
                            // close the connection and return to the room list
                            NotificationCentre.instance().postNotification(HomeActivity.Screen.CLOSE_CONNECTION_AND_SHOW_ROOMS, this, null);
                        }
                    }, 3000);

                    // clear preferences
                    AppPrefs.removeAllPreferences();

                    // clear cached lists and images
                    CtrlPointService upnp = UpnpManager.getInstance().getUPnP();
                    // The UPnP service or its list manager may be null. In that case only the list
                    // cache deletion is skipped, and the image cache is still cleared.
                    if (upnp != null && upnp.getListManager() != null)
                        upnp.getListManager().deleteCache();
                    StandardImageCache.clearImageCache();
                    // This is written after removeAllPreferences, so the wipe does not erase it,
                    // and pref_has_connected reads false after the reset.
                    AppPrefs.setPreference("pref_has_connected", false);
                }
            });
            guardShowDialog(dlg);
            return false;
        }
    };


    private Preference.OnPreferenceClickListener onClickResetMarketing = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {

            // When the fragment is detached there is no activity, so no dialog is shown and the
            // click is simply passed on.
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                AlertDialog.Builder dlg = new AlertDialog.Builder(activity);

                dlg.setTitle(getString(R.string.ui_settings_Reset_InApp_Marketing));
                dlg.setMessage("Are you sure you want to clear the list of in-app marketing messages that have been shown?\n\n" +
                        "You may need to close & re-start app for changes to take effect.");
                dlg.setNegativeButton("Cancel", null);
                dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Giving the activity to ViewModelProvider scopes the marketing view model
                        // to the activity, so clearMarketing acts on the instance the activity
                        // shares.
                        ViewModelProvider.Factory factory = new InAppMarketingViewModel.Factory("screen_settings");
                        new ViewModelProvider(getActivity(), factory)
                                .get(InAppMarketingViewModel.class)
                                .clearMarketing();
                    }
                });
                guardShowDialog(dlg);
            }

            return false;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeShowFirmwareUpdateAvailable = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            // Passes the new checkbox value and the current product id to the debug view model.
            // Returning true saves the checkbox state.
            debugViewModel.showFirmwareUpdateAvailable(getProductId(), (Boolean) newValue);
            return true;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeFirmwareSupportsOAuth = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            ucmIfUniti().setTidalOAuthSupported((Boolean) newValue);
            return true;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeStayConnected = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Accepts every change and does nothing else, so the checkbox only saves its own
            // value.
            return true;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeAllowAppAnalytics = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Opting in takes effect at once and returns true. Opting out returns false, so the
            // box stays checked until the user presses OK. OK then turns off analytics and
            // logging, unchecks the box and writes the pref. Cancel leaves everything on.
            if ((Boolean) newValue) {
                AnalyticEvents.setOptIn(true);
                sentryProvisioning.getValue().enableSentryLogging(true);
            }
            else {
                AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
                dlg.setTitle(R.string.ui_str_nstream_alert_share_usage_data_heading);
                dlg.setMessage(R.string.ui_str_nstream_setup_help_other_share_usage_data);
                dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AnalyticEvents.setOptIn(false);
                        sentryProvisioning.getValue().enableSentryLogging(false);
                        pref_other__allow_app_analytics.setChecked(false);
                        AppPrefs.setPreference("pref_other__allow_app_analytics", false);
                    }
                });
                dlg.setNegativeButton(android.R.string.cancel, null);
                guardShowDialog(dlg);
            }
            return (Boolean) newValue;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeMaxVolume = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            // The seek bar value goes straight to the device helper, and returning true lets the
            // seek bar keep it.
            _volume.setMaxVolume((Integer)newValue);
            return true;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeVolumeControl = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Posts with no payload, so receivers have to read the volume-control state
            // themselves.
            NotificationCentre.instance().postNotification(AppNotification.VOLUME_CONTROLS_CHANGED, this, null);
            return true;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeShowVolumeControls = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Unlike the volume-control notification, this one carries the new Boolean as its
            // payload.
            NotificationCentre.instance().postNotification(AppNotification.ALWAYS_SHOW_VOL_CONTROLS, this, newValue);
            return true;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeAutoStandby = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Maps the chosen list index to a standby period. For example, "4" gives 30. Text that
            // does not parse yields -1, matches no case, and keeps the default of 20.
            if (newValue instanceof String) {
                int option = StringUtils.parseInt((String) newValue, -1);
                int period = 20;
                switch(option) {
                    case 0: period = 0; break;
                    case 1: period = 5; break;
                    case 2: period = 10; break;
                    case 3: period = 20; break;
                    case 4: period = 30; break;
                    case 5: period = 60; break;
                    case 6: period = 120; break;
                    case 7: period = 240; break;
                    case 8: period = 360; break;
                    case 9: period = 480; break;
                    case 10: period = 600; break;
                    case 11: period = 720; break;
                    case 12: period = 1440; break;
                }

                // With no connection manager nothing is sent and nothing changes on screen.
                // Otherwise the cache, the device and the selected entry are all updated together.
                UnitiConnectionManager cm = ucmIfUniti();
                if (cm != null) {
                    _standbyPeriod = period;
                    cm.setStandbyPeriod(_standbyPeriod);
                    // getIndexForStandby must remain the exact inverse of the switch above. If an
                    // option is added to one, it must be added to the other, or the wrong entry is
                    // selected.
                    pref_other__auto_standby.setValueIndex(getIndexForStandby(_standbyPeriod));
                    _refreshView();
                }
            }
            // Always returns false, so the ListPreference never saves the raw value itself. The
            // only path that selects an entry is setValueIndex above.
            return false;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeCleaningMode = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            UnitiConnectionManager cm = ucmIfUniti();
            // The value is cached even without a connection manager, so the next refresh shows the
            // user's choice.
            _cleaningMode = (Boolean)newValue;
            if (cm != null) {
                cm.setCleaningMode(_cleaningMode);
            }
            return true;
        }
    };

    private Preference.OnPreferenceClickListener onClickRoomName = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // The field is limited to 40 characters. It is cleared and then the current summary is
            // appended, which leaves the cursor after the last known room name.
            final EditText input = new EditText(getActivity());
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
            final CharSequence room = pref_other__room_name.getSummary();
            String rm = (room == null) ? null : room.toString();
            input.setText("");
            if (rm != null) {
                input.append(rm);
            }
            // The original name is captured so that an unchanged entry can be recognised and
            // ignored.
            final String origValue = rm;

            // A second dialog confirms the rename. On OK the name is applied and the app returns
            // to the room list, since a renamed device is shown again from there.
            DialogInterface.OnClickListener okSetClicked = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
                    dlg.setTitle(R.string.ui_str_nstream_wifi_setup_label_room_name);
                    dlg.setMessage(R.string.ui_str_nstream_setup_message_room_name);
                    dlg.setPositiveButton(R.string.ui_str_nstream_general_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UnitiConnectionManager cm = ucmIfUniti();
                            String name = input.getText().toString();
                            // The rename is skipped when the manager is missing or is the
                            // null-object instance, when the name is empty, or when it is
                            // unchanged. For example, keeping the original "Kitchen" does nothing.
                            if (cm != null && cm != UnitiConnectionManagerNull.instance() && name.length() > 0 && !name.equals(origValue)) {
                                _roomName = name;
                                cm.setRoomName(_roomName);
                                pref_other__room_name.setSummary(_roomName);
                                NotificationCentre.instance().postNotification(HomeActivity.Screen.CLOSE_CONNECTION_AND_SHOW_ROOMS, this, null);
                            }
                        }
                    });
                    dlg.setNegativeButton(R.string.ui_str_nstream_general_cancel, null);
                    guardShowDialog(dlg);
                }
            };

            AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
            dlg.setTitle(R.string.ui_str_nstream_wifi_setup_heading_choose_a_name);
            dlg.setView(input);
            dlg.setPositiveButton(android.R.string.ok, okSetClicked);
            dlg.setNegativeButton(android.R.string.cancel, null);
            final AlertDialog alert = dlg.create();
            // The dialog is created before it is shown so that its window exists, and the soft
            // keyboard can be forced open for the text field.
            alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            guardShowDialog(alert);

            return false;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeUseHardwareVolume = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            AppPrefs.setPreference("pref_other__use_hardware_volume_buttons", ((Boolean) newValue).booleanValue());
            return true;
        }
    };

    private Preference.OnPreferenceChangeListener onChangeUseVolumeButtons = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Value "1" selects volume buttons instead of the slider. Any other value, or text
            // that does not parse (default 0), selects the slider. The refresh is needed because
            // the phone-layout always-show option depends on this pref.
            AppPrefs.setPreference(AppPrefs.USE_VOLUME_BUTTONS_NOT_SLIDER, StringUtils.parseInt((String)newValue, 0) == 1);
            _refreshView();
            return true;
        }
    };

    private final Preference.OnPreferenceChangeListener onChangeTheme = (preference, newValue) -> {
        // The one literal value resets to the default theme. Every other value applies
        // R.style.Focal.
        if (newValue.equals("Naim"))
            ThemedActivity.Companion.resetTheme(CommonLib.getContext());
        else
            ThemedActivity.Companion.setTheme(CommonLib.getContext(), R.style.Focal);
        return true;
    };

    private final Preference.OnPreferenceClickListener onClickAppAppearance = preference -> {
        // Opens the appearance dialog as a child fragment with an empty tag. Returning false
        // leaves the click to default handling.
        new FragSettingsAppAppearanceDialog().show(getChildFragmentManager(), "");
        return false;
    };

    /**
     * Used by notification and listener paths. These always pass true, so the screen is cleared
     * and rebuilt from the XML.
     */
    private void _refreshView() {
        _refreshView(true);
    }

    private void _refreshView(boolean clear)
    {
        // Removing everything first drops the previous preference objects. Every lookup and
        // listener below must then be done again on the new objects.
        if (clear) getPreferenceScreen().removeAll();
        
        loadResources(R.xml.pref_other_settings);
        pref_other__room_name   = findPreference("pref_other__room_name");
        _sbMaxVolume            = (SeekBarPreference) findPreference("pref_settings_audio__max_volume");
        _cbVolumeControl        = (CheckBoxPreference) findPreference("pref_settings_audio__volume_control");
        pref_other__always_show_volume_controls = (CheckBoxPreference) findPreference(AppPrefs.ALWAYS_SHOW_VOL_CONTROLS);
        pref_other__use_hifi_language  = (CheckBoxPreference) findPreference("pref_other__use_hifi_language");
        pref_clear_image_cache  = findPreference("pref_other__clear_image_cache");
        pref_other__reset_product = findPreference("pref_other__reset_product");
        pref_other__reset_app   = findPreference("pref_other__reset_app");
        pref_other__reset_marketing = findPreference("pref_other__reset_marketing");
        pref_other__show_firmware_update_available   = (CheckBoxPreference) findPreference("pref_other__show_firmware_update_available");
        pref_other__firmware_supports_oauth   = (CheckBoxPreference) findPreference("pref_other__firmware_supports_oauth");
        pref_other__auto_standby = (ListPreference) findPreference("pref_other__auto_standby");
        pref_other__cleaning_mode = (CheckBoxPreference) findPreference("pref_other__cleaning_mode");
        pref_upnp_tap_track_options = (CheckBoxPreference) findPreference("pref_input_setup__upnp_tap_track_options");
        pref_stay_connected = (CheckBoxPreference) findPreference("pref_other__stay_connected");
        pref_other__allow_app_analytics = (CheckBoxPreference) findPreference("pref_other__allow_app_analytics");
        pref_other__use_hardware_volume_buttons = (CheckBoxPreference) findPreference("pref_other__use_hardware_volume_buttons");
        pref_other__volume_control  = (ListPreference) findPreference("pref_other__volume_control");
        pref_other__ignore_system_font_size = (CheckBoxPreference) findPreference("pref_other__ignore_system_font_size");
        pref_other__app_style = (ListPreference) findPreference("pref_other__app_style");
        pref_other__app_appearance = findPreference("pref_other__app_appearance");

        // All removals and listeners below depend on a connection manager and on the room-name
        // preference being present. Without them the loaded XML is shown unchanged.
        UnitiConnectionManager ucm = ucmIfUniti();
        if (ucm != null && pref_other__room_name != null)
        {
            boolean val = ucm.getRoomNameSupported();
            if (val)
            {
                pref_other__room_name.setSummary(_roomName);
                pref_other__room_name.setOnPreferenceClickListener(onClickRoomName);
                // The room-name entry stays disabled until a room-name reply fills _roomName.
                pref_other__room_name.setEnabled(_roomName != null);
            }
            else
                getPreferenceScreen().removePreference(pref_other__room_name);

            // The max-volume slider is kept only when the device is on that platform and also
            // supports volume scaling.
            if (ucm.isMusoPlatform() && ucm.getVolumeScalingSupported()) {
                int max = _volume.getMaxVolume();
                _sbMaxVolume.setValue(max);
                _sbMaxVolume.setOnPreferenceChangeListener(onChangeMaxVolume);
            }
            else
                getPreferenceScreen().removePreference(_sbMaxVolume);
            
            UnitiConnectionManagerDelegate.VolumeType vt = ucm.volumeControlType();
            if (vt == UnitiConnectionManagerDelegate.VolumeType.BUTTONS) {
                _cbVolumeControl.setOnPreferenceChangeListener(onChangeVolumeControl);
            } else
                getPreferenceScreen().removePreference(_cbVolumeControl);

            // List index 1 means buttons and index 0 means the slider, matching the parse in
            // onChangeUseVolumeButtons.
            pref_other__volume_control.setValueIndex(AppPrefs.getPreference(AppPrefs.USE_VOLUME_BUTTONS_NOT_SLIDER, false) ? 1 : 0);
            pref_other__volume_control.setOnPreferenceChangeListener(onChangeUseVolumeButtons);

            pref_other__use_hardware_volume_buttons.setChecked(AppPrefs.getPreference("pref_other__use_hardware_volume_buttons", true));
            pref_other__use_hardware_volume_buttons.setOnPreferenceChangeListener(onChangeUseHardwareVolume);

            // On phone layout the always-show option is kept only for a slider device with the
            // slider pref selected. On other layouts it is kept for any volume type except NONE.
            // For example, a phone with SLIDER and the buttons pref set has it removed.
            if (
                    NStreamApplication.isPhoneLayout() ?
                            (vt == UnitiConnectionManagerDelegate.VolumeType.SLIDER && !AppPrefs.getPreference(AppPrefs.USE_VOLUME_BUTTONS_NOT_SLIDER, false)) :
                            vt != UnitiConnectionManagerDelegate.VolumeType.NONE)
            {
                pref_other__always_show_volume_controls.setOnPreferenceChangeListener(onChangeShowVolumeControls);
            }
            else {
                getPreferenceScreen().removePreference(pref_other__always_show_volume_controls);
            }

            val = ucm.getStandbySupported();
            if (val)
            {
                pref_other__auto_standby.setOnPreferenceChangeListener(onChangeAutoStandby);
                // An entry is selected only after a standby reply has arrived. Before that the
                // list stays disabled.
                if (_standbyPeriod != null) {
                    pref_other__auto_standby.setValueIndex(getIndexForStandby(_standbyPeriod));
                }
                pref_other__auto_standby.setEnabled(_standbyPeriod != null);
            }
            else
                getPreferenceScreen().removePreference(pref_other__auto_standby);

            if (ucm.isMusoPlatform()) {
                getPreferenceScreen().removePreference(pref_other__use_hifi_language);

                // Until a cleaning-mode reply arrives, the checkbox is disabled and shown
                // unchecked.
                pref_other__cleaning_mode.setEnabled(_cleaningMode != null);
                pref_other__cleaning_mode.setChecked((_cleaningMode != null) ? _cleaningMode : false);
            }
            else {
                getPreferenceScreen().removePreference(pref_other__use_hifi_language);
                getPreferenceScreen().removePreference(pref_other__cleaning_mode);
            }

            pref_clear_image_cache.setOnPreferenceClickListener(onClickClearImageCache);
            // The reset-product entry is removed on every rebuild.
            getPreferenceScreen().removePreference(pref_other__reset_product);
            pref_other__reset_app.setOnPreferenceClickListener(onClickResetApp);
            // Reset marketing appears only when a non-empty MARKETING_TEST_URL is stored in
            // AppPrefs.
            if (AppPrefs.getPreference("MARKETING_TEST_URL", "").length() == 0)
                getPreferenceScreen().removePreference(pref_other__reset_marketing);
            else
                pref_other__reset_marketing.setOnPreferenceClickListener(onClickResetMarketing);
            // These two debug checkboxes appear only when their own key already exists in
            // AppPrefs.
            if (AppPrefs.contains("pref_other__show_firmware_update_available"))
                pref_other__show_firmware_update_available.setOnPreferenceChangeListener(onChangeShowFirmwareUpdateAvailable);
            else
                getPreferenceScreen().removePreference(pref_other__show_firmware_update_available);
            if (AppPrefs.contains("pref_other__firmware_supports_oauth"))
                pref_other__firmware_supports_oauth.setOnPreferenceChangeListener(onChangeFirmwareSupportsOAuth);
            else
                getPreferenceScreen().removePreference(pref_other__firmware_supports_oauth);
            pref_upnp_tap_track_options.setOnPreferenceChangeListener(onChangeTapTrack);
            pref_other__cleaning_mode.setOnPreferenceChangeListener(onChangeCleaningMode);


            pref_stay_connected.setOnPreferenceChangeListener(onChangeStayConnected);
            
            pref_other__allow_app_analytics.setOnPreferenceChangeListener(onChangeAllowAppAnalytics);
            // The checked state is read from AppPrefs (default false) and overrides the
            // preference's stored value. The opt-out dialog writes this same key.
            pref_other__allow_app_analytics.setChecked(AppPrefs.getPreference("pref_other__allow_app_analytics", false));

            // The font-size option needs the marker key to be present. The style option needs both
            // that key and ENABLE_STYLE_SWITCHING set to true.
            if (!AppPrefs.contains("NAIMCERT_SETTINGS_FOUND")) {
                getPreferenceScreen().removePreference(pref_other__ignore_system_font_size);
            }

            if (!AppPrefs.getPreference("ENABLE_STYLE_SWITCHING", false) || !AppPrefs.contains("NAIMCERT_SETTINGS_FOUND")) {
                getPreferenceScreen().removePreference(pref_other__app_style);
            } else {
                pref_other__app_style.setOnPreferenceChangeListener(onChangeTheme);
            }

            pref_other__app_appearance.setOnPreferenceClickListener(onClickAppAppearance);
            observeAppAppearance();
        }
    }

    private void observeAppAppearance() {
        // Maps the appearance value to a summary: Light and Dark get their own strings, and any
        // other value shows Automatic. The preference is looked up by key inside the callback, so
        // the update reaches the instance currently on screen after a rebuild.
        appAppearanceViewModel.getAppAppearance().observe(getViewLifecycleOwner(), it -> {
            int summary;
            switch (appAppearanceViewModel.getAppAppearance().getValue()) {
                case Light:
                    summary = R.string.ui_str_nstream_settings_app_appearance_light;
                    break;
                case Dark:
                    summary = R.string.ui_str_nstream_settings_app_appearance_dark;
                    break;
                default:
                    summary = R.string.ui_str_nstream_settings_app_appearance_automatic;
                    break;
            }
            findPreference("pref_other__app_appearance").setSummary(summary);
        });
    }

    /**
     * Inverse of the mapping in onChangeAutoStandby. For example, 120 gives 6 and 1440 gives 12.
     */
    private int getIndexForStandby(int period) {
        // map the standby period to its index in the options list
        int index = 0;
        switch (period) {
            case 0: index = 0; break;
            case 5: index = 1; break;
            case 10: index = 2; break;
            case 20: index = 3; break;
            case 30: index = 4; break;
            case 60: index = 5; break;
            case 120: index = 6; break;
            case 240: index = 7; break;
            case 360: index = 8; break;
            case 480: index = 9; break;
            case 600: index = 10; break;
            case 720: index = 11; break;
            case 1440: index = 12; break;
            default: index = 0; break;  // unknown period maps to the first entry
        }
        return index;
    }
}
