/*
 * Keeps the composable lambdas for the timezone country list as shared single values. lambda-1 and
 * lambda-2 are list-item bodies that only draw Header(). lambda-4 is the preview: it runs lambda-3
 * inside PreviewBox, which renders TimezoneCountries with loading off, United Kingdom as the
 * current country and three sample countries.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings.timezone

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.prirador.domain.entities.locale.LocaleDetails
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

public object `ComposableSingletons$TimezoneCountriesKt` {
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        Header()
    }

    internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        Header()
    }

    // Preview content: country list with a sample current country and no-op callbacks
    internal val `lambda-3`: @Composable BoxScope.() -> Unit = {
        val countries = listOf(
            LocaleDetails.Country("Australia", "system/locale/AU", true),
            LocaleDetails.Country("Austria", "system/locale/AT", true),
            LocaleDetails.Country("South Georgia & the South Sandwich Islands", "system/locale/GS", true),
        )
        val country = LocaleDetails.Country("United Kingdom", "system/locale/GB", true)
        TimezoneCountries(TimezoneUiState(false, country, countries), {}, {})
    }

    /**
     * This wrapper is needed because lambda-3 is declared with a BoxScope receiver, and
     * PreviewBox's content block provides that receiver.
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        PreviewBox { `lambda-3`() }
    }
}
