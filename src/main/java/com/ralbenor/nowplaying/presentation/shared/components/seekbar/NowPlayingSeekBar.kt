/*
 * Renders a playback seek bar: a slider above a row showing the elapsed time on the left, an
 * optional quality label in the centre and the total length on the right. The overload taking a
 * provider lambda calls it and passes the result to the overload taking a state, which holds all
 * the slider's local state. The position from the state drives the thumb, except during a drag,
 * when a separately remembered drag value is shown instead. When the gesture ends, the last value
 * is sent once as NowPlayingEvent.OnSeekBarChanged, and the slider is disabled when the state does
 * not allow seeking.
 */
package com.ralbenor.nowplaying.presentation.shared.components.seekbar

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.nowplaying.presentation.NowPlayingEvent
import com.ralbenor.nowplaying.presentation.shared.components.details.StreamQuality
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.localSpacing
import com.ralbenor.util.DateUtils

/**
 * A seek bar for displaying and adjusting the playback position of now playing.
 * Also supports not allowing seeking.
 */
@Composable
public fun NowPlayingSeekBar(
    modifier: Modifier = Modifier,
    stateProvider: () -> SeekBarState,
    trackQuality: String = "",
    onEvent: (NowPlayingEvent) -> Unit
) {
    // The provider is invoked during this function's composition, and its current result is handed
    // to the state-taking overload.
    NowPlayingSeekBar(
        modifier = modifier,
        state = stateProvider(),
        trackQuality = trackQuality,
        onEvent = onEvent,
    )
}

/**
 * A seek bar for displaying and adjusting the playback position of now playing.
 * Also supports not allowing seeking.
 */
@Composable
public fun NowPlayingSeekBar(
    modifier: Modifier = Modifier,
    state: SeekBarState,
    trackQuality: String = "",
    onEvent: (NowPlayingEvent) -> Unit
) {
    // Keyed on state.position, so each new external position replaces any local edit; for example,
    // an update from 128_000 to 129_000 moves the thumb to 129_000.
    var sliderPosition by remember(state.position) { mutableIntStateOf(state.position) }
    // Not keyed, so it survives position updates and keeps the value last set by onValueChange,
    // which is what gets reported when the gesture ends.
    var dragPosition by remember { mutableIntStateOf(state.position) }
    val interactionSource = remember { MutableInteractionSource() }
    // True only while a drag is in progress; a plain tap still fires onValueChange and
    // onValueChangeFinished but never switches the displayed value.
    val isDragged by interactionSource.collectIsDraggedAsState()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
    ) {
        // While dragging, the thumb follows dragPosition, so incoming position updates cannot pull
        // it away from the finger. Values are truncated to Int in onValueChange. The range runs
        // from 0 to the duration. A transparent disabled thumb hides the thumb when seeking is not
        // allowed.
        Slider(
                value = if (isDragged) dragPosition.toFloat() else sliderPosition.toFloat(),
                onValueChange = {
                    sliderPosition = it.toInt()
                    dragPosition = it.toInt()
                },
                modifier = Modifier
                    .weight(1f),
                enabled = state.canSeek,
                valueRange = 0f..state.duration.toFloat(),
                onValueChangeFinished = {
                    onEvent.invoke(NowPlayingEvent.OnSeekBarChanged(dragPosition))
                },
                colors = SliderDefaults.colors(
                    thumbColor = MaterialTheme.colorScheme.primary,
                    activeTrackColor = MaterialTheme.colorScheme.primary,
                    disabledThumbColor = Color.Transparent
                ),
                interactionSource = interactionSource
            )

            Box(
                Modifier.fillMaxWidth()
            ) {
                // Shows state.position, not the drag value, so this label does not follow the
                // thumb during a drag. The value is converted to seconds with state.timeUnit
                // before formatting; with a millisecond unit, 128_000 becomes 128.
                Text(
                    text = DateUtils.formatSeconds(
                        state.timeUnit.toSeconds(state.position.toLong()).toInt()
                    ),
                    modifier = Modifier
                        .padding(horizontal = localSpacing.current.small)
                        .align(Alignment.CenterStart),
                    style = MaterialTheme.typography.bodySmall,
                )

                // The default empty string hides the quality label entirely.
                if (trackQuality.isNotEmpty()) {
                    StreamQuality(
                        modifier = Modifier.align(Alignment.Center),
                        text = trackQuality
                    )
                }

                // The duration gets the same unit conversion as the position label before it is
                // formatted.
                Text(
                    text = DateUtils.formatSeconds(state.timeUnit.toSeconds(state.duration.toLong()).toInt()),
                    modifier = Modifier
                        .padding(horizontal = localSpacing.current.small)
                        .align(Alignment.CenterEnd),
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.End,
                )
            }
    }
}

/**
 * Light and dark previews of a shorter track, with the position about halfway through.
 */
@Composable
@PreviewLightDark
private fun NowPlayingSeekBarShortPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    isLight: Boolean
) {
    NaimTheme(isLight) {
        NowPlayingSeekBar(
            modifier = Modifier,
            state = SeekBarState(
                duration = 235_000,
                position = 128_000
                ),
            onEvent = {}
        )
    }
}

/**
 * Light and dark previews of a longer track, without a quality label.
 */
@Composable
@PreviewLightDark
private fun NowPlayingSeekBarLongPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    isLight: Boolean
) {
    NaimTheme(isLight) {
        NowPlayingSeekBar(
            modifier = Modifier,
            state = SeekBarState(
                duration = 330_000,
                position = 190_000
            ),
            onEvent = {}
        )
    }
}

/**
 * Light and dark previews of the longer track with a centred quality label.
 */
@Composable
@PreviewLightDark
private fun NowPlayingSeekBarLongWithStreamQualityPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    isLight: Boolean
) {
    NaimTheme(isLight) {
        NowPlayingSeekBar(
            modifier = Modifier,
            state = SeekBarState(
                duration = 330_000,
                position = 190_000
            ),
            trackQuality = "(PCM/44\u00a0kHz/16\u00a0Bit)",
            onEvent = {}
        )
    }
}
