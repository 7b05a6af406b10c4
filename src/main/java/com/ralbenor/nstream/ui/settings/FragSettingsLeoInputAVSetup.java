/*
 * Extends the standard input setup with trim, delay and auto-dim controls for the current input.
 * Trim and delay appear only when the shared view model says the device is not a streamer and the
 * input supports them. Auto-dim appears whenever it is supported, and a disabled input gets none
 * of the three. Each change is sent through the current input: success rebuilds the screen, while
 * failure posts a notification to close the connection and show rooms. Access protection, observed
 * from the view model, enables or disables the trim control.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel;

public class FragSettingsLeoInputAVSetup extends FragSettingsLeoInputStandardSetup  {

    private static final String TAG = "FragSettingsLeoInputAVSetup";
    private SeekBarPreference _prefInputTrim;
    private SeekBarPreference _prefInputDelay;
    private CheckBoxPreference _prefInputAutoDim;

    LeoSettingsViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadResources(R.xml.pref_settings_leo_input_av_setup);

        // The view model is scoped to the activity, so it is the same instance that other
        // fragments of that activity get.
        viewModel = new ViewModelProvider(requireActivity()).get(LeoSettingsViewModel.class);
        _prefInputTrim = (SeekBarPreference) findPreference("pref_input_setup__input_trim_");
        _prefInputDelay = (SeekBarPreference) findPreference("pref_input_settings__input_delay");
        _prefInputAutoDim = (CheckBoxPreference) findPreference("pref_input_setup__input_auto_dim_");
        // All three preferences are used without null checks, so the loaded resource must define
        // each key.
        _prefInputTrim.setOnPreferenceChangeListener(ON_INPUT_TRIM_CHANGED);
        _prefInputDelay.setOnPreferenceChangeListener(ON_INPUT_DELAY_CHANGED);
        _prefInputAutoDim.setOnPreferenceChangeListener(ON_INPUT_AUTO_DIM_CHANGED);
    }

    @Override
    protected void populatePreferenceScreen(PreferenceScreen screen) {
        super.populatePreferenceScreen(screen);
        // The controls are filled from the input object's cached values, and only the ones that
        // apply are added to the base screen.
        LeoInput input = getCurrentInput();

        if (!input.isDisabled()) {
            if (!viewModel.isStreamer()) {
                if (input.hasTrim()) {
                    screen.addPreference(_prefInputTrim);
                    // The seek bar is set after it is added, so a later rebuild always shows the
                    // input's current trim.
                    _prefInputTrim.setValue(input.getTrim());
                }
                if (input.hasDelay()) {
                    screen.addPreference(_prefInputDelay);
                    _prefInputDelay.setValue(input.getDelay());
                }
            }
            if (input.hasAutoDim()) {
                screen.addPreference(_prefInputAutoDim);
                _prefInputAutoDim.setChecked(input.getAutoDim());
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The observer follows the view lifecycle. Trim is disabled while access protection flags
        // input trim and enabled again when the flag clears.
        fragSettingsViewModel.getAccessProtected().observe(getViewLifecycleOwner(), ap -> {
            if (_prefInputTrim != null) {
                _prefInputTrim.setEnabled(!ap.getInputTrim());
            }
        });
    }

    // MARK: Property Changes

    private final Preference.OnPreferenceChangeListener ON_INPUT_TRIM_CHANGED = new Preference.OnPreferenceChangeListener() {
        // The change is refused (false) when there is no current input or the value is not an
        // Integer; the seek bar then keeps its old value and nothing is sent.
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            LeoInput currentInput = getCurrentInput();
            boolean result = (currentInput != null && newValue instanceof Integer);
            if (result) {
                // shortValue keeps only the low 16 bits, so the seek bar range must fit in a short
                // for the sent trim to match the shown one.
                currentInput.setTrim(((Integer)newValue).shortValue(), new LeoRootObject.OnResult<LeoInput>() {
                    @Override
                    public void result(LeoInput value, Throwable error) {
                        if (error == null) {
                            // On success the screen is rebuilt from the updated input, replacing
                            // the value the seek bar accepted on its own.
                            refreshPreferenceScreen();
                        } else {
                            // Any failure posts CLOSE_CONNECTION_AND_SHOW_ROOMS with this fragment
                            // as sender and no payload, rather than reporting the error here.
                            NotificationCentre.instance().postNotification(HomeActivity.Screen.CLOSE_CONNECTION_AND_SHOW_ROOMS, FragSettingsLeoInputAVSetup.this, null);
                        }
                    }
                });
            }
            return result;
        }
    };

    private final Preference.OnPreferenceChangeListener ON_INPUT_DELAY_CHANGED = new Preference.OnPreferenceChangeListener() {
        // Delay follows the same rules as trim: a missing input or a non-Integer value refuses the
        // change, and the value is narrowed to a short.
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            LeoInput currentInput = getCurrentInput();
            boolean result = (currentInput != null && newValue instanceof Integer);
            if (result) {
                currentInput.setDelay(((Integer)newValue).shortValue(), new LeoRootObject.OnResult<LeoInput>() {
                    @Override
                    public void result(LeoInput value, Throwable error) {
                        if (error == null) {
                            refreshPreferenceScreen();
                        } else {
                            NotificationCentre.instance().postNotification(HomeActivity.Screen.CLOSE_CONNECTION_AND_SHOW_ROOMS, FragSettingsLeoInputAVSetup.this, null);
                        }
                    }
                });
            }
            return result;
        }
    };

    private final Preference.OnPreferenceChangeListener ON_INPUT_AUTO_DIM_CHANGED = new Preference.OnPreferenceChangeListener() {
        // Auto-dim accepts only a Boolean; success and failure are handled as for trim.
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            LeoInput currentInput = getCurrentInput();
            boolean result = (currentInput != null && newValue instanceof Boolean);
            if (result) {
                currentInput.setAutoDim(((Boolean)newValue).booleanValue(), new LeoRootObject.OnResult<LeoInput>() {
                    @Override
                    public void result(LeoInput value, Throwable error) {
                        if (error == null) {
                            refreshPreferenceScreen();
                        } else {
                            NotificationCentre.instance().postNotification(HomeActivity.Screen.CLOSE_CONNECTION_AND_SHOW_ROOMS, FragSettingsLeoInputAVSetup.this, null);
                        }
                    }
                });
            }
            return result;
        }
    };
}
