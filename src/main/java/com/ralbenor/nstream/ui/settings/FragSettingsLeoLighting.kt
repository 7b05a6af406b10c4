/*
 * Shows three checkbox preferences as a single-choice picker for the lighting level of the product
 * whose id comes from the activity-scoped LeoSettingsViewModel. lightingLevel is observed to
 * redraw the boxes. Each tap sends its level through setLightingLevel, so the view model decides
 * which box ends up checked.
 */
package com.ralbenor.nstream.ui.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceFragmentCompat
import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.settings.LightingLevel
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.nstream.R
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel
import com.ralbenor.nstream.viewmodel.settings.LightingSettingsViewModel
import org.koin.android.ext.android.inject

class FragSettingsLeoLighting : PreferenceFragmentCompat() {

    private val analyticsUseCases : AnalyticsUseCases by inject()

    private val activityViewModel: LeoSettingsViewModel by activityViewModels()
    /**
     * The factory reads productId lazily, on the first use of viewModel in onViewCreated, so the
     * activity view model must hold it by then.
     */
    private val viewModel: LightingSettingsViewModel by viewModels() {
        LightingSettingsViewModel.Factory(activityViewModel.productId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so it runs once per fragment instance and not again when only the
        // view is rebuilt.
        analyticsUseCases.userArrivedAtFragment("FragSettingsLeoLighting")
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.pref_settings_leo_lighting, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.supportActionBar?.subtitle = getString(R.string.ui_str_nstream_setup_heading_lighting)

        // The !! throws if the XML lacks any of these keys.
        val lowLightingPref: CheckBoxPreference = findPreference("pref_lighting__low")!!
        val mediumLightingPref: CheckBoxPreference = findPreference("pref_lighting__medium")!!
        val highLightingPref: CheckBoxPreference = findPreference("pref_lighting__high")!!

        viewModel.lightingLevel.observe(viewLifecycleOwner) { level ->
            lowLightingPref.isChecked = false
            mediumLightingPref.isChecked = false
            highLightingPref.isChecked = false
            when(level) {
                LightingLevel.Low -> lowLightingPref.isChecked = true
                LightingLevel.Medium -> mediumLightingPref.isChecked = true
                LightingLevel.High -> highLightingPref.isChecked = true
                else -> NO_OP
            }
        }

        // The returned flag lets a box turn on but not off. Tapping a checked box gives newValue
        // false, so it stays checked while the same level is still sent.
        lowLightingPref.setOnPreferenceChangeListener { preference, newValue ->
            viewModel.setLightingLevel(LightingLevel.Low)
            (newValue == true)
        }
        mediumLightingPref.setOnPreferenceChangeListener { preference, newValue ->
            viewModel.setLightingLevel(LightingLevel.Medium)
            (newValue == true)
        }
        highLightingPref.setOnPreferenceChangeListener { preference, newValue ->
            viewModel.setLightingLevel(LightingLevel.High)
            (newValue == true)
        }
    }
}
