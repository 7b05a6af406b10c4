/*
 * Renders one tappable now-playing control icon, plus two previews of it under NaimTheme. The
 * button draws nothing when invisible, ignores taps when disabled, and chooses between a
 * theme-tinted Icon and an untinted Image drawn from the same painter.
 */
package com.ralbenor.nowplaying.presentation.shared.components.controls

import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.nowplaying.R
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun NowPlayingControlIconButton(
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
    iconRes: Int,
    visible: Boolean = true,
    enabled: Boolean = true,
    themeable: Boolean = true,
    contentDescription: Int,
    onEvent: () -> Unit,
) {
    // Returning early emits no composable at all, so a hidden button takes up no layout space.
    if (!visible) return
    IconButton(
        onClick = { if (enabled) onEvent() },
        modifier = modifier
    ) {
        // Icon tints the painter with the current content color, so themeable icons follow the
        // theme, while Image keeps the drawable's own colors.
        when (themeable) {
            true -> Icon(
                painter = painterResource(id = iconRes),
                contentDescription = stringResource(id = contentDescription),
                modifier = iconModifier
            )

            false -> Image(
                painter = painterResource(id = iconRes),
                contentDescription = stringResource(id = contentDescription),
                modifier = iconModifier
            )
        }
    }
}

/**
 * The preview parameter supplies the light-mode flag that is passed to NaimTheme as
 * systemIsLightTheme.
 */
@Preview
@Composable
fun NowPlayingControlIconButtonThemeablePreview(
    @PreviewParameter(
        provider = LightModePreviewParameterProvider::class,
    ) isLightMode: Boolean,
) {
    NaimTheme(
        systemIsLightTheme = isLightMode
    ) {
        NowPlayingControlIconButton(
            iconRes = R.drawable.ic_icon_nowplaying_repeat_all,
            visible = true,
            enabled = true,
            themeable = true,
            contentDescription = R.string.ui_str_nstream_transport_controls_repeat,
        ) {
        }
    }
}

/**
 * The same preview with themeable off, using a separate drawable that is drawn as an untinted
 * Image.
 */
@Preview
@Composable
fun NowPlayingControlIconButtonNonThemeablePreview(
    @PreviewParameter(
        provider = LightModePreviewParameterProvider::class,
    ) isLightMode: Boolean,
) {
    NaimTheme(
        systemIsLightTheme = isLightMode
    ) {
        NowPlayingControlIconButton(
            iconRes = R.drawable.nowplaying_repeat_all,
            visible = true,
            enabled = true,
            themeable = false,
            contentDescription = R.string.ui_str_nstream_transport_controls_repeat,
        ) {
        }
    }
}
