package com.ralbenor.nowplaying.presentation.shared.components.metadata.artist

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.LocalUseLightColors
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Draws a square, rounded card with the artist picture filling it and a name strip along its
 * bottom edge. Once the picture loads, the strip and the picture's backdrop take a muted colour
 * drawn from that picture. If loading fails, nothing is drawn at all.
 */
@Composable
fun ArtistImage(modifier: Modifier = Modifier, artist: String, imageUrl: String) {

    // Starts true so the card is composed and the image request actually runs. An error sets it
    // false, which removes the whole card and its request. Keyed on imageUrl, so a later
    // imageUrl brings it back.
    var isLoaded by remember(imageUrl) { mutableStateOf(true) }
    // ARGB int that starts transparent, so nothing shows behind the picture or the strip until a
    // palette is ready. It is not keyed on imageUrl, so a new URL keeps the previous colour until
    // its own palette finishes.
    var bgColor by remember { mutableIntStateOf(Color.Transparent.toArgb()) }
    val dimensions = LocalSpacing.current
    val colorPalette = LocalExtendedColors.current
    // Light-colour flag inverted; it decides which muted swatch is taken below.
    val darkTheme = !LocalUseLightColors.current

    // There is no placeholder or fallback branch: while this is false the composable emits nothing
    // and no request is made.
    if (isLoaded) {
        // The Box children overlap: the picture fills the whole square, and the strip is drawn
        // after it, so it sits on top at the bottom. aspectRatio(1f) makes the height equal the
        // width that the caller's modifier allows.
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(dimensions.largeCornerRadius))
                .aspectRatio(1f),
            contentAlignment = Alignment.BottomCenter
        ) {
            // On success the drawable is copied into a non-mutable ARGB_8888 bitmap so Palette can
            // read its pixels. generate then works asynchronously and calls back later, so the
            // colour changes after the picture first appears.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(imageUrl)
                    .build(),
                contentDescription = artist,
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(bgColor)),
                onSuccess = { success ->
                    isLoaded = true
                    Palette.from(
                        success.result.drawable.toBitmap()
                            .copy(Bitmap.Config.ARGB_8888, false)
                    ).generate { palette ->
                        // Muted swatch of the artwork, falling back to the card background
                        var color = colorPalette
                            .nowPlayingFullscreenMainCardBackground
                            .toArgb()
                        // A null palette leaves the card background colour in place.
                        palette?.let {
                            if (darkTheme) {
                                // If the image has no dark muted swatch, this returns the card
                                // background passed in, so the colour does not change.
                                color = it.getDarkMutedColor(color)
                            } else {
                                color = it.getLightMutedColor(color)
                            }
                        }
                        // Writing state recomposes the card, recolouring both the picture backdrop
                        // and the name strip together.
                        bgColor = color
                    }
                },
                onError = {
                    isLoaded = false
                },
                contentScale = ContentScale.FillBounds,
            )
            // At least 48dp tall; it grows when the name wraps onto a second line.
            Box(
                modifier = Modifier
                    .defaultMinSize(minHeight = 48.dp)
                    .fillMaxWidth()
                    .background(Color(bgColor)),
                contentAlignment = Alignment.Center
            ) {
                // Long names stop at two lines and end with an ellipsis.
                Text(
                    artist,
                    modifier = Modifier.padding(
                        horizontal = dimensions.medium,
                        vertical = dimensions.small
                    ),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 20.sp,
                        fontWeight = FontWeight(350)
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
    }
}

@Preview
@Composable
fun ArtistImagePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean
) {
    // Composed inside NaimTheme with the provider's light-colour flag, since ArtistImage reads
    // spacing, extended colours and the light-mode flag from composition locals.
    NaimTheme(useLightColors) {
        ArtistImage(artist = "", imageUrl = "")
    }
}
