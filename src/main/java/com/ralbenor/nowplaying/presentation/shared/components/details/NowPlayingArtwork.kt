/*
 * Shows now-playing artwork: a remote image loaded with Coil when the URL is not blank, otherwise
 * a gradient placeholder with a centred icon. The same placeholder fills the image slot while it
 * loads and if loading fails. After a successful load of a non-square bitmap, Palette works out a
 * dominant colour in the background and writes it into remembered int state, which recomposes the
 * image's background so the letterbox area is filled. The placeholder gradient uses light or dark
 * stops depending on LocalUseLightColors. Previews render the placeholder path at several sizes in
 * both colour modes.
 */
package com.ralbenor.nowplaying.presentation.shared.components.details

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.ralbenor.nowplaying.R
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalUseLightColors
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.utils.ArtworkDefaults

/**
 * Any placeholderRes of zero or below falls back to R.drawable.now_playing_no_artwork, so the
 * preview's -1 gets the default icon. When onClick is set, the artwork becomes clickable with no
 * ripple.
 */
@Composable
public fun NowPlayingArtwork(
    imageUrl: String,
    @DrawableRes placeholderRes: Int,
    modifier: Modifier = Modifier,
    scale: ContentScale = ArtworkDefaults.contentScale,
    placeholderIconFillFraction: Float = 0.4f,
    contentDescription: String? = null,
    onClick: (() -> Unit)? = null,
) {
    val placeholderPainter =
        painterResource(id = if (placeholderRes > 0) placeholderRes else R.drawable.now_playing_no_artwork)
    val backgroundColor = remember { mutableIntStateOf(Color.Transparent.toArgb()) }
    val composedModifier = modifier
    // With a null onClick the caller's modifier is used unchanged. The interaction source is
    // remembered so it lasts across recompositions while the click handler stays attached.
    val finalModifier = if (onClick != null) {
        val interactionSource = remember { MutableInteractionSource() }
        composedModifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
    } else {
        composedModifier
    }
    if (imageUrl.isNotBlank()) {
        // Keyed on imageUrl, so a new URL resets the background to transparent. Without the key,
        // the previous artwork's dominant colour would show behind the new image until Palette
        // finished.
        val backgroundColor = remember(imageUrl) { mutableIntStateOf(Color.Transparent.toArgb()) }
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .build(),
            contentDescription = contentDescription,
            modifier = finalModifier
                .aspectRatio(1f)
                .fillMaxSize()
                .background(Color(backgroundColor.intValue)),
            contentScale = scale,
            onSuccess = { successState ->
                val bitmap = successState.result.drawable.toBitmap().copy(Bitmap.Config.ARGB_8888, false)
                // Non-square artwork gets its dominant colour as background behind the letterboxing
                if (bitmap.width != bitmap.height) {
                    // Before this, the drawable is turned into an ARGB_8888 bitmap so Palette can
                    // read its pixels. generate runs in the background and calls back later. A
                    // null palette, or no dominant swatch, leaves the background transparent. For
                    // example, a 600x400 image gets a tinted background, while a 500x500 image
                    // skips Palette entirely.
                    Palette
                        .from(bitmap)
                        .generate { palette ->
                            backgroundColor.intValue =
                                palette?.getDominantColor(Color.Transparent.toArgb())
                                    ?: Color.Transparent.toArgb()
                        }
                }
            },
            error = { Placeholder(iconFillFraction = placeholderIconFillFraction, painter = placeholderPainter) },
            loading = { Placeholder(iconFillFraction = placeholderIconFillFraction, painter = placeholderPainter) },
        )
    } else {
        // A URL made only of whitespace counts as blank, so no request is built. The caller's
        // modifier, including any click handler, goes straight onto the placeholder.
        Placeholder(modifier = finalModifier, iconFillFraction = placeholderIconFillFraction, painter = placeholderPainter)
    }
}

/**
 * The icon takes up iconFillFraction of the box's maximum width and height. With the default 0.4
 * in a 200x250 dp box, that is at most 80x100 dp, centred over the gradient.
 */
@Composable
private fun Placeholder(modifier: Modifier = Modifier, iconFillFraction: Float, painter: Painter) {
    val actualModifier = modifier.placeholderGradient()
    Box(
        modifier = actualModifier,
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(iconFillFraction),
        )
    }
}

/**
 * composed lets the modifier read the composition local when it is applied. Both gradients run top
 * to bottom: near-white to light grey in light mode, and dark grey to a lighter grey in dark mode.
 */
private fun Modifier.placeholderGradient(): Modifier =
    composed {
        if (LocalUseLightColors.current) {
            background(
                brush = Brush.verticalGradient(
                    0f to Color(0xFFFBFBFB),
                    1f to Color(0xFFE5E5E5),
                ),
            )
        } else {
            background(
                brush = Brush.verticalGradient(
                    0f to Color(0xFF222222),
                    1f to Color(0xFF404040),
                ),
            )
        }
    }

/**
 * An empty URL with placeholderRes -1 shows the fallback drawable at the default 0.4 fill
 * fraction, in both light and dark modes.
 */
@Composable
private fun NowPlayingArtworkNoPlaceholderPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean,
) {
    NaimTheme(useLightColors) {
        NowPlayingArtwork(
            imageUrl = "",
            placeholderRes = -1,
            modifier = Modifier
                .width(200.dp)
                .height(250.dp)
                .background(Color.Red.copy(alpha = 0.5f)),
            contentDescription = "Artwork",
        )
    }
}

/**
 * A positive drawable ID is used as given, so the phono input icon replaces the default artwork.
 */
@Composable
private fun NowPlayingArtworkCustomPlaceholderPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean,
) {
    NaimTheme(useLightColors) {
        NowPlayingArtwork(
            imageUrl = "",
            placeholderRes = R.drawable.now_playing_input_phono,
            modifier = Modifier
                .width(200.dp)
                .height(250.dp)
                .background(Color.Red.copy(alpha = 0.5f)),
            contentDescription = "Artwork",
        )
    }
}

/**
 * A fill fraction of 1 lets the HDMI icon take the full 600x400 dp constraints instead of a
 * centred 40 percent.
 */
@Composable
private fun NowPlayingArtworkFullSizeHDMIPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean,
) {
    NaimTheme(useLightColors) {
        NowPlayingArtwork(
            imageUrl = "",
            placeholderRes = R.drawable.now_playing_input_hdmi,
            modifier = Modifier
                .width(600.dp)
                .height(400.dp)
                .background(Color.Green.copy(alpha = 0.5f)),
            contentDescription = "Artwork",
            placeholderIconFillFraction = 1f,
        )
    }
}
