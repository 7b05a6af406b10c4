/*
 * Renders the now-playing transport row: a play/stop toggle that can sit between a seek-backwards
 * and a seek-forwards button. No click is handled here. Each button only sends a NowPlayingEvent
 * through onEvent, and the caller acts on it. isPlaying picks the toggle's icon, showSeek adds the
 * seek buttons, and enabled gates only those seek buttons. Four previews render the playing and
 * stopped states, each with and without seek.
 */
package com.ralbenor.nowplaying.presentation.shared.components.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.nowplaying.R
import com.ralbenor.nowplaying.presentation.NowPlayingEvent
import com.ralbenor.shareduicompose.presentation.modifiers.minimumTouchTargetSize
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun RadioPlayStop(
    modifier: Modifier = Modifier,
    isPlaying: Boolean,
    showSeek: Boolean = false,
    enabled: Boolean = false,
    onEvent: (NowPlayingEvent) -> Unit,
) {
    // The stop icon shows while playing and the play icon while stopped. The click always sends
    // OnPlayPauseClicked, so the caller decides from its own state what the toggle does.
    val imageRes = if (isPlaying) R.drawable.now_playing_stop else R.drawable.now_playing_play

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without showSeek the row holds only the toggle, centered by Arrangement.Center.
        if (showSeek) {
            // The 80 dp width, applied after minimumTouchTargetSize, makes room for the arrow and
            // its seconds label. Because enabled defaults to false, the seek buttons are disabled
            // unless the caller passes true.
            IconButton(
                modifier = Modifier.minimumTouchTargetSize().width(80.dp),
                onClick = {
                    onEvent(NowPlayingEvent.OnSeekBackwards)
                },
                enabled = enabled,
                content =
                    {
                        // The seconds it jumps show beside the arrow.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                painter = painterResource(R.drawable.now_playing_seekbackwards),
                                contentDescription = "Seek Backwards",
                            )
                            Text(text = stringResource(R.string.nowplaying_seek_backwards_seconds))
                        }
                    },
            )
            // Both 24 dp gaps sit inside showSeek blocks, so no stray space is left beside the
            // toggle when seek is hidden.
            Spacer(modifier = Modifier.width(24.dp))
        }

        // This button takes no enabled argument, so it stays clickable whatever enabled is. Its
        // size is fixed at 54 dp.
        IconButton(
            modifier = Modifier.size(54.dp),
            onClick = { onEvent(NowPlayingEvent.OnPlayPauseClicked) },
            content = {
                Icon(
                    painter = painterResource(imageRes),
                    contentDescription = "Play/Pause"
                )
            },
        )
        if (showSeek) {
            Spacer(modifier = Modifier.width(24.dp))
            IconButton(
                modifier = Modifier.minimumTouchTargetSize().width(80.dp),
                onClick = {
                    onEvent(NowPlayingEvent.OnSeekForwards)
                },
                enabled = enabled,
                content =
                    {
                        // The seconds it jumps show beside the arrow.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The label comes before the arrow here, mirroring the backwards
                            // button. Both seconds labels therefore sit on the side facing the
                            // toggle.
                            Text(text = stringResource(R.string.nowplaying_seek_forwards_seconds))
                            Icon(
                                painter = painterResource(R.drawable.now_playing_seekforwards),
                                contentDescription = "Seek Forwards",
                            )
                        }
                    },
            )
        }
    }
}

@Preview
@Composable
fun RadioPlayStopPlayingPreview(@PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean) {
    // The boolean from LightModePreviewParameterProvider is passed to the theme as
    // systemIsLightTheme.
    NaimTheme(systemIsLightTheme = darkTheme) {
        RadioPlayStop(isPlaying = true, onEvent = { })
    }
}

@Preview
@Composable
fun RadioPlayStopPlayingPodcastPreview(@PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        // enabled is left at its default of false, so this preview shows the seek buttons
        // disabled.
        RadioPlayStop(isPlaying = true, showSeek = true, onEvent = { })
    }
}

@Preview
@Composable
fun RadioPlayStopStoppedPreview(@PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        RadioPlayStop(isPlaying = false, onEvent = { })
    }
}

@Preview
@Composable
fun RadioPlayStopStoppedPodcastPreview(@PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        RadioPlayStop(isPlaying = false, showSeek = true, onEvent = { })
    }
}
