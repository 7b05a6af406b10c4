/*
 * Draws a square station artwork tile with an action icon pinned to its top-end corner and a
 * caption underneath. StationImage builds a Coil request from the URI and shows the result inside
 * LoadingCrossfade. While the image loads or fails, a theme-dependent gradient from
 * rememberBackgroundBrush shows through. The two previews render the tile with no image, in both
 * light and dark themes, with the edit icon and with the clear icon.
 */
package com.ralbenor.userstation.editadd.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.ralbenor.shareduicompose.presentation.components.LoadingCrossfade
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.LocalUseLightColors
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.utils.ArtworkDefaults
import com.ralbenor.userstation.R

/**
 * onEditImageIcon is a drawable resource id that is drawn as is, so the caller decides whether it
 * shows an edit or a clear action. A null imageUri is swapped for an empty string, so a request is
 * always built and handed to Coil.
 */
@Composable
fun StationImage(
    imageUri: Uri?,
    onEditImageIcon: Int,
    loading: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight with fill = false lets the square shrink below its weighted share, leaving room
        // for the caption. aspectRatio(1f) keeps the width and height equal.
        Box(
            modifier = Modifier
                .weight(1f, fill = false)
                .aspectRatio(1f),
            contentAlignment = Alignment.Center,
        ) {
            LoadingCrossfade(isLoading = loading) {
                val context = LocalContext.current
                val request = ImageRequest.Builder(context)
                    .data(imageUri ?: "")
                    .crossfade(true)
                    .build()

                // clip comes before background, so the gradient is also cut to the 8dp rounded
                // corners. If the order were swapped, the square corners of the gradient would
                // show.
                SubcomposeAsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp))
                        .background(rememberBackgroundBrush()),
                    // Empty slots leave the background brush visible while loading or on error
                    loading = {},
                    error = {},
                    contentScale = ArtworkDefaults.contentScale,
                )
            }
            // The content color is read once so the ring and the glyph use the same tint.
            val iconTint = LocalContentColor.current
            // The icon is declared after the crossfade, so it draws on top of the image. The
            // modifier order matters here. The outer padding insets the icon from the corner. The
            // border and the 40%-alpha background both use CircleShape, so they form one round
            // badge. The inner padding keeps the glyph off the ring.
            Icon(
                painter = painterResource(onEditImageIcon),
                contentDescription = null,
                modifier = Modifier
                    .padding(LocalSpacing.current.smallMedium)
                    .align(Alignment.TopEnd)
                    .border(width = 1.5.dp, color = iconTint, shape = CircleShape)
                    .background(
                        color = MaterialTheme.colorScheme.background.copy(alpha = 0.4f),
                        shape = CircleShape,
                    )
                    .padding(LocalSpacing.current.extraSmall),
                tint = iconTint,
            )
        }
        // The spacer separates the artwork from the caption by the theme's small spacing.
        Spacer(Modifier.height(LocalSpacing.current.small))
        Text(
            text = stringResource(R.string.ui_str_nstream_station_image),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * The gradient is cached with remember, keyed on the light-colors flag. It is rebuilt only when
 * that flag changes, not on every recomposition.
 */
@Composable
private fun rememberBackgroundBrush(): Brush {
    val isLight = LocalUseLightColors.current
    return remember(isLight) {
        Brush.linearGradient(
            colors = if (isLight) {
                listOf(
                    Color(0xFFF9F9F9),
                    Color(0xFFF3F3F3),
                )
            } else {
                listOf(
                    Color(0xFF404040),
                    Color(0xFF222222),
                )
            },
        )
    }
}

/**
 * Passing a null URI and loading = false shows the gradient placeholder with the edit icon.
 */
@Preview(name = "Edit mode")
@Composable
private fun StationImageEditPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean,
) = NaimTheme(systemIsLightTheme = useLightColors) {
    StationImage(
        imageUri = null,
        onEditImageIcon = R.drawable.ic_2_edit,
        loading = false,
    )
}

/**
 * This is the same setup as the edit preview, but with the clear icon in the badge.
 */
@Preview(name = "Clear mode")
@Composable
private fun StationImageClearPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean,
) = NaimTheme(systemIsLightTheme = useLightColors) {
    StationImage(
        imageUri = null,
        onEditImageIcon = R.drawable.ic_x,
        loading = false,
    )
}
