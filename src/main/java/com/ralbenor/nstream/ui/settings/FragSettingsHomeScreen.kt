/*
 * Builds the home-screen settings page from its XML resource and keeps the favourites-icon
 * checkbox in step with the favourites view model. The box starts from the model's current value,
 * and each change writes back to it.
 */
package com.ralbenor.nstream.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.preference.CheckBoxPreference
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteSettingsViewModel
import com.ralbenor.nstream.R

class FragSettingsHomeScreen : FragSettingsBase() {
    private val viewModel: FavouriteSettingsViewModel by viewModels()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        loadResources(R.xml.pref_settings_home_screen)

        // The non-null assertion below throws if the loaded XML has no preference with this key.
        val preference: CheckBoxPreference? = findPreference("pref_home_screen__show_favourites_icon")
        preference!!.isChecked = viewModel.showFavouritesSource
        preference.setOnPreferenceChangeListener { _, newValue ->
            viewModel.showFavouritesSource = newValue as Boolean
            // Returning true lets the checkbox accept and keep the new state.
            true
        }

        return view
    }
}
