/*
 * Builds the audio settings screen for a Leo device from the outputs and capabilities the device
 * reports. Creation looks up the preferences, empties the screen and starts updateOutputs. That
 * method fetches the output list, sorts each output into a headphone, amplifier, preamp or
 * analogue slot by the end of its USSI, and waits for the outputs to complete before refresh adds
 * only the preferences the device supports. Slider and checkbox changes go straight to the chosen
 * output, the levels object or the outputs collection, and a successful max-volume change runs
 * updateOutputs again so the screen shows the device's values. A loading flag keeps the spinner in
 * step across resume and destroy.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.leo.LeoLevels;
import com.ralbenor.leo.LeoOutput;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

import java.util.List;

import org.json.JSONObject;

public class FragSettingsLeoAudio extends FragSettingsBase {

    /**
     * Lower bound applied to both max-volume sliders in onCreate.
     */
    private static final int MIN_VOLUME    = 20;

    private SeekBarPreference _prefMaxVolume;
    private SeekBarPreference _prefHeadphonesMaxVolume;
    private SeekBarPreference _prefBalance;
    private Preference        _prefRoomPosition;
    private CheckBoxPreference _prefLoudness;


    /**
     * Outputs picked out of the device's list by updateOutputs; each stays null until an output
     * with a matching USSI suffix is found.
     */
    private LeoOutput _headphone;
    private LeoOutput _amplifier;
    private LeoOutput _preamp;
    private LeoOutput _analogue;

    /**
     * Output that the main max-volume slider writes to, chosen by refresh as the analogue output
     * or the amplifier slot, which may hold the preamp; while it is null, moving the slider sends
     * nothing.
     */
    private LeoOutput _output;

    /**
     * Levels object of the current product, read for balance and volume mode and written for
     * balance.
     */
    private LeoLevels _levels;

    /**
     * Last spinner state asked for, reapplied in onResume.
     */
    private boolean _loading;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        loadResources(R.xml.pref_settings_leo_audio);

        // Each preference is found while the resource tree is still attached, because removeAll
        // below detaches them; the fields keep them so refresh can add them back.
        _prefMaxVolume = findPreference("pref_settings_audio__max_volume");
        _prefMaxVolume.setOnChangeListener(onChangeMaxVolume);
        _prefMaxVolume.setMin(MIN_VOLUME);
        _prefHeadphonesMaxVolume = findPreference("pref_settings_audio__headphones_max_volume");
        _prefHeadphonesMaxVolume.setOnPreferenceChangeListener(onChangeHeadphonesMaxVolume);
        _prefHeadphonesMaxVolume.setMin(MIN_VOLUME);
        _prefLoudness = findPreference("pref__loudness");
        _prefLoudness.setOnPreferenceClickListener(onLoudnessClickListener);

        _prefBalance = findPreference("pref_settings_audio__balance");
        _prefBalance.setOnChangeListener(onChangeBalance);

        _prefRoomPosition = findPreference("pref_settings_audio__room_position");

        // The screen starts empty so that a preference appears only once refresh has confirmed the
        // capability and output behind it.
        getPreferenceScreen().removeAll();
        updateOutputs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Access protection disables each control rather than hiding it, and the one max-volume
        // flag governs both the main and the headphone sliders.
        fragSettingsViewModel.getAccessProtected().observe(getViewLifecycleOwner(), ap -> {
            if (_prefBalance != null)  _prefBalance.setEnabled(!ap.getBalance());
            if (_prefMaxVolume != null)  _prefMaxVolume.setEnabled(!ap.getMaxVolume());
            if (_prefHeadphonesMaxVolume != null)  _prefHeadphonesMaxVolume.setEnabled(!ap.getMaxVolume());
            if (_prefLoudness != null)  _prefLoudness.setEnabled(!ap.getLoudness());
        });
    }

    private SeekBarPreference.SeekBarChangeListener onChangeMaxVolume = new SeekBarPreference.SeekBarChangeListener()
    {
        @Override
        public void onSeekBarChanged(int value) {
           // Until refresh has chosen an output, or when none suits, the slider move is dropped;
           // the value is narrowed to short before sending.
           if (_output != null) {
               _output.sendMaxVolume((short) value, seekBarChangeResultHandler);
           }
        }
    };

    private SeekBarPreference.SeekBarChangeListener onChangeBalance = new SeekBarPreference.SeekBarChangeListener()
    {
        @Override
        public void onSeekBarChanged(int value) {
            if (_levels != null) {
                // Balance goes through the levels object, not an output, and its handler does not
                // reload the outputs.
                _levels.setBalance((long) value, balanceChangeResultHandler);
            }
        }
    };

    private Preference.OnPreferenceChangeListener onChangeHeadphonesMaxVolume = new Preference.OnPreferenceChangeListener()
    {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (_headphone != null) {
                _headphone.sendMaxVolume(((Integer) newValue).shortValue(), seekBarChangeResultHandler);
            }
            // Returning false stops the preference storing the value itself; on success the
            // handler reloads the outputs and refresh sets the slider from the device.
            return false;
        }
    };

    private Preference.OnPreferenceClickListener onLoudnessClickListener = new Preference.OnPreferenceClickListener()
    {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            Leo device = getLeoProduct();
            if (device != null) {
                // The checkbox has already toggled itself by the time a click listener runs, so
                // isChecked gives the new state.
                device.getLeoProduct().OUTPUTS.setLoudnessEnabled(_prefLoudness.isChecked());
            }
            return false;
        }
    };

    private LeoRootObject.OnResult<JSONObject> seekBarChangeResultHandler = new LeoRootObject.OnResult<JSONObject>()
    {
        @Override
        public void result(JSONObject object, Throwable error) {
            // On failure a notification is posted and the screen is left as it is; on success the
            // whole output list is fetched again and the screen is rebuilt.
            if (error != null) {
                NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, FragSettingsLeoAudio.this, "seekbar update failed: "+error.getMessage());
                return;
            }
            updateOutputs();
        }
    };

    private LeoRootObject.OnResult<Boolean> balanceChangeResultHandler = new LeoRootObject.OnResult<Boolean>()
    {
        @Override
        public void result(Boolean success, Throwable error) {
            // Only failures are reported; a successful balance change leaves the slider where the
            // user put it.
            if  (error != null) {
                NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, FragSettingsLeoAudio.this, "seekbar update failed: "+error.getMessage());
            }
        }
    };

    /**
     * Reloads the output list and rebuilds the screen, with refresh running only after the list is
     * fetched and the outputs are asked to complete. A failed fetch hides the spinner, posts a
     * notification and leaves the screen as it was.
     */
    private void updateOutputs() {
        final Leo device = getLeoProduct();

        // Double check we still have a device
        if (device == null || device.getLeoProduct() == null || device.getLeoProduct().getDeviceInfo() == null) {
            return;
        }

        // These slots are cleared so that an output missing from the new list is not reused.
        _headphone = null;
        _amplifier = null;
        _analogue = null;
        _output = null;
        _levels = device.getLeoProduct().LEVELS;

        setLoadingAndProgressSpinny(true);

        // The cached list is emptied before the fetch and is replaced only when the fetch
        // succeeds.
        device.getLeoProduct().OUTPUTS.setOutputsList(null);
        device.getLeoProduct().OUTPUTS.getOutputs(new LeoRootObject.OnListResult<LeoOutput>() {
            @Override
            public void result(List<LeoOutput> list, int total, int startIndex, Throwable error) {
                setLoadingAndProgressSpinny(false);
                if (error != null) {
                    NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, FragSettingsLeoAudio.this, "complete outputs failed: "+error.getMessage());
                    return;
                }
                device.getLeoProduct().OUTPUTS.setOutputsList(list);
                // Matching is by suffix and the first test that matches wins, so a USSI ending in
                // poweramp counts as the amplifier; if two outputs share a suffix, the later one
                // in the list is kept.
                for (LeoOutput output : list) {
                    String ussi = output.getUssi();
                    if (ussi.endsWith("headphone")) {
                        _headphone = output;
                    }
                    else if (ussi.endsWith("amplifier") ||ussi.endsWith("poweramp")) {
                        _amplifier = output;
                    }
                    else if (ussi.endsWith("preamp")) {
                        _preamp = output;
                    }
                    else if (ussi.endsWith("analogue")) {
                        _analogue = output;
                    }
                }

                // With no amplifier or power amp, the preamp stands in, and refresh relabels the
                // sliders when it detects this by identity.
                if (_amplifier == null) {
                    _amplifier = _preamp;
                }

                // refresh runs whether completion succeeded or not.
                device.getLeoProduct().OUTPUTS.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                    @Override
                    public void result(Boolean success, Throwable error) {
                        refresh();
                    }
                }, true);
            }
        });
    }

    /**
     * Rebuilds the screen from the outputs found by updateOutputs and the device's capability
     * flags, and chooses _output. With the VolumeMode capability only the analogue output is
     * offered, and only when the volume mode is not fixed; otherwise the amplifier slot provides
     * max volume and, if supported, balance. Headphones, loudness and room position are added
     * independently of that choice.
     */
    private void refresh() {
        final Leo device = getLeoProduct();

        // Double check we still have a device
        if (device == null || device.getLeoProduct() == null || device.getLeoProduct().getDeviceInfo() == null) {
            return;
        }

        getPreferenceScreen().removeAll();
        DeviceInfo deviceInfo = device.getLeoProduct().getDeviceInfo();
        if (deviceInfo.hasCapability(DeviceInfo.Capability.VolumeMode)) {
            if (_analogue != null) {
                // A fixed volume mode shows no max-volume slider and leaves _output null, so the
                // slider listener sends nothing.
                if (_levels.getVolumeMode() == LeoLevels.VolumeMode.FIXED) {
                    // Do nothing
                }
                else
                {
                    getPreferenceScreen().addPreference(_prefMaxVolume);
                    _prefMaxVolume.setValue(_analogue.getMaxVolume());
                    _prefMaxVolume.setSummary(Short.toString(_analogue.getMaxVolume()));
                    _output = _analogue;
                }
            }
        }
        else if (_amplifier != null) {
            getPreferenceScreen().addPreference(_prefMaxVolume);
            _prefMaxVolume.setValue(_amplifier.getMaxVolume());
            _prefMaxVolume.setSummary(Short.toString(_amplifier.getMaxVolume()));

            if (deviceInfo.hasCapability(DeviceInfo.Capability.Balance)) {
                getPreferenceScreen().addPreference(_prefBalance);
                // The long balance is narrowed to short for both the slider value and its summary.
                _prefBalance.setValue((short) _levels.getBalance());
                _prefBalance.setSummary(Short.toString((short) _levels.getBalance()));
            }

            // Identity check that is true only when updateOutputs fell back to the preamp, so the
            // titles then name the preamp.
            if (_amplifier == _preamp) {
                _prefMaxVolume.setTitle(R.string.ui_str_nstream_setup_preamp_max_volume);
                _prefMaxVolume.setDialogTitle(R.string.ui_str_nstream_setup_preamp_max_volume);
                _prefBalance.setTitle(R.string.ui_str_nstream_setup_preamp_balance);
                _prefBalance.setDialogTitle(R.string.ui_str_nstream_setup_preamp_balance);
            }

            _output = _amplifier;
        }
        if (deviceInfo.hasCapability(DeviceInfo.Capability.Headphones) && _headphone != null) {
            getPreferenceScreen().addPreference(_prefHeadphonesMaxVolume);
            _prefHeadphonesMaxVolume.setValue(_headphone.getMaxVolume());
            _prefHeadphonesMaxVolume.setSummary(Short.toString(_headphone.getMaxVolume()));
        }
        if (deviceInfo.hasCapability(DeviceInfo.Capability.Loudness)) {
            getPreferenceScreen().addPreference(_prefLoudness);
            _prefLoudness.setChecked(device.getLeoProduct().OUTPUTS.getLoudnessEnabled());
        }
        if (deviceInfo.hasCapability(DeviceInfo.Capability.RoomPosition)) {
            getPreferenceScreen().addPreference(_prefRoomPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View background = super.onCreateView(inflater, container, savedInstanceState);
        startLoading(background, container);
        return background;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the last recorded spinner state so the view matches it after a pause.
        setLoadingAndProgressSpinny(_loading);
    }

    @Override
    public void onDestroy() {
        setLoadingAndProgressSpinny(false);
        super.onDestroy();
    }

    /**
     * Records the state that onResume restores, then either brings the loading view forward or
     * ends it.
     */
    public void setLoadingAndProgressSpinny(boolean en) {
        _loading = en;
        if (en) {
            bringLoadingForward();
        }
        else {
            endLoading(false);
        }
    }

}
