/*
 * Drives a two-step timezone picker for one product, where the user chooses a country and then a
 * region, and exposes the screen state as an immutable flow that every change updates with
 * compare-and-set loops. On creation it reads the locale details once, takes the country matching
 * the system locale out of the list, and fills a short and a full country list. Choosing a country
 * stores it and loads its regions. Choosing a region saves country and region together and marks
 * the timezone as selected on later details updates. Going back restores the country held on
 * entry.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings.timezone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.LocaleUseCases
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TimezoneViewModel(
    private val productId: ProductId,
    private val systemLocaleCountryCode: String
) : ViewModel(), KoinComponent {

    /**
     * Resolved from Koin while the object is built, so Koin must already be started when the
     * factory creates this ViewModel.
     */
    private val localeUseCases: LocaleUseCases = get()

    /**
     * The country set when entering this VM, so that it can be set again
     * when the user goes back to the countries.
     */
    private var initialCountryUssi: String? = null

    /**
     * Holds the watcher from the latest region selection; it is cancelled before a new one starts,
     * so only one collector sets timezoneSelected.
     */
    private var regionLoadedJob: Job? = null

    private val _uiState = MutableStateFlow(TimezoneUiState())
    val uiState: StateFlow<TimezoneUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            val localeDetails = localeUseCases.getDetailsFlow(productId).first()
            initialCountryUssi = localeDetails.country

            // The system country is matched by the end of the country ussi,
            // taken out of the list and shown as the selected country
            val countries = localeDetails.countries.toMutableList()
            // Matching is by suffix, so a code such as "DE" selects the first ussi ending in "DE";
            // with no match the system country stays null and the whole list is kept.
            val systemCountryIndex = countries.indexOfFirst {
                it.ussi.endsWith(systemLocaleCountryCode)
            }
            val systemCountry = if (systemCountryIndex > -1) {
                countries.removeAt(systemCountryIndex)
            } else {
                null
            }

            // If another update replaced the state between the read and the write, compareAndSet
            // fails and the copy is rebuilt from the newer value, so no field set elsewhere is
            // lost.
            do {
                val oldState = _uiState.value
                val newState = oldState.copy(
                    isLoadingCountries = false,
                    systemLocaleCountry = systemCountry,
                    reducedCountryList = countries.filter { it.isCommon },
                    expandedCountryList = countries
                )
            } while (!_uiState.compareAndSet(oldState, newState))
        }
    }

    /**
     * The selection is stored before regions are fetched, because onSelectRegion later reads
     * selectedCountryUssi back from the state.
     */
    fun onSelectCountry(countryUssi: String) {
        do {
            val oldState = _uiState.value
            val newState = oldState.copy(selectedCountryUssi = countryUssi)
        } while (!_uiState.compareAndSet(oldState, newState))
        fetchRegions(countryUssi)
    }

    fun onSelectRegion(regionName: String) {
        do {
            val oldState = _uiState.value
            val newState = oldState.copy(isLoadingRegions = true)
        } while (!_uiState.compareAndSet(oldState, newState))

        regionLoadedJob?.cancel()
        // The collector keeps running until the next region selection or the end of
        // viewModelScope, so each later details update sets the flag again.
        regionLoadedJob = viewModelScope.launch {
            // skip the current details; every later update marks the region as loaded
            localeUseCases.getDetailsFlow(productId).drop(1).collect {
                do {
                    val oldState = _uiState.value
                    val newState = oldState.copy(timezoneSelected = true)
                } while (!_uiState.compareAndSet(oldState, newState))
            }
        }

        // If no country is selected, for example after onBackToCountries, nothing is saved and
        // isLoadingRegions stays true.
        viewModelScope.launch {
            // Get selected country and set both country and region together
            uiState.value.selectedCountryUssi?.let { countryUssi ->
                setCountryAndRegion(countryUssi, regionName)
            }
        }
    }

    fun onShowExpandedCountries() {
        do {
            val oldState = _uiState.value
            val newState = oldState.copy(showExpandedCountries = true)
        } while (!_uiState.compareAndSet(oldState, newState))
    }

    /**
     * Clears the selection and re-applies the entry country, undoing the setCountry made while
     * fetching regions; if init has not finished yet, initialCountryUssi is null and only the
     * loading flag changes.
     */
    fun onBackToCountries() {
        do {
            val oldState = _uiState.value
            val newState = oldState.copy(isLoadingCountries = true, selectedCountryUssi = null)
        } while (!_uiState.compareAndSet(oldState, newState))

        viewModelScope.launch {
            initialCountryUssi?.let { ussi -> setCountry(ussi) }

            do {
                val oldState = _uiState.value
                val newState = oldState.copy(isLoadingCountries = false)
            } while (!_uiState.compareAndSet(oldState, newState))
        }
    }

    private suspend fun setCountry(ussi: String) {
        localeUseCases.setCountry(productId, ussi)
    }

    /**
     * Storing the country comes first as a side effect; a null country details result gives an
     * empty region list.
     */
    private suspend fun getRegionsForCountry(countryUssi: String): List<String> {
        setCountry(countryUssi)
        return localeUseCases.getCountryDetails(productId, countryUssi)?.regions.orEmpty()
    }

    private fun fetchRegions(countryUssi: String) {
        viewModelScope.launch {
            val regions = getRegionsForCountry(countryUssi)
            // With two or more regions the user picks one, and with none the list shows empty; with
            // exactly one it is chosen without asking.
            if (regions.size != 1) {
                do {
                    val oldState = _uiState.value
                    val newState = oldState.copy(isLoadingRegions = false, regionList = regions)
                } while (!_uiState.compareAndSet(oldState, newState))
            } else {
                // No need to ask the user for a region, so use the first from the list.
                onSelectRegion(regions.first())
            }
        }
    }

    /**
     * Country and region are passed in one call rather than through setCountry followed by a
     * separate region call.
     */
    private suspend fun setCountryAndRegion(countryUssi: String, regionName: String) {
        localeUseCases.setCountryAndRegion(productId, countryUssi, regionName)
    }

    class Factory(
        private val productId: ProductId,
        private val systemLocaleCountryCode: String
    ): ViewModelProvider.NewInstanceFactory() {

        /**
         * modelClass is not checked: a TimezoneViewModel is always built and cast unchecked to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TimezoneViewModel(productId, systemLocaleCountryCode) as T
        }

    }
}
