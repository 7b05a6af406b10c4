/*
 * Lays out an artist's square artwork above the artist name in a centred, padded column, and
 * previews that layout under NaimTheme. ArtistMetadata reads only three fields of
 * NowPlayingDetailsState: artworkArtistUrl and artworkPlaceholder go to NowPlayingArtwork, and
 * artist becomes the caption. All spacing comes from LocalSpacing, so sizes follow the theme that
 * wraps the call.
 */
package com.ralbenor.nowplaying.presentation.shared.components.metadata.artist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingArtwork
import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingDetailsState
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox
import com.ralbenor.nowplaying.R
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing

@Composable
fun ArtistMetadata(detailsState: NowPlayingDetailsState) {
    // Both paddings below take their sizes from these theme steps.
    val dimensions = LocalSpacing.current

    Column(
        modifier = Modifier.padding(
            start = dimensions.medium, top = dimensions.large,
            end = dimensions.medium, bottom = dimensions.medium
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // aspectRatio(1f) together with fillMaxWidth keeps the artwork square and as wide as the
        // column allows, so its height grows with the available width.
        NowPlayingArtwork(
            detailsState.artworkArtistUrl,
            detailsState.artworkPlaceholder,
            Modifier
                .aspectRatio(1f)
                .fillMaxWidth(),
        )

        // maxLines is not set, so a long name wraps onto further lines under the artwork.
        Text(
            text = detailsState.artist,
            modifier = Modifier.padding(top = dimensions.medium),
            style = MaterialTheme.typography.titleMedium
        )
    }

}

/**
 * Rendered once for each value the provider yields.
 */
@Preview()
@Composable
fun ArtistMetadataPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean
) {
    // Only the placeholder and artist are set. The parameter provider supplies isLightMode.
    NaimTheme(isLightMode) {
        PreviewBox { ArtistMetadata(detailsState = NowPlayingDetailsState(artworkPlaceholder = R.drawable.ui_background__uniti, artist = "Tangerine Dream")) }
    }
}
