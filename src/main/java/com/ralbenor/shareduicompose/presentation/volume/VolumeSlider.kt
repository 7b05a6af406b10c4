/*
 * Renders a horizontal volume control: an optional mute button whose icon reflects mute state and
 * level, a slider filling the rest of the row, and an optional multiroom text button. The caller
 * supplies isMuted, currentVolume and maxVolume and receives each user action through onEvent as a
 * VolumeEvent. Two float states keep the slider responsive: one resets whenever the caller's
 * currentVolume changes, the other tracks the thumb while the shared interaction source reports a
 * drag.
 */
package com.ralbenor.shareduicompose.presentation.volume

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.shareduicompose.R
import com.ralbenor.shareduicompose.presentation.components.buttons.DebouncedIconButton
import com.ralbenor.shareduicompose.presentation.components.sliders.ThemedSlider
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun VolumeSlider(
    isMuted: Boolean,
    currentVolume: Float,
    maxVolume: Float,
    onEvent: (VolumeEvent) -> Unit,
    modifier: Modifier = Modifier,
    showMultiroomButton: Boolean = false,
    hideMuteButton: Boolean = false,
) {
    // Keyed on currentVolume, so a new value from the caller discards any locally set value and
    // the idle slider moves to it.
    val currentVolumeFloat = remember(currentVolume) { mutableFloatStateOf(currentVolume) }
    // Not keyed, so it keeps the last dragged value across recompositions; its initial value
    // matters only until the first onValueChange.
    val newVolumeState = remember { mutableFloatStateOf(currentVolume) }

    val interactionSource = remember { MutableInteractionSource() }
    // Comes from the same interaction source handed to the slider below, so it turns true only
    // while that slider is dragged.
    val isDragging = interactionSource.collectIsDraggedAsState()

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (!hideMuteButton) {
            DebouncedIconButton(
                onClick = { onEvent(VolumeEvent.OnMuteClicked) },
            ) {
                // When muted, the muted icon is shown whatever the level.
                if (isMuted) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_vol_muted),
                        contentDescription = stringResource(id = R.string.ui_str_ac_hint_now_playing_mute_button)
                    )
                } else {
                    Image(
                        painter = painterResource(                            id =
                            when {
                                // Thresholds compare currentVolume directly, not as a fraction of
                                // maxVolume; for example, 30 is above 25 and at most 60, so it
                                // gives the mid icon.
                                currentVolume <= 5f -> R.drawable.ic_vol_vlow
                                currentVolume <= 25f -> R.drawable.ic_vol_low
                                currentVolume <= 60f -> R.drawable.ic_vol_mid
                                else -> R.drawable.ic_vol_high
                            }
                        ),
                        contentDescription = stringResource(id = R.string.ui_str_ac_hint_now_playing_mute_button)
                    )
                }
            }
        }
        // While the thumb is dragged, show the locally tracked value instead of the remembered volume
        val value = if (isDragging.value) {
            newVolumeState.floatValue
        } else {
            currentVolumeFloat.floatValue
        }
        // Each change writes both states, so the shown value stays put when the drag ends. It then
        // emits the level truncated to Int, so 42.9 becomes 42. The range runs from 0 to
        // maxVolume.
        ThemedSlider(
            modifier = Modifier.weight(1f),
            value = value,
            interactionSource = interactionSource,
            onValueChange = { newValue ->
                currentVolumeFloat.floatValue = newValue
                newVolumeState.floatValue = newValue
                onEvent(VolumeEvent.OnVolumeChanged(newVolumeState.floatValue.toInt()))
            },
            valueRange = 0f..maxVolume,
        )
        // Hidden by default because showMultiroomButton defaults to false.
        if (showMultiroomButton) {
            DebouncedIconButton(
                onClick = { onEvent(VolumeEvent.OnMultiroomClicked) },
            ) {
                Text(
                    text = stringResource(id = R.string.ui_str_multiroom_link),
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}

/**
 * Shows the default layout at volume 30 of 100, so the mid icon appears.
 */
@Preview(showBackground = true)
@Composable
private fun VolumeSliderPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkTheme: Boolean,
) {
    NaimTheme(isDarkTheme) {
        VolumeSlider(
            isMuted = false,
            currentVolume = 30f,
            onEvent = {},
            maxVolume = 100f,
        )
    }
}
