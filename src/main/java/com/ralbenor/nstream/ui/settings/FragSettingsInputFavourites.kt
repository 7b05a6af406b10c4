/*
 * Builds a settings screen that holds only the checkbox toggling whether the favourites source is
 * shown. onCreateView loads the preference XML, binds the checkbox to FavouriteSettingsViewModel
 * and then strips every other preference. onViewCreated looks the same checkbox up again and greys
 * it out while the shared settings view model reports input as disabled.
 */
package com.ralbenor.nstream.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteSettingsViewModel
import com.ralbenor.nstream.R

class FragSettingsInputFavourites : FragSettingsBase() {

    private val viewModel by viewModels<FavouriteSettingsViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view =  super.onCreateView(inflater, container, savedInstanceState)

        loadResources(R.xml.pref_settings_input_setup)

        // The !! throws if the loaded XML has no preference with this key, so this lookup must
        // come after loadResources.
        val prefInputSetupEnabledToogle = findPreference<CheckBoxPreference>("pref_input_setup__input_enabled_")!!
        prefInputSetupEnabledToogle.isChecked = viewModel.showFavouritesSource
        // Returning true lets the checkbox accept and show the new value; the Boolean cast relies
        // on this being a CheckBoxPreference.
        prefInputSetupEnabledToogle.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            run {
                viewModel.showFavouritesSource = newValue as Boolean
                true
            }
        }

        // Only the enable toggle is shown on this screen
        preferenceScreen.removeAll()
        // The same instance is re-added, so the checked state and listener set above carry over.
        preferenceScreen.addPreference(prefInputSetupEnabledToogle)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prefInputSetupEnabledToogle = findPreference<CheckBoxPreference>("pref_input_setup__input_enabled_")!!
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed.
        fragSettingsViewModel.accessProtected.observe(viewLifecycleOwner) { it ->
            prefInputSetupEnabledToogle.isEnabled = !it.inputDisable
        }
    }

}
