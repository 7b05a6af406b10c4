/*
 * Builds a fixed NowPlayingDetailsState with sample text in every field and renders
 * StationMetadata with it inside PreviewBox.
 */
package com.ralbenor.nowplaying.presentation.shared.components.metadata.station

import androidx.compose.runtime.Composable
import com.ralbenor.nowplaying.R
import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingDetailsState
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Internal visibility limits callers to this module.
 */
@Composable
internal fun StationMetadataPreview() {
    // StationMetadata is the trailing content lambda passed to PreviewBox.
    PreviewBox {
        // artworkUrl holds only a scheme with no host, while imageResId names a bundled drawable,
        // so both image inputs are set.
        StationMetadata(
            NowPlayingDetailsState(
                stationName = "BBC Radio 1",
                artworkUrl = "https://",
                imageResId = R.drawable.ui_background__uniti,
                country = "United Kingdom",
                genre = "Pop",
                description = "Details 1",
                location = "Details 2",
                frequency = "Details 3",
                status = "Details 4",
                facebook = "FB",
                instagram = "IG",
                website = "Url",
                x = "X",
            )
        )
    }
}
