/*
 * Draws a small square artwork tile at half opacity by delegating to NowPlayingArtwork, passing
 * the image URL and passing the integer index as placeholderRes. The height parameter sets both
 * edges of the tile. The two private preview composables show pairs of tiles side by side inside
 * NaimTheme.
 */
package com.ralbenor.nowplaying.presentation.shared.components.details

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun MiniNowPlayingArtwork(
    imageUrl: String,
    index: Int,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.FillWidth,
    height: Dp = 60.dp,
) {
    // The built-in modifiers come before the caller's modifier in the chain. A size set by the
    // caller therefore cannot override height, and the 0.5 alpha also dims anything the caller's
    // modifier draws. With the default height of 60.dp the tile is 60 by 60 dp.
    NowPlayingArtwork(
        imageUrl = imageUrl,
        placeholderRes = index,
        modifier = Modifier
            .size(height)
            .alpha(0.5f)
            .then(modifier),
        scale = scale,
    )
}

@Composable
private fun MiniNowPlayingArtworkPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(systemIsLightTheme = lightMode) {
        // Each row's two tiles get different index values, so each passes a different
        // placeholderRes.
        Row {
            MiniNowPlayingArtwork(
                imageUrl = "",
                index = 0,
            )
            MiniNowPlayingArtwork(
                imageUrl = "",
                index = 3,
            )
        }
    }
}

@Composable
private fun MiniNowPlayingArtworkHDMIPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(systemIsLightTheme = lightMode) {
        Row {
            MiniNowPlayingArtwork(
                imageUrl = "",
                index = 5,
            )
            MiniNowPlayingArtwork(
                imageUrl = "",
                index = 8,
            )
        }
    }
}
