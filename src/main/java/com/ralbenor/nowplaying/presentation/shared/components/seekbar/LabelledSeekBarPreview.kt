/*
 * Android Studio preview that renders NowPlayingSeekBar in a 400 dp PreviewBox. Unlike the long
 * and short previews, it also passes a track-quality string and bottom padding.
 */
package com.ralbenor.nowplaying.presentation.shared.components.seekbar

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Composable
@Preview
private fun LabelledSeekBarPreview() {
    PreviewBox(
        Modifier.width(400.dp)
    ) {
        // With the default millisecond unit, 6,600,000 is 1:50:00 and 5,550,000 is 1:32:30 into
        // it.
        NowPlayingSeekBar(
            modifier = Modifier.padding(bottom = 16.dp),
            state = SeekBarState(duration = 6_600_000, position = 5_550_000),
            trackQuality = "NUMBERWANG",
            onEvent = {}
        )
    }
}
