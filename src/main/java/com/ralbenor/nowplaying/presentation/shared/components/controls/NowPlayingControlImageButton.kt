/*
 * Draws a drawable as a tappable icon with a localized description, drawing nothing when not
 * visible and only dimming the icon and dropping its clicks when not enabled.
 */
package com.ralbenor.nowplaying.presentation.shared.components.controls

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.nowplaying.R
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun NowPlayingControlImageButton(
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    enabled: Boolean = true,
    contentDescription: Int,
    onEvent: () -> Unit
) {
    // Returning before anything is emitted leaves no slot in the layout, unlike a transparent
    // button.
    if (!visible) return
    // The IconButton itself is left enabled, so taps still reach it; the click lambda simply
    // ignores them while enabled is false.
    IconButton(
        onClick = { if (enabled) onEvent() },
        modifier = modifier
    ) {
        // contentDescription arrives as a string resource ID and is resolved here.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = stringResource(id = contentDescription),
            modifier = Modifier
                .alpha(
                    when (enabled) {
                        true -> 1f
                        // The disabled state is shown only by this 25% opacity.
                        false -> 0.25f
                    }
                )
        )
    }
}

// #region Previews

@Preview
@Composable
fun NowPlayingControlButtonPreview(
    @PreviewParameter(provider = LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    // The theme flag comes from the preview parameter provider.
    NaimTheme(darkTheme) {
        NowPlayingControlImageButton(
            iconRes = R.drawable.ico_thumbs_down,
            onEvent = {},
            contentDescription = R.string.nowplaying_thumbsdown_control
        )
    }
}

// #endregion
