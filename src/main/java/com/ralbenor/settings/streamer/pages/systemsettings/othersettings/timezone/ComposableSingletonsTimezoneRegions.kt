/*
 * Holds the composable lambdas for the timezone region list as shared single values. lambda-1 is
 * the list header: a grey Text with medium horizontal padding, both read from the theme's spacing
 * and extended-color locals. lambda-3 is the preview, which runs lambda-2 inside PreviewBox.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings.timezone

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox
import com.ralbenor.shareduicompose.presentation.theme.localExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.localSpacing

/**
 * lambda-2 sets only isLoadingRegions and regions by name, so every other TimezoneUiState field
 * takes its default value in the preview.
 */
public object `ComposableSingletons$TimezoneRegionsKt` {
    // Header text above the region list
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.ui_str_nstream_np800_setup_choose_location_region),
            modifier = Modifier.padding(horizontal = localSpacing.current.medium),
            color = localExtendedColors.current.onBackgroundGrey,
        )
    }

    // Preview content: sample region list with no-op callbacks
    internal val `lambda-2`: @Composable BoxScope.() -> Unit = {
        TimezoneRegions(
            TimezoneUiState(
                isLoadingRegions = false,
                regions = listOf("America/Adak", "America/Anchorage", "America/Boise"),
            ),
            {},
            {},
        )
    }

    /**
     * PreviewBox supplies the BoxScope receiver that lambda-2 is declared with.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        PreviewBox { `lambda-2`() }
    }
}
