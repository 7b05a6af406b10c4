/*
 * Shows the settings screen for one analogue input. It loads the preference widgets from XML and
 * connects each widget's change to a setter on InputViewModel. Whenever that model's input data
 * resolves, it refills the widgets. Every change listener returns true, so the widget keeps the
 * new value straight away while the model passes it on. A second observer on the shared settings
 * model greys out rename, enable and trim when access protection flags them.
 */
package com.ralbenor.nstream.ui.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.prirador.domain.entities.settings.Input
import com.ralbenor.nstream.R
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel
import com.ralbenor.nstream.viewmodel.settings.InputViewModel
import com.ralbenor.types.PendingData
import com.ralbenor.ui.AlertView

class FragSettingsLeoInputAnalogueSetup : FragSettingsBase()
{
    private val activityViewModel: LeoSettingsViewModel by activityViewModels()
    /**
     * The delegate is lazy, so the model is built on first access from onViewCreated or a
     * listener. Its factory unwraps inputSelectionHack with !!, so the activity-scoped model must
     * already hold a selection by then, or a NullPointerException is thrown.
     */
    private val viewModel: InputViewModel by viewModels { InputViewModel.Factory(productId, activityViewModel.inputSelectionHack!!)}

    private lateinit var enabled: CheckBoxPreference
    private lateinit var name: Preference
    private lateinit var trim: SeekBarPreference
    private lateinit var lipSync: SeekBarPreference
    private lateinit var autoDim: CheckBoxPreference
    private lateinit var sensitivity: ListPreference
    private lateinit var fixedVolume: CheckBoxPreference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The XML has to be loaded before the lookups below. Each lookup unwraps with !!, so a key
        // missing from the XML crashes onCreate.
        loadResources(R.xml.pref_settings_leo_input_analogue_setup)

        enabled = findPreference("pref_input_setup__input_enabled_")!!
        enabled.setOnPreferenceChangeListener { _, newValue ->
            viewModel.setEnabled(newValue as Boolean)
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
        lipSync = findPreference("pref_input_settings__input_delay")!!
        lipSync.setOnPreferenceChangeListener { _, newValue ->
            viewModel.setLipSync(newValue as Int)
            true
        }
        autoDim = findPreference("pref_input_setup__input_auto_dim_")!!
        autoDim.setOnPreferenceChangeListener { _, newValue ->
            viewModel.enableAutoDim(newValue as Boolean)
            true
        }
        sensitivity = findPreference("pref_input_setup__input_sensitivity")!!
        sensitivity.setOnPreferenceChangeListener { _, newValue ->
            viewModel.setSensitivity(Integer.parseInt(newValue as String))
            true
        }
        fixedVolume = findPreference("pref_input_setup__av_fixed_volume")!!
        fixedVolume.setOnPreferenceChangeListener { _, newValue ->
            viewModel.setIsFixedVolume(newValue as Boolean)
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner stays up until the first Resolved emission. A later Pending emission shows
        // it again.
        showLoading(view)

        viewModel.input.observe(viewLifecycleOwner) {
            when (it) {
                PendingData.Pending -> showLoading(view)
                is PendingData.Resolved -> {
                    hideLoading()
                    updatePreferences(it.data)
                }
            }
        }

        // Only these three controls react to protection flags. Auto-dim, sensitivity, lip sync and
        // fixed volume stay editable.
        fragSettingsViewModel.accessProtected.observe(viewLifecycleOwner) {
            name.isEnabled = !it.inputRename
            enabled.isEnabled = !it.inputDisable
            trim.isEnabled = !it.inputTrim
        }
    }

    /**
     * The enabled checkbox is always shown, while the other rows are visible only while the input
     * is enabled. A row whose field is null is left as it was, keeping its earlier value and its
     * visibility from the XML.
     */
    private fun updatePreferences(analogueInput: Input) {
        enabled.isChecked = analogueInput.enabled
        enabled.isSelectable = true
        enabled.isVisible = true
        name.summary = analogueInput.displayName
        name.isVisible = analogueInput.enabled
        if (analogueInput.trim != null) {
            trim.value = analogueInput.trim!!.value
            trim.max = analogueInput.trim!!.maximum
            trim.min = analogueInput.trim!!.minimum
            trim.isVisible = analogueInput.enabled
        }
        if (analogueInput.lipSync != null) {
            lipSync.value = analogueInput.lipSync!!.value
            lipSync.max = analogueInput.lipSync!!.maximum
            lipSync.min = analogueInput.lipSync!!.minimum
            lipSync.isVisible = analogueInput.enabled
        }
        if (analogueInput.autoDim != null) {
            autoDim.isChecked = analogueInput.autoDim as Boolean
            autoDim.isVisible = analogueInput.enabled
        }
        if (analogueInput.isFixedVolume != null) {
            fixedVolume.isChecked = analogueInput.isFixedVolume as Boolean
            fixedVolume.isVisible = analogueInput.enabled
        }
        if (analogueInput.sensitivity != null) {
            // The sensitivity is used as a position in the entry list, not matched against the
            // entry values. For example, sensitivity 2 selects the third entry, so the value must
            // fall within the list's range.
            sensitivity.setValueIndex(analogueInput.sensitivity!!.toInt())
            sensitivity.isVisible = analogueInput.enabled
            // With fixed volume the sensitivity is automatic, so explain that instead of showing the entry
            if (analogueInput.isFixedVolume != null && analogueInput.isFixedVolume!!)
                sensitivity.summary =
                    getString(R.string.ui_str_nstream_setup_label_input_sensitivity_auto) + "\n" + getString(R.string.ui_str_nstream_setup_label_input_sensitivity_auto_help)
            else sensitivity.summary = sensitivity.entry
        }
    }

    private fun rename() {
        // The dialog starts from the model's current name. The first lambda returns true for any
        // text, and the second sends the entered text to setName.
        AlertView.showValidatedDialog(
            requireActivity(),
            0,
            R.string.ui_str_nstream_general_ok,
            R.string.ui_str_nstream_general_cancel,
            viewModel.displayName,
            viewModel.currentName,
            { true },
            {
                viewModel.setName(it.text.toString())
                true
            },
            false
        )
    }
}
