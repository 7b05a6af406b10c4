/*
 * Draws a full-width rounded card that shows a localized station heading above the station
 * metadata for the current now-playing details. All sizes and the background colour come from
 * theme composition locals, so the card follows the active theme. The card passes the details
 * state straight to StationMetadata and reads none of its fields itself. A preview renders the
 * card with sample data inside the theme wrapper.
 */
package com.ralbenor.nowplaying.presentation.shared.components.metadata

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralbenor.nowplaying.R
import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingDetailsState
import com.ralbenor.nowplaying.presentation.shared.components.metadata.station.StationMetadata
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun MetadataCard(
    detailsState: NowPlayingDetailsState,
) {
    // Read once so that the corner radius, outer insets and inner padding all come from the same
    // spacing scale.
    val spacing = LocalSpacing.current

    // The outer padding leaves out the top inset, so the gap above the card depends on the layout
    // around it. The 56dp minimum height keeps the card at least that tall however little
    // StationMetadata draws.
    Card(
        shape = RoundedCornerShape(spacing.largeCornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = LocalExtendedColors.current.nowPlayingFullscreenMainCardBackground,
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = spacing.medium, end = spacing.medium, bottom = spacing.medium)
            .defaultMinSize(minHeight = 56.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing.medium, vertical = spacing.small),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Weight 350 sits between Compose's Light (300) and Normal (400).
            Text(
                text = stringResource(id = R.string.ui_str_nstream_settings_nowplaying_station),
                modifier = Modifier
                    .padding(top = spacing.small, bottom = spacing.medium),
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight(350)),
            )

            StationMetadata(detailsState)
        }
    }
}

/**
 * The provider supplies the Boolean theme flags, and the sample state sets only some fields.
 */
@Preview
@Composable
fun MetadataCardPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useDarkTheme: Boolean,
) {
    // The flag goes to the theme wrapper so the preview draws in the chosen mode.
    NaimTheme(useDarkTheme) {
        MetadataCard(
            detailsState = NowPlayingDetailsState(
                miniMetadataTitle = "Purple Rain",
                miniMetadataSubtitle = "TIDAL | libIFLAC 88.2kHz 24bit",
                artist = "Prince",
                track = "Track title",
                miniMetadataAlbum = "Some albbum",
            ),
        )
    }
}
