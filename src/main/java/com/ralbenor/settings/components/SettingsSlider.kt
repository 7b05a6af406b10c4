package com.ralbenor.settings.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.presentation.components.sliders.ThemedSlider
import com.ralbenor.shareduicompose.presentation.components.sliders.naimColors
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A user interface component that allows users to adjust a value within a specified range using a slider control.
 * This component displays the current value and a slider for adjustment.
 *
 * The `SettingsSlider` provides a way to represent and adjust numerical settings in the UI with customizable
 * behavior for interaction and appearance.
 *
 * @param value The current value to display and represent on the slider.
 * @param onValueChange Callback triggered when the slider’s value changes as the user drags it.
 * @param modifier Modifier for styling and applying layout constraints to the slider.
 * @param enabled Whether the slider is enabled and can be interacted with. Defaults to `true`.
 * @param range The range of values the slider can cover. Defaults to `0..100`.
 * @param onValueChangeFinished Optional callback triggered when the value change interaction ends.
 * @param source Optional `MutableInteractionSource` to track interaction state changes, such as dragging or pressing.
 * @param interactionBufferTime Time delay (in milliseconds) before the slider stops showing the local value
 * after interaction completes. Defaults to `750L`.
 * @param tapsEnabled Configures whether taps on the slider track are enabled and can be used to adjust the value.
 * Defaults to `true`.
 * @param centered Marks the slider as center-aligned for a centered slider style. Defaults to `false`.
 *
 */

@Composable
fun SettingsSlider(
    value: Int,
    onValueChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    range: IntRange = 0..100,
    onValueChangeFinished: (() -> Unit)? = null,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    interactionBufferTime: Long = 750L,
    tapsEnabled: Boolean = true,
    centered: Boolean = false
) {
    val isDragged by source.collectIsDraggedAsState()
    val isPressed by source.collectIsPressedAsState()
    val isInteracting = isDragged || isPressed

    val localUpdate = remember { mutableStateOf(false) }
    // Keyed on isInteracting, so each press or drag start or end cancels the running effect. A new
    // press during the buffer delay therefore stops localUpdate from dropping back to false.
    LaunchedEffect(isInteracting) {
        if (isInteracting.not()) {
            // After release, keep showing the local value for interactionBufferTime, so a caller
            // whose value lags behind the drag does not pull the thumb and label back to a stale
            // number first.
            delay(interactionBufferTime)
            localUpdate.value = false
        } else {
            // Set as soon as a press or drag begins, so the slider follows the finger instead of
            // the caller's value from the first change on.
            localUpdate.value = true
        }
    }

    // Seeded from the first value and brought back in line with value whenever localUpdate is false.
    // While localUpdate is true it only moves when the slider reports a change, and it is read only then.
    val lastLocalValue = remember { mutableIntStateOf(value) }
    LaunchedEffect(value, localUpdate.value) {
        if (localUpdate.value.not()) {
            lastLocalValue.intValue = value
        }
    }
    // One value drives both the label and the thumb, so the two never disagree.
    val displayedValue = if (localUpdate.value) lastLocalValue.intValue else value

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = displayedValue.toString(),
            color = if (enabled) LocalContentColor.current else SliderDefaults.naimColors().disabledActiveTrackColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.widthIn(min = 32.dp)
        )
        // The range ends are converted to Float as they are, so -6..6 gives a track from -6.0 to
        // 6.0. Reported positions are rounded, not snapped to whole steps.
        ThemedSlider(
            value = displayedValue.toFloat(),
            onValueChange = Float@{ value ->
                // update the local value
                lastLocalValue.intValue = value.roundToInt()

                // Every intermediate position is forwarded, rounded to the nearest Int (for
                // example 37.6 becomes 38). The same Int can be sent several times during one
                // drag.
                onValueChange(value.roundToInt())
            },
            modifier = Modifier.padding(end = 12.dp),
            enabled = enabled,
            valueRange = range.first.toFloat()..range.last.toFloat(),
            onValueChangeFinished = onValueChangeFinished,
            interactionSource = source,
            trackTapsEnabled = tapsEnabled,
            centerActiveTrack = centered
        )
    }
}

/**
 * Writes newValue into responseValue after lagTime, imitating a value that comes back late. Each
 * call starts its own coroutine, so every change in a drag gets its own delayed write.
 */
private fun updateValueWithLag(
    scope: CoroutineScope,
    lagTime: Long,
    responseValue: MutableIntState,
    newValue: Int
) {
    scope.launch {
        delay(lagTime)
        responseValue.intValue = newValue
    }
}

@Preview
@Composable
private fun SettingsSliderPreview(@PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        PreviewBox {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Center) {
                SettingsSlider(
                    value = 50,
                    onValueChange = {},
                    enabled = true,
                    onValueChangeFinished = {},
                    range = 0..100,
                    interactionBufferTime = 1000
                )
            }
        }
    }
}

@Preview
@Composable
private fun SettingsSliderDisabledPreview(@PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        PreviewBox {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Center) {
                SettingsSlider(
                    value = 25,
                    onValueChange = {},
                    enabled = false,
                    onValueChangeFinished = {},
                    range = 0..100,
                    interactionBufferTime = 1000
                )
            }
        }
    }
}

@Preview
@Composable
private fun SettingsSliderWithLagPreview() {
    // Tied to the preview's composition, so pending delayed writes are cancelled when the preview
    // leaves.
    val coroutineScope = rememberCoroutineScope()
    val responseValue = remember { mutableIntStateOf(25) }
    // The same lag is used for the echo delay and interactionBufferTime. The last change is echoed
    // no later than 1000 ms after release, and the local value stays on screen for 1000 ms after
    // release, so the handover matches.
    val lag = 1000L
    NaimTheme {
        PreviewBox {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Center) {
                SettingsSlider(
                    value = responseValue.intValue,
                    onValueChange = { value ->
                        updateValueWithLag(
                            coroutineScope,
                            lag,
                            responseValue,
                            value
                        )
                    },
                    enabled = true,
                    onValueChangeFinished = {},
                    range = 0..100,
                    interactionBufferTime = lag
                )
            }
        }
    }
}

@Preview
@Composable
private fun SettingsSliderTapsDisabledPreview(@PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        PreviewBox {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Center) {
                SettingsSlider(
                    value = 25,
                    onValueChange = {},
                    enabled = false,
                    onValueChangeFinished = {},
                    range = 0..100,
                    interactionBufferTime = 1000,
                    tapsEnabled = false
                )
            }
        }
    }
}

@Preview
@Composable
private fun SettingsSliderCenteredPreview(@PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        PreviewBox {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Center) {
                // A symmetric range with value 0 puts the starting point in the middle for the
                // centered style.
                SettingsSlider(
                    value = 0,
                    onValueChange = {},
                    enabled = true,
                    onValueChangeFinished = {},
                    range = -6..6,
                    interactionBufferTime = 1000,
                    centered = true
                )
            }
        }
    }
}
