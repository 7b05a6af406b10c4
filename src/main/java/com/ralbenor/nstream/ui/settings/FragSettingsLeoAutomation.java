/*
 * Shows and edits a Leo product's automation settings: whether automation is on, the preamp type,
 * RC5 modulation for the classic type, and which preamp input to use. onResume takes the product's
 * automation and inputs objects, listens for their pushed changes and asks both to complete. Each
 * such callback, and each user change, ends in _refreshScreen, which rebuilds the whole screen
 * from the current state. onPause drops the listeners and both references, so later callbacks only
 * hide the loading view. When input names are missing or no preamp inputs are found, the inputs
 * are fetched again at most once per resume, and the screen is rebuilt afterwards.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.prirador.domain.entities.settings.automation.PreampType;
import com.ralbenor.leo.LeoAutomation;
import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoInputs;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FragSettingsLeoAutomation extends FragSettingsBase {

    private static final String TAG = "FragSettingsLeoAutomation";

    /**
     * Finds the first run of digits in an input's last USSI component, which is read as its
     * 1-based number.
     */
    private static final Pattern DIGITS = Pattern.compile("[0-9]+");

    /**
     * Orders preamp inputs by plain string comparison of their USSI.
     */
    private static final Comparator<? super LeoInput> COMPARE_USSI = new Comparator<LeoInput>() {
        @Override
        public int compare(LeoInput lhs, LeoInput rhs) {
            return (lhs.getUssi().compareTo(rhs.getUssi()));
        }
    };

    private CheckBoxPreference _prefEnabled;
    private ListPreference _prefPreampType;
    private CheckBoxPreference _prefModulation;
    private CheckBoxPreference _prefPreampStandby;
    private ListPreference _prefPreampInput;

    /**
     * Set in onResume and cleared in onPause; while either is null, _refreshScreen adds no
     * preferences and only hides the loading view.
     */
    private LeoAutomation _automation;
    private LeoInputs _inputs;

    /**
     * Set once the screen has asked for the inputs to be fetched again, so it asks only once per
     * resume.
     */
    private boolean _inputsRefetched;

    /**
     * Pushed change from the device, registered on both the automation and inputs objects; the
     * payload is ignored and the screen is rebuilt from the objects' current state.
     */
    private LeoRootObject.OnSSEResult<LeoAutomation> _sseUpdate = new LeoRootObject.OnSSEResult<LeoAutomation>()
    {
        @Override
        public void result(LeoAutomation automation, JSONObject json, Throwable error) {
            _refreshScreen();
        }
    };

    /**
     * Completion callback for ensureComplete; the screen is rebuilt whether or not completion
     * succeeded.
     */
    private LeoRootObject.OnResult<Boolean> _updated = new LeoRootObject.OnResult<Boolean>()
    {
        @Override
        public void result(Boolean success, Throwable error) {
            _refreshScreen();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        loadResources(R.xml.pref_settings_leo_automation);

        // Preferences are held in fields so _refreshScreen can add them to a fresh or emptied
        // screen.
        _prefEnabled = findPreference("pref_setup__system_automation_enabled");
        _prefPreampType = findPreference("pref_setup__system_automation_preamp_type");
        _prefModulation = findPreference("pref_setup__system_automation_rc5_modulation");
        _prefPreampStandby = findPreference("pref_setup__system_automation_preamp_standby");
        _prefPreampInput = findPreference("pref_setup__system_automation_preamp_input");
    }

    @Override
    public void onDestroy()
    {
        endLoading(false);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View background = super.onCreateView(inflater, container, savedInstanceState);
        // Before the first onResume both objects are null, so this call only sets up the screen
        // and hides loading.
        _refreshScreen();
        startLoading(background, container);
        return background;
    }

    @Override
    public void onPause()
    {
        // Listeners are removed before the references are dropped, so pushed changes stop reaching
        // a paused screen.
        hideLoading(false);
        if (_automation != null) {
            _automation.removeOnChangeListener(_sseUpdate);
            _automation = null;
        }
        if (_inputs != null) {
            _inputs.removeOnChangeListener(_sseUpdate);
            _inputs = null;
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        LeoProduct product = ((Leo)DeviceManager.deviceManager().getDevice(getProductId())).getLeoProduct();
        _automation = product.AUTOMATION;
        _inputs = product.INPUTS;
        // Reset on each resume, allowing one refetch of the inputs per resume.
        _inputsRefetched = false;

        // Listeners are attached before completion is requested, so a change that arrives during
        // the fetch still triggers a rebuild.
        _automation.addOnChangeListener(_sseUpdate);
        _automation.ensureComplete(_updated);
        _inputs.addOnChangeListener(_sseUpdate);
        _inputs.ensureComplete(_updated);

        hideLoading(false);
    }

    /**
     * Rebuilds the preference screen from _automation and _inputs. It first picks a screen: a
     * missing device clears both references, an existing screen is emptied, no activity clears the
     * references, and otherwise a new screen is created. Only once both objects are complete does
     * the enabled checkbox appear, and the type, modulation and input choices appear only while
     * automation is enabled.
     */
    private void _refreshScreen()
    {
        PreferenceScreen screen = getPreferenceScreen();
        Leo product = (Leo)DeviceManager.deviceManager().getDevice(getProductId());
        if (product == null)
        {
            _automation = null;
            _inputs = null;
        }
        else if (screen != null) {
            screen.removeAll();
        }
        else if (this.getActivity() == null)
        {
            _automation = null;
            _inputs = null;
        }
        else {
            screen = getPreferenceManager().createPreferenceScreen(getActivity());
        }

        if (_automation == null || _inputs == null) {
            hideLoading(true);
        }
        else if (_automation.isComplete() && _inputs.isComplete()) {
            final boolean enabled = _automation.isEnabled();
            _prefEnabled.setChecked(enabled);
            _prefEnabled.setOnPreferenceChangeListener(_onPrefEnabledChanged);
            screen.addPreference(_prefEnabled);

            if (enabled) {
                // Retrieve the list of inputs from the device and then reduce it to
                // just the preamp inputs.  We then need to sort these inputs by
                // USSI and also determine the UI label assigned to
                // each input.  If that label is zero length (most likely it is
                // missing the custom label text) then we need to judge that the
                // user has yet to name it and re-fetch the list of input names.

                final List<LeoInput> allinputs = _inputs.getInputsList();
                final List<LeoInput> preamp_inputs = new ArrayList<LeoInput>(allinputs.size());
                final short type = _automation.getPreampType();
                // The stored preamp type is used directly as the entry index, so the entries in
                // the resource follow the order of the type values.
                _prefPreampType.setValueIndex(type);
                _prefPreampType.setSummary(_prefPreampType.getEntry());
                _prefPreampType.setOnPreferenceChangeListener(_onPrefTypeChanged);
                screen.addPreference(_prefPreampType);

                // Modulation is offered only for the Classic type, compared by enum ordinal.
                if (type == PreampType.Classic.ordinal())
                {
                    _prefModulation.setChecked(_automation.isModulation());
                    _prefModulation.setOnPreferenceChangeListener(_onPrefModulationChanged);
                    screen.addPreference(_prefModulation);
                }
                else if (type == PreampType.Statement.ordinal())
                {
                    // No extra settings shown for this preamp type
                }

                // An input is kept when its last USSI component contains preamp.
                for (final LeoInput input : allinputs) {
                    if (StringUtils.lastPathComponent(input.getUssi()).contains("preamp")) {
                        preamp_inputs.add(input);
                    }
                }

                if (preamp_inputs.size() > 0) {
                    String[] entries = new String[preamp_inputs.size()];
                    String[] entryValues = new String[preamp_inputs.size()];
                    Collections.sort(preamp_inputs, COMPARE_USSI);
                    // Position in the sorted list; it stays 0, the first entry, if no input
                    // matches the current setting.
                    int sel_input = 0;
                    for (int i = 0; i < preamp_inputs.size(); ++i)
                    {
                        final String path_component = StringUtils.lastPathComponent(preamp_inputs.get(i).getUssi());
                        final Matcher matcher = DIGITS.matcher(path_component);
                        entries[i] = product.nameForSource(path_component);
                        // An input with no number in its name keeps an empty value, which the
                        // change listener parses to -1 and ignores.
                        entryValues[i] = "";
                        // On the first empty name in a resume, the inputs are fetched again and a
                        // partial screen (enabled, type and any modulation) is shown until the
                        // refetch completes and rebuilds; after that, empty names are accepted as
                        // they are.
                        if (StringUtils.isEmpty(entries[i]) && !_inputsRefetched) {
                            _inputsRefetched = true;
                            // We've not yet been given the user-assigned label by the device - so refresh the inputs
                            // collection and refresh this screen when that completes
                            _inputs.update(_refreshAfterInputsUpdate);
                            setPreferenceScreen(screen);
                            hideLoading(true);
                            return;
                        }
                        if (matcher.find()) {
                            // The first integer in the USSI path component is the 1-based input index
                            final int input = StringUtils.parseInt(matcher.group(), 0)-1;
                            if (input >= 0)
                            {
                                entryValues[i] = Integer.toString(input);
                                if (input == _automation.getPreampInput())
                                {
                                    sel_input = i;
                                }
                            }
                        }
                    }
                    _prefPreampInput.setEntries(entries);
                    _prefPreampInput.setEntryValues(entryValues);
                    _prefPreampInput.setValueIndex(sel_input);
                    _prefPreampInput.setSummary(_prefPreampInput.getEntry());
                    _prefPreampInput.setOnPreferenceChangeListener(_onPrefInputChanged);
                    screen.addPreference(_prefPreampInput);
                }
                else {
                    // With no preamp inputs, the inputs are fetched again once and the screen is
                    // redrawn when that completes.
                    if (!_inputsRefetched) {
                        _inputsRefetched = true;
                        _inputs.update(_refreshAfterInputsUpdate);
                    }
                }
            }
        }
        setPreferenceScreen(screen);
        hideLoading(true);
    }

    private Preference.OnPreferenceChangeListener _onPrefEnabledChanged = new Preference.OnPreferenceChangeListener()
    {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Sends the new state and rebuilds at once from _automation; returning false keeps the
            // checkbox from storing the value itself, and a successful send refetches the inputs.
            _automation.setEnabled((boolean)newValue, _refreshOnSuccess);
            _refreshScreen();
            return false;
        }
    };

    private Preference.OnPreferenceChangeListener _onPrefTypeChanged = new Preference.OnPreferenceChangeListener()
    {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Entry values are strings; one that cannot be parsed becomes -1 and the change is
            // ignored.
            final int new_type = StringUtils.parseInt((String)newValue, -1);
            if (new_type >= 0) {
                _automation.setPreampType((short)new_type, _refreshOnSuccess);
                _refreshScreen();
            }
            return false;
        }
    };

    private Preference.OnPreferenceChangeListener _onPrefModulationChanged = new Preference.OnPreferenceChangeListener()
    {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // There is no completion callback, so only the immediate rebuild follows this change.
            _automation.setModulation((boolean)newValue, null);
            _refreshScreen();
            return false;
        }
    };

    private Preference.OnPreferenceChangeListener _onPrefPreampStandbyChanged = new Preference.OnPreferenceChangeListener()
    {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            _automation.setPreampStandby((boolean)newValue, null);
            _refreshScreen();
            return false;
        }
    };

    private Preference.OnPreferenceChangeListener _onPrefInputChanged = new Preference.OnPreferenceChangeListener()
    {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // The entry value is the zero-based input index built in _refreshScreen, or empty,
            // which parses to -1 and is ignored.
            final int new_input = StringUtils.parseInt((String)newValue, -1);
            if (new_input >= 0) {
                _automation.setPreampInput((short)new_input, null);
                _refreshScreen();
            }
            return false;
        }
    };

    private LeoRootObject.OnResult<Boolean> _refreshOnSuccess = new LeoRootObject.OnResult<Boolean>()
    {
        @Override
        public void result(Boolean success, Throwable error) {
            // Only after a successful enable or type change are the inputs fetched again and the
            // screen rebuilt; an error, or a screen already paused, leads to nothing.
            if (error == null) {
                if (_inputs != null) {
                    _inputs.update(_refreshAfterInputsUpdate);
                }
            }
        }
    };

    private LeoRootObject.OnResult<LeoRootObject> _refreshAfterInputsUpdate = new LeoRootObject.OnResult<LeoRootObject>()
    {
        @Override
        public void result(LeoRootObject object, Throwable error) {
            // Rebuilds after an inputs refetch whatever its outcome; _inputsRefetched stays set,
            // so this rebuild does not refetch again.
            _refreshScreen();
        }
    };

}
