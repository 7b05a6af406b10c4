/*
 * Android Studio preview of NowPlayingSeekBar at 400 dp width, given only a state and an event
 * handler that ignores every event.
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
private fun LongSeekBarPreview() {
    PreviewBox(
        Modifier.width(400.dp)
    ) {
        // In milliseconds, this is a 110-minute duration with position at 92.5 minutes, both past
        // the one-hour mark.
        NowPlayingSeekBar(
            state = SeekBarState(duration = 6_600_000, position = 5_550_000),
            onEvent = {}
        )
    }
}
