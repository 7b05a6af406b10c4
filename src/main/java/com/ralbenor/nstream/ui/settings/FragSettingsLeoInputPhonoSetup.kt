/*
 * Settings screen for one phono input, showing and editing its name, trim and enabled state. A
 * screen-scoped view model, built from the product id held by the activity-wide view model, owns
 * those values. Observers in onViewCreated copy view model values into the preferences, and
 * preference listeners send user edits back, so the view model stays the source of truth. The
 * nested dialog builds its own view model with the same factory to store a new name.
 */
package com.ralbenor.nstream.ui.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import com.prirador.domain.entities.RangedInt
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.nstream.R
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel
import com.ralbenor.nstream.viewmodel.settings.PhonoSettingsViewModel
import org.koin.android.ext.android.inject

class FragSettingsLeoInputPhonoSetup : SettingsFragment() {

    private val activityViewModel: LeoSettingsViewModel by activityViewModels()
    /**
     * The factory reads productId from the activity view model, so this lazy delegate must not be
     * touched before the fragment is attached.
     */
    private val viewModel: PhonoSettingsViewModel by viewModels {
        PhonoSettingsViewModel.Factory(activityViewModel.productId)
    }
    private val analyticsUseCases: AnalyticsUseCases by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("FragSettingsLeoInputPhonoSetup")
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_settings_leo_input_phono_setup, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The non-null assertion throws if the key is missing from the preference XML.
        val prefInputName = findPreference<Preference>("pref_input_setup__input_name")!!
        // An empty alias shows the default name, so an unnamed input never has a blank summary.
        viewModel.alias.observe(viewLifecycleOwner) { alias ->
            prefInputName.summary = if (alias.isNotEmpty()) {
                alias
            } else {
                getString(R.string.ui_str_unitilib_default_input_name_phono)
            }
        }

        prefInputName.setOnPreferenceClickListener {
            // The dialog is seeded with the summary, which may be the default text; the dialog's
            // setAlias turns that text back into an empty alias.
            FragSettingsPhonoInputNameDialog(
                name = it.summary.toString(),
                hint = getString(R.string.ui_str_unitilib_default_input_name_phono)).show(childFragmentManager, null)

            true
        }


        val prefInputTrim = findPreference<SeekBarPreference>("pref_input_setup__input_trim")!!
        // The bounds are set before the value, so each update carries the full range with it.
        viewModel.trim.observe(viewLifecycleOwner) { trim: RangedInt ->
            prefInputTrim.min = trim.minimum
            prefInputTrim.max = trim.maximum
            prefInputTrim.value = trim.value
        }

        prefInputTrim.setOnChangeListener {
            viewModel.setTrim(it)
        }

        val prefInputEnabled = findPreference<CheckBoxPreference>("pref_input_setup__input_enabled")!!
        // A null value counts as disabled, and the name and trim rows are hidden while the input
        // is off.
        viewModel.isEnabled.observe(viewLifecycleOwner) { isEnabled: Boolean? ->
            val enabled = isEnabled == true
            prefInputEnabled.isChecked = enabled
            prefInputName.isVisible = enabled
            prefInputTrim.isVisible = enabled
        }

        // Returning true lets the checkbox keep the new state, and a value that is not Boolean
        // true is sent as false.
        prefInputEnabled.setOnPreferenceChangeListener { _, newValue ->
            viewModel.setEnabled(newValue == true)
            true
        }

    }

    // The defaults give the no-argument constructor the system re-creates the dialog with.
    class FragSettingsPhonoInputNameDialog(name: String = "", hint: String = "") : FragSettingsInputNameDialog(
        R.string.ui_str_unitilib_default_input_name_phono,
        name,
        hint) {
        private val activityViewModel: LeoSettingsViewModel by activityViewModels()
        private val viewModel: PhonoSettingsViewModel by viewModels { PhonoSettingsViewModel.Factory(activityViewModel.productId) }

        /**
         * If the user enters the default name, an empty alias is stored. The screen then shows the
         * default again, instead of saving the default text as a custom name.
         */
        override fun setAlias(alias: String) {
            viewModel.setAlias(if (alias == getString(R.string.ui_str_unitilib_default_input_name_phono)) "" else alias)
        }
    }
}
