package com.ralbenor.nstream.ui.settings;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel;

/**
 * Leo input setup page with the settings every input has: on/off and its name. The input is the
 * one last picked in the input list (LeoSettingsViewModel.inputSelectionHack).
 */
public abstract class FragSettingsLeoInputStandardSetup extends FragSettingsLeoInputSetupBase {

    protected CheckBoxPreference _prefInputEnabled;
    protected Preference _prefInputName;

    @Override
    protected void loadResources(int id) {
        super.loadResources(id);
        _prefInputEnabled = findPreference("pref_input_setup__input_enabled_");
        _prefInputName = findPreference("pref_input_setup__input_name_");
        if (_prefInputEnabled != null) _prefInputEnabled.setOnPreferenceChangeListener(ON_INPUT_ENABLED_CHANGED);
        if (_prefInputName != null) _prefInputName.setOnPreferenceClickListener(ON_INPUT_NAME_CLICKED);
    }

    protected LeoInput getCurrentInput() {
        Leo leo = getLeoProduct();
        String inputId = new ViewModelProvider(requireActivity()).get(LeoSettingsViewModel.class).getInputSelectionHack();
        if (leo == null || leo.getLeoProduct() == null || inputId == null) return null;
        return leo.getLeoProduct().INPUTS.inputForSource(inputId);
    }

    @Override
    protected void populatePreferenceScreen(PreferenceScreen screen) {
        super.populatePreferenceScreen(screen);
        LeoInput input = getCurrentInput();
        if (input == null) return;
        if (_prefInputEnabled != null) {
            screen.addPreference(_prefInputEnabled);
            _prefInputEnabled.setChecked(!input.isDisabled());
        }
        if (_prefInputName != null && !input.isDisabled()) {
            screen.addPreference(_prefInputName);
            _prefInputName.setSummary(input.displayName());
        }
    }

    private final LeoRootObject.OnResult<LeoInput> ON_INPUT_CHANGED = (value, error) -> {
        if (error == null) {
            refreshPreferenceScreen();
        } else {
            NotificationCentre.instance().postNotification(HomeActivity.Screen.CLOSE_CONNECTION_AND_SHOW_ROOMS, FragSettingsLeoInputStandardSetup.this, null);
        }
    };

    private final Preference.OnPreferenceChangeListener ON_INPUT_ENABLED_CHANGED = (preference, newValue) -> {
        LeoInput input = getCurrentInput();
        boolean result = input != null && newValue instanceof Boolean;
        if (result) input.setEnabled((Boolean) newValue, ON_INPUT_CHANGED);
        return result;
    };

    private final Preference.OnPreferenceClickListener ON_INPUT_NAME_CLICKED = preference -> {
        LeoInput input = getCurrentInput();
        if (input != null) {
            new InputNameDialog(input.displayName()).show(getChildFragmentManager(), "inputName");
        }
        return true;
    };

    /** Renames the current input of the page that shows it (its parent fragment). */
    public static class InputNameDialog extends FragSettingsInputNameDialog {
        public InputNameDialog() {
            this("");
        }

        InputNameDialog(String name) {
            super(R.string.ui_str_nstream_setup_label_input_name, name, name);
        }

        @Override
        protected void setAlias(@NonNull String alias) {
            FragSettingsLeoInputStandardSetup page = (FragSettingsLeoInputStandardSetup) getParentFragment();
            if (page == null) return;
            LeoInput input = page.getCurrentInput();
            if (input != null) input.setName(alias, page.ON_INPUT_CHANGED);
        }
    }
}
