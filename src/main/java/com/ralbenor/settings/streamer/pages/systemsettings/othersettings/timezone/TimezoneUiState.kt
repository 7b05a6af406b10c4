/*
 * Holds the immutable state of a timezone picker screen: loading flags, a reduced and an expanded
 * country list switched by showExpandedCountries, the selected country's id, its regions, and
 * whether a timezone was chosen.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings.timezone

import com.prirador.domain.entities.locale.LocaleDetails

/**
 * Defaults give the starting state, with both lists loading and nothing selected; showRegions is
 * derived at construction, so copy() recomputes it from the new selectedCountryUssi.
 */
data class TimezoneUiState(
    val isLoadingCountries: Boolean = true,
    val systemLocaleCountry: LocaleDetails.Country? = null,
    val reducedCountryList: List<LocaleDetails.Country> = emptyList(),
    val expandedCountryList: List<LocaleDetails.Country> = emptyList(),
    val showExpandedCountries: Boolean = false,
    val selectedCountryUssi: String? = null,
    val isLoadingRegions: Boolean = true,
    val regionList: List<String> = emptyList(),
    val timezoneSelected: Boolean = false,
) {
    // Regions are only shown once a country has been picked
    val showRegions: Boolean = selectedCountryUssi != null
}
