/*
 * Supplies the preview for the full timezone screen as shared single lambdas. lambda-2 places
 * lambda-1 inside PreviewBox. lambda-1 builds a TimezoneUiState with loading off, United Kingdom
 * as the current country and three sample countries, then passes it to TimezoneScreen.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings.timezone

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.prirador.domain.entities.locale.LocaleDetails
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * The sample countries are the same as in the TimezoneCountries preview, so both previews show the
 * same list.
 */
public object `ComposableSingletons$TimezoneScreenKt` {
    // Preview content: timezone screen with a sample current country and no-op callbacks
    internal val `lambda-1`: @Composable BoxScope.() -> Unit = {
        val countries = listOf(
            LocaleDetails.Country("Australia", "system/locale/AU", true),
            LocaleDetails.Country("Austria", "system/locale/AT", true),
            LocaleDetails.Country("South Georgia & the South Sandwich Islands", "system/locale/GS", true),
        )
        val country = LocaleDetails.Country("United Kingdom", "system/locale/GB", true)
        TimezoneScreen(TimezoneUiState(false, country, countries), {}, {}, {}, {})
    }

    /**
     * PreviewBox supplies the BoxScope receiver that lambda-1 is declared with.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        PreviewBox { `lambda-1`() }
    }
}
