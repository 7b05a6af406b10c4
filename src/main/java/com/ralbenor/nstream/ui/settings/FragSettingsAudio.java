/*
 * Builds the audio settings screen for the current product: a balance slider, a maximum-volume
 * slider and a room-position list. Each one is removed when the device does not support it. Values
 * that must first come from the device are tracked in _waitingFor. onReceive fills the matching
 * control, removes that entry and ends the loading overlay once the set is empty. onResume makes
 * the same check for the case where nothing was awaited. Slider moves go straight to the
 * connection manager or the volume controller.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.AppNotification;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.ui.nowplaying.VolumeHelper;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiConnectionManagerDelegate;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.uniti.UnitiTunnelMessage;

import java.util.HashSet;
import java.util.Set;

public class FragSettingsAudio extends FragSettingsBase implements NotificationCentre.NotificationReceiver {
    private ListPreference _lpRoomPosition;
    private SeekBarPreference _sbBalance;
    private SeekBarPreference _sbMaxVolume;
    private VolumeHelper _volume;
    /**
     * Keys are notification types. Each one added here is removed by onReceive when that
     * notification arrives.
     */
    private Set<Object> _waitingFor = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadResources(R.xml.pref_settings_audio);

        // Without a product id, only the XML is loaded. No receivers are registered and the
        // preference fields stay null.
        if (getProductId() == null) {
            return;
        }

        NotificationCentre.instance().registerReceiver(this,UnitiLibNotification.TUNNEL_GETBAL);
        // No entry for room position is ever added to _waitingFor, but a room-position reply still
        // passes through onReceive's loading check.
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.TUNNEL_GETROOMPOSEQ);

        _sbBalance = (SeekBarPreference) findPreference("pref_settings_audio__balance");
        _sbMaxVolume = (SeekBarPreference) findPreference("pref_settings_audio__max_volume");
        _lpRoomPosition = (ListPreference) findPreference("pref_settings_audio__room_position");

        _sbBalance.setOnChangeListener(onChangeBalance);
        _sbMaxVolume.setOnChangeListener(onChangeMaxVolume);
        _lpRoomPosition.setOnPreferenceChangeListener(onChangeRoomPosition);

        UnitiConnectionManager ucm =  ucmIfUniti();
        PreferenceScreen screen = getPreferenceScreen();
        Device device = DeviceManager.deviceManager().getDevice(getProductId());
        UnitiConnectionManagerDelegate.VolumeType soloVolType = device.getDefaultVolumeControlType();
        // ucmIfUniti can return null, and then musoOrLeo2 is false.
        boolean musoOrLeo2 = ucm != null && ucm.isMusoPlatform();

        // room position is only applicable to the Muso platform
        if (! musoOrLeo2) {
            screen.removePreference(_lpRoomPosition);
        }

        _volume = device.getVolumeController();

        // The maximum-volume slider stays only when the device's default volume control is SLIDER
        // and a volume controller exists. If the controller is not yet initialised, filling the
        // slider waits for ALWAYS_SHOW_VOL_CONTROLS.
        if (soloVolType != UnitiConnectionManagerDelegate.VolumeType.SLIDER || _volume == null) {
            screen.removePreference(_sbMaxVolume);
        } else {
            if (_volume.initialised()) {
                _setMaxVolume();
            } else {
                NotificationCentre.instance().registerReceiver(this, AppNotification.ALWAYS_SHOW_VOL_CONTROLS);
                _waitingFor.add(AppNotification.ALWAYS_SHOW_VOL_CONTROLS);
            }
        }

        // Balance is hidden on the Muso platform or without a slider control. Otherwise its value
        // is requested and awaited as TUNNEL_GETBAL. With no connection manager, the row stays but
        // nothing is requested or awaited.
        if (soloVolType != UnitiConnectionManagerDelegate.VolumeType.SLIDER || musoOrLeo2) {
            screen.removePreference(_sbBalance);
        } else {
            if (ucm != null) {
                _waitingFor.add(UnitiLibNotification.TUNNEL_GETBAL);
                ucm.getBalanceCommand();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        // The overlay is only started here. Whether it ends depends on onResume and onReceive.
        startLoading(result, container);

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers the case where every value was available during onCreate, so no notification will
        // ever end the loading.
        if (_waitingFor.isEmpty()){
            endLoading(false);
        }
        else {
            bringLoadingForward();
        }
    }

    @Override
    public void onDestroy() {
        // Receivers are removed before the loading state is ended and the waiting set is cleared.
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.TUNNEL_GETBAL);
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.TUNNEL_GETROOMPOSEQ);
        NotificationCentre.instance().removeReceiver(this, AppNotification.ALWAYS_SHOW_VOL_CONTROLS);

        endLoading(false);

        _waitingFor.clear();

        super.onDestroy();
    }

    private SeekBarPreference.SeekBarChangeListener onChangeBalance = new SeekBarPreference.SeekBarChangeListener() {
        @Override
        public void onSeekBarChanged(int value) {
            UnitiConnectionManager ucm = ucmIfUniti();
            if (ucm != null) {
                ucm.setBalanceCommand(value);
            }
        }
    };

    private SeekBarPreference.SeekBarChangeListener onChangeMaxVolume = new SeekBarPreference.SeekBarChangeListener() {
        @Override
        public void onSeekBarChanged(int value) {
            // _volume is non-null here, because the slider is removed in onCreate whenever _volume
            // is null.
            _volume.setMaxVolume(value);
        }
    };

    /**
     * Returning true lets the list keep the new value. Nothing is sent to the device.
     */
    private Preference.OnPreferenceChangeListener onChangeRoomPosition = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            return true;
        }
    };

    @Override
    public void onReceive(NotificationCentre.Notification note) {
        Object type = note.getType();

        if (type instanceof UnitiLibNotification) {
            UnitiTunnelMessage msg = (UnitiTunnelMessage) note.getUserInfo();
            UnitiLibNotification unitiType = (UnitiLibNotification) type;

            switch (unitiType) {
                case TUNNEL_GETBAL:
                    // Index 1 carries the balance as text and it is parsed into the slider. For
                    // example, "5" sets the slider value to 5.
                    String balance = msg.getStringAtIndex(1);
                    if (balance != null) {
                        _sbBalance.setValue(Integer.parseInt(balance));
                    }
                    break;
            }
        }
        else if (type == AppNotification.ALWAYS_SHOW_VOL_CONTROLS) {
            _setMaxVolume();
        }

        // This runs for every received type. When the last awaited reply arrives the set becomes
        // empty and loading ends with endLoading(true).
        _waitingFor.remove(type);

        if (_waitingFor.isEmpty()) {
            endLoading(true);
        }
        else {
            bringLoadingForward();
        }
    }

    private void _setMaxVolume() {
        UnitiConnectionManager ucm = ucmIfUniti();
        if (ucm != null) {
            // If the connection manager supports volume scaling, the slider shows getMaxVolume.
            // Otherwise it shows getSliderMaxVolume. Without a connection manager the slider is
            // not set.
            if (ucm.getVolumeScalingSupported()) {
                _sbMaxVolume.setValue(_volume.getMaxVolume());
            }
            else {
                _sbMaxVolume.setValue(_volume.getSliderMaxVolume());
            }
        }
    }
}
