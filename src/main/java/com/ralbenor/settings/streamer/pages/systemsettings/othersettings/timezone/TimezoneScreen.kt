/*
 * Composables for choosing a timezone. TimezoneRoute builds a TimezoneViewModel from the product
 * id and the device's country, collects its UI state and wires the view model's callbacks into
 * TimezoneScreen. TimezoneScreen switches between a region list and a country list according to
 * showRegions. Once the state reports timezoneSelected, the route calls onTimezoneSelected so the
 * caller can move on.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings.timezone

import com.prirador.domain.entities.locale.LocaleDetails
import android.os.Build
import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun TimezoneRoute(
    productId: ProductId,
    onTimezoneSelected: () -> Unit,
) {
    // The factory is used only when no view model exists yet for this owner; recompositions with a
    // different productId or country get the existing instance back.
    val viewModel: TimezoneViewModel = viewModel(
        factory = TimezoneViewModel.Factory(productId, countryCode())
    )
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on the whole state, so the effect restarts for every new state value, and each such
    // value with timezoneSelected true invokes the callback.
    LaunchedEffect(uiState) {
        if (uiState.timezoneSelected) {
            onTimezoneSelected()
        }
    }

    // Back press maps to onBackToCountries, which is how the region list returns to the country
    // list.
    TimezoneScreen(
        uiState = uiState,
        onSelectCountry = viewModel::onSelectCountry,
        onShowExpandedCountries = viewModel::onShowExpandedCountries,
        onSelectRegion = viewModel::onSelectRegion,
        onBackPress = viewModel::onBackToCountries
    )
}

@Composable
fun TimezoneScreen(
    uiState: TimezoneUiState,
    onSelectCountry: (String) -> Unit,
    onShowExpandedCountries: () -> Unit,
    onSelectRegion: (String) -> Unit,
    onBackPress: () -> Unit,
) {
    // The lambda gets the target value of showRegions, so during the fade each side draws from its
    // own captured value rather than the latest uiState.showRegions.
    Crossfade(uiState.showRegions, label = "List Crossfade") { showRegions ->
        if (showRegions) {
            TimezoneRegions(
                uiState = uiState,
                onSelectRegion = onSelectRegion,
                onBackPress = onBackPress
            )
        } else {
            TimezoneCountries(
                uiState = uiState,
                onSelectCountry = onSelectCountry,
                onShowExpandedCountries = onShowExpandedCountries
            )
        }
    }
}

/**
 * Reads the country of the device's primary locale, which seeds the view model.
 */
@Composable
private fun countryCode(): String {
    val context = LocalContext.current
    val configuration = context.resources.configuration
    // Configuration.locales exists from API 24; older releases only expose the single locale
    // field.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Index 0 is the highest-priority locale in the user's list.
        configuration.locales.get(0).country
    } else {
        configuration.locale.country
    }
}

/**
 * Rendered once for each lightMode value supplied by the provider.
 */
@Composable
@Preview
private fun TimezoneScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode) {
        // Each sample code serves as both ussi and name, with isCommon false for every entry.
        TimezoneScreen(
            uiState = TimezoneUiState(
                isLoadingCountries = false,
                expandedCountryList = listOf(
                    "US",
                    "CA",
                    "FR",
                    "NL",
                    "BE",
                    "DE",
                    "CH",
                    "PL",
                    "CZ",
                    "AT",
                    "GB",
                    "IT",
                    "ES",
                    "IL",
                    "IN",
                    "PK",
                    "NP",
                    "MD",
                    "HU",
                    "RO",
                    "SE",
                    "NO",
                    "DK",
                    "FI",
                    "IS",
                    "BR",
                    "AR",
                    "AW",
                    "AI",
                    "AG",
                    "BT",
                    "JP",
                    "CN",
                    "KP",
                    "KO",
                    "KR",
                    "MP",
                    "AU",
                    "NZ",
                    "PH",
                    "MM",
                    "TH",
                    "AE",
                    "VN",
                    "ID",
                    "RU",
                    "TR",
                    "ZA"
                ).map { LocaleDetails.Country(ussi = it, name = it, isCommon = false) }
            ),
            onSelectCountry = { },
            onShowExpandedCountries = { },
            onSelectRegion = { },
            onBackPress = { }
        )
    }
}
