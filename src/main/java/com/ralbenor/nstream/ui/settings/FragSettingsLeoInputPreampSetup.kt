/*
 * Settings screen that edits one input's enabled flag, name and trim level through an
 * InputViewModel. onCreate loads the preference XML, binds the three lateinit preferences and
 * wires their listeners to the view model, so it must run before onViewCreated, whose observers
 * write to them. The input LiveData drives a loading indicator and refreshes the preferences when
 * data resolves. Access-protection flags separately disable each control.
 */
package com.ralbenor.nstream.ui.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import com.prirador.domain.entities.settings.Input
import com.ralbenor.nstream.R
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel
import com.ralbenor.nstream.viewmodel.settings.InputViewModel
import com.ralbenor.types.PendingData
import com.ralbenor.ui.AlertView

class FragSettingsLeoInputPreampSetup : FragSettingsBase() {

    private lateinit var enabled: CheckBoxPreference
    private lateinit var name: Preference
    private lateinit var trim: SeekBarPreference

    private val activityViewModel: LeoSettingsViewModel by activityViewModels()

    // The input to edit is taken from the activity view model's inputSelectionHack
    private val viewModel: InputViewModel by viewModels {
        // Built lazily on first use of viewModel, so inputSelectionHack must already be set then;
        // a null throws NullPointerException.
        InputViewModel.Factory(productId, activityViewModel.inputSelectionHack!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadResources(R.xml.pref_settings_leo_input_analogue_setup)

        // The !! throws if the key is absent from the loaded XML, so keys must match the resource.
        enabled = findPreference("pref_input_setup__input_enabled_")!!
        enabled.setOnPreferenceChangeListener { _, newValue ->
            viewModel.setEnabled(newValue as Boolean)
            // Returning true lets the checkbox keep the new state at once, before the view model's
            // update comes back.
            true
        }

        name = findPreference("pref_input_setup__input_name_")!!
        name.setOnPreferenceClickListener {
            rename()
            true
        }

        trim = findPreference("pref_input_setup__input_trim_")!!
        trim.setOnPreferenceChangeListener { _, newValue ->
            viewModel.setTrim(newValue as Int)
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.input.observe(viewLifecycleOwner) {
            when (it) {
                is PendingData.Pending -> showLoading(view)
                is PendingData.Resolved -> {
                    hideLoading()
                    updatePreferences(it.data)
                }
            }
        }

        fragSettingsViewModel.accessProtected.observe(viewLifecycleOwner) {
            // Each true protection flag disables its matching control.
            name.isEnabled = !it.inputRename
            enabled.isEnabled = !it.inputDisable
            trim.isEnabled = !it.inputTrim
        }
    }

    private fun updatePreferences(input: Input) {
        enabled.isChecked = input.enabled
        enabled.isSelectable = true
        // Null automation flag counts as not automation, so the toggle stays visible.
        enabled.isVisible =
            input.isAutomationInput != true
        name.summary = input.displayName
        // A disabled ordinary input hides its name; an automation input shows it even when
        // disabled.
        name.isVisible = (input.enabled || input.isAutomationInput == true)

        // When trim is null the trim preference keeps its earlier values and visibility.
        input.trim?.let {
            trim.value = it.value
            trim.max = it.maximum
            trim.min = it.minimum
            trim.isVisible = input.enabled || input.showTrimForSelectedPreampInput == true
        }
    }

    private fun rename() {

        // The validator accepts any text; confirming passes the entered text to setName.
        AlertView.showValidatedDialog(
            requireActivity(),
            0,
            R.string.ui_str_nstream_general_ok,
            R.string.ui_str_nstream_general_cancel,
            viewModel.displayName,
            viewModel.currentName,
            { true },
            { text ->
                viewModel.setName(text.text.toString())
                true
            },
            false
        )

    }
}
