/*
 * Android Studio preview of NowPlayingSeekBar at 400 dp width with a short track, the counterpart
 * of the long preview.
 */
package com.ralbenor.nowplaying.presentation.shared.components.seekbar

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Composable
@Preview
private fun ShortSeekBarPreview() {
    PreviewBox(
        Modifier.width(400.dp)
    ) {
        // In milliseconds, this is a two-second duration with position at one second, its
        // midpoint; canSeek stays false by default.
        NowPlayingSeekBar(
            state = SeekBarState(duration = 2_000, position = 1_000),
            onEvent = {}
        )
    }
}
