/*
 * Keeps the appearance screen state in a state flow that starts in loading and is filled by a
 * collector watching the stored appearance preference. The collector writes into the mutable flow,
 * which is why that flow is internal. A user's pick goes through onAppearanceChange, which sets
 * the index at once and stores the matching appearance, and the collector then receives it back.
 */
package com.ralbenor.settings.common.pages.app.appappearance

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.db.AppPrefsDataStore
import com.prirador.domain.entities.appsettings.AppAppearance
import com.ralbenor.settings.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AppAppearanceViewModel : ViewModel(), KoinComponent {

    private val appPrefsDataStore: AppPrefsDataStore = get()

    /**
     * The order sets the indices: 0 is Light and 1 is Dark, and Automatic is not offered.
     */
    internal val availableAppearanceOptions = listOf(
        AppAppearance.Light,
        AppAppearance.Dark
    )

    internal val _uiState =
        MutableStateFlow(AppAppearanceUiState(appearanceOptions = mapToResIds(availableAppearanceOptions)))
    val uiState = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            appPrefsDataStore.appAppearance.collect(AppAppearanceCollector(this@AppAppearanceViewModel))
        }
    }

    private fun mapToResIds(appearances: List<AppAppearance>): List<Int> = appearances.map {
        when (it) {
            AppAppearance.Light -> R.string.ui_str_nstream_settings_app_appearance_light
            AppAppearance.Dark -> R.string.ui_str_nstream_settings_app_appearance_dark
            AppAppearance.Automatic -> R.string.ui_str_nstream_settings_app_appearance_automatic
        }
    }

    fun onAppearanceChange(index: Int) {

        // Choosing the current option again writes nothing to the store.
        if (index == uiState.value.selectedIndex) return

        _uiState.update { it.copy(selectedIndex = index) }
        // The index must lie within the two options, or the list lookup throws.
        appPrefsDataStore.setAppAppearance(availableAppearanceOptions[index])
    }

    class Factory() : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AppAppearanceViewModel() as T
        }
    }
}
