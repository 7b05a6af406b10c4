/*
 * Builds the station section of the now-playing details from one NowPlayingDetailsState. It shows
 * up to three blocks in a top-aligned column: station artwork, a rounded panel of labelled
 * metadata, and social links. Each block is shown or hidden on its own, using blank checks on the
 * state's strings or its social-URL check. Spacing and colours come from the theme's composition
 * locals, so the layout follows whichever theme wraps it.
 */
package com.ralbenor.nowplaying.presentation.shared.components.metadata.station

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralbenor.nowplaying.R
import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingArtwork
import com.ralbenor.nowplaying.presentation.shared.components.details.NowPlayingDetailsState
import com.ralbenor.nowplaying.presentation.shared.components.metadata.MetadataEntry
import com.ralbenor.nowplaying.presentation.shared.components.social.SocialLinks
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Suppress("LongMethod")
@Composable
fun StationMetadata(
    detailsState: NowPlayingDetailsState
) {
    // Spacing and extended colours are read from composition locals provided by the surrounding
    // theme, such as NaimTheme in the preview below.
    val spacing = LocalSpacing.current
    val extendedColors = LocalExtendedColors.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only show the station artwork when it differs from the primary artwork
        if (detailsState.artworkUrl.isNotBlank() &&
            detailsState.artworkPrimaryUrl != detailsState.artworkUrl
        ) {
            // Only the sides and bottom are padded, so the artwork sits flush against whatever is
            // above this column.
            val largeArtworkModifier = Modifier
                .padding(
                    start = spacing.xLarge,
                    top = 0.dp,
                    end = spacing.xLarge,
                    bottom = spacing.medium
                )
            Box(
                modifier = largeArtworkModifier,
                contentAlignment = Alignment.TopStart
            ) {
                // aspectRatio(1f) and then size(160.dp) give a square 160dp image that fills its
                // width inside the padded box.
                NowPlayingArtwork(
                    imageUrl = detailsState.artworkUrl,
                    placeholderRes = detailsState.artworkPlaceholder,
                    modifier = Modifier
                        .aspectRatio(1f)
                        .size(160.dp),
                    scale = ContentScale.FillWidth
                )
            }
        }
        // The panel opens only when country, genre or details2 has text. A station name alone
        // opens nothing, so its entry below shows only alongside at least one of those three.
        if (detailsState.country.isNotBlank() ||
            detailsState.genre.isNotBlank() ||
            detailsState.details2.isNotBlank()
        ) {
            // The clip comes before the background, so the background colour takes the rounded
            // corners. The inner padding is applied last, so it insets the content inside the
            // coloured area.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(spacing.mediumCornerRadius))
                    .background(color = extendedColors.nowPlayingStationMetadataBackground)
                    .padding(
                        start = spacing.medium,
                        end = spacing.medium,
                        top = spacing.small,
                        bottom = spacing.medium
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each entry is skipped when its value is blank. For example, station "Radio X"
                // with an empty country shows only the label-name row plus any genre row.
                if (detailsState.station.isNotBlank()) {
                    MetadataEntry(
                        labelRes = R.string.ui_str_nstream_playlists_labelname,
                        value = detailsState.station
                    )
                }
                if (detailsState.country.isNotBlank()) {
                    MetadataEntry(
                        labelRes = R.string.ui_str_nstream_nowplaying_metadata_country,
                        value = detailsState.country
                    )
                }
                if (detailsState.genre.isNotBlank()) {
                    MetadataEntry(
                        labelRes = R.string.ui_str_nstream_nowplaying_metadata_genre,
                        value = detailsState.genre
                    )
                }
                if (detailsState.details2.isNotBlank()) {
                    // details2 is shown as plain body text with no label, set apart from the
                    // entries above by small top padding.
                    Text(
                        modifier = Modifier.padding(top = spacing.small),
                        text = detailsState.details2,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
        // Whether any social URL exists is decided by hasSocialUrls on the state, and the whole
        // state is then passed to SocialLinks.
        if (detailsState.hasSocialUrls()) {
            SocialLinks(detailsState = detailsState)
        }
    }
}

@Suppress("All")
@Preview()
@Composable
private fun StationMetadataPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDark: Boolean
) {
    // The Boolean from the preview parameter provider is passed straight in as systemIsLightTheme.
    NaimTheme(systemIsLightTheme = isDark) {
        // The state is built with its default constructor, so which of the blocks appear depends
        // only on that class's default values.
        StationMetadata(detailsState = NowPlayingDetailsState())
    }
}
