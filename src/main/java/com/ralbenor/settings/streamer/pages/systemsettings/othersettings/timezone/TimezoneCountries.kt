/*
 * Shows a country picker for the timezone settings, which can be a short list or a full list,
 * driven entirely by the caller's TimezoneUiState. TimezoneCountries wraps the content in a
 * loading-aware column and picks one of two private lazy lists from the showExpandedCountries
 * flag. Both lists put a shared Header first, then the optional system-locale country, then their
 * countries. Each country row reports its ussi through onSelectCountry. The short list ends with a
 * row that calls onShowExpandedCountries, and the caller must update the state for the full list
 * to appear.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings.timezone

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.prirador.domain.entities.locale.LocaleDetails
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun TimezoneCountries(
    uiState: TimezoneUiState,
    onSelectCountry: (ussi: String) -> Unit,
    onShowExpandedCountries: () -> Unit
) {
    // Only the loading state comes from uiState.
    SettingsPageColumn(
        isLoading = uiState.isLoadingCountries
    ) {
        // The flag is only read here, never changed. Switching to the full list depends on the
        // caller acting on onShowExpandedCountries and recomposing with new state.
        if (uiState.showExpandedCountries) {
            ExpandedCountryList(uiState.systemLocaleCountry, uiState.expandedCountryList, onSelectCountry)
        } else {
            ReducedCountryList(
                uiState.systemLocaleCountry,
                uiState.reducedCountryList,
                onSelectCountry,
                onShowExpandedCountries
            )
        }
    }
}

@Composable
private fun ReducedCountryList(
    systemLocaleCountry: LocaleDetails.Country?,
    reducedCountryList: List<LocaleDetails.Country>,
    onSelectCountry: (ussi: String) -> Unit,
    onShowExpandedCountries: () -> Unit
) {
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        item { Header() }
        // When the system-locale country is non-null, it is added as its own row above the list.
        // If the list holds the same ussi, that country is shown twice.
        systemLocaleCountry?.also {
            item {
                Setting(title = it.name, onClick = { onSelectCountry(it.ussi) })
            }
        }
        // Rows are keyed by ussi, so each ussi must be unique within the list. LazyColumn rejects
        // duplicate keys, for example two entries with "FRA".
        items(reducedCountryList, key = { country -> country.ussi }) {
            Setting(title = it.name, onClick = { onSelectCountry(it.ussi) })
        }
        // This trailing row only asks the caller to expand. The selection callback is not
        // involved.
        item {
            Setting(
                title = stringResource(id = R.string.ui_str_nstream_np800_setup_other_countries_title),
                onClick = onShowExpandedCountries
            )
        }
    }
}

@Composable
private fun ExpandedCountryList(
    systemLocaleCountry: LocaleDetails.Country?,
    expandedCountryList: List<LocaleDetails.Country>,
    onSelectCountry: (ussi: String) -> Unit
) {
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        item { Header() }
        systemLocaleCountry?.also {
            item {
                Setting(title = it.name, onClick = { onSelectCountry(it.ussi) })
            }
        }
        // Unlike the short list, this list has no trailing expand row, and nothing here returns to
        // the short list.
        items(expandedCountryList, key = { country -> country.ussi }) {
            Setting(title = it.name, onClick = { onSelectCountry(it.ussi) })
        }
    }
}

@Composable
private fun Header() {
    // The header is the first lazy item, so it scrolls away with the rows rather than staying
    // pinned.
    Text(
        text = stringResource(R.string.ui_str_nstream_np800_setup_choose_location_country),
        modifier = Modifier.padding(
            horizontal = LocalSpacing.current.medium,
            vertical = LocalSpacing.current.small
        ),
        color = LocalExtendedColors.current.onBackgroundGrey
    )
}

@Composable
private fun TimezoneCountriesPreview(@PreviewParameter(LightModePreviewParameterProvider::class) lightTheme: Boolean) {
    NaimTheme(lightTheme) {
        // Sample state with GBR as the system country, two reduced entries and three expanded
        // entries. The callbacks are no-ops, so taps do nothing.
        TimezoneCountries(
            uiState = TimezoneUiState(
                isLoadingCountries = false,
                systemLocaleCountry = LocaleDetails.Country(ussi = "GBR", name = "Great Britain", isCommon = false),
                reducedCountryList = listOf(
                    LocaleDetails.Country(ussi = "FRA", name = "France", isCommon = false),
                    LocaleDetails.Country(ussi = "DEU", name = "Germany", isCommon = false),
                ),
                expandedCountryList = listOf(
                    LocaleDetails.Country(ussi = "DEU", name = "Germany", isCommon = false),
                    LocaleDetails.Country(ussi = "FRA", name = "France", isCommon = false),
                    LocaleDetails.Country(ussi = "ITA", name = "Itally", isCommon = false)
                )
            ),
            onSelectCountry = {},
            onShowExpandedCountries = {}
        )
    }
}
