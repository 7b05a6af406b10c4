/*
 * Wraps the Material 3 slider so that callers get the theme's colors by default and one switch
 * that picks between two slider implementations. When trackTapsEnabled is true, the Material
 * Slider is drawn with either a centered active track or the default track. Otherwise a
 * TrackTapDisabledSlider from this package is drawn instead, and a private extension converts the
 * Material colors into that slider's own color type, so callers pass one set of colors either way.
 * Previews cover the default, disabled, tap-disabled and centered variants for each value the
 * light-mode provider supplies.
 */
package com.ralbenor.shareduicompose.presentation.components.sliders

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.shareduicompose.presentation.components.sliders.SliderColors as TappingDisabledSliderColors
import com.ralbenor.shareduicompose.presentation.components.sliders.SliderDefaults as TappingDisabledSliderDefaults
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * A wrapper of the Material Slider that applies default colors.
 * Set [trackTapsEnabled] to false to disable track tap handling.
 *
 * @see androidx.compose.material3.Slider
 */
@Composable
fun ThemedSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onValueChangeFinished: (() -> Unit)? = null,
    colors: SliderColors = SliderDefaults.naimColors(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    steps: Int = 0,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    trackTapsEnabled: Boolean = true,
    centerActiveTrack: Boolean = false,
    thumb: @Composable (SliderState) -> Unit = {
        SliderDefaults.Thumb(
            interactionSource = interactionSource,
            colors = colors,
            enabled = enabled
        )
    }
) {
    // Both branches receive the same value, range, steps, enabled flag and callbacks, but thumb
    // and centerActiveTrack are only read in this branch.
    if (trackTapsEnabled) {
        Slider(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            enabled = enabled,
            valueRange = valueRange,
            steps = steps,
            onValueChangeFinished = onValueChangeFinished,
            colors = colors,
            interactionSource = interactionSource,
            thumb = thumb,
            track = {
                if (centerActiveTrack) {
                    // The lambda's argument is the SliderState from Slider, so the track is drawn
                    // from the slider's live position and range with the same colors as the thumb.
                    CenteredActiveSliderTrack(
                        sliderState = it,
                        colors = colors,
                        enabled = enabled
                    )
                } else {
                    // This is the Material default track, used whenever centerActiveTrack is
                    // false.
                    SliderDefaults.Track(
                        sliderState = it,
                        colors = colors,
                        enabled = enabled
                    )
                }

            }
        )
    } else {
        // The conversion is needed because TrackTapDisabledSlider takes the package's own
        // SliderColors type, which is imported under an alias to avoid clashing with Material's
        // type.
        val sliderColors = colors.toTrackTapDisabledSliderColors()
        TrackTapDisabledSlider(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            enabled = enabled,
            valueRange = valueRange,
            steps = steps,
            onValueChangeFinished = onValueChangeFinished,
            interactionSource = interactionSource,
            colors = sliderColors
        )
    }
}

/**
 * Copies all ten thumb, track and tick colors, enabled and disabled, one-to-one, so a caller's
 * Material colors look the same in either branch. It is marked composable, so it can only be
 * called during composition.
 */
@Composable
private fun SliderColors.toTrackTapDisabledSliderColors(): TappingDisabledSliderColors {
    return TappingDisabledSliderDefaults.colors(
        thumbColor = this.thumbColor,
        disabledThumbColor = this.disabledThumbColor,
        activeTrackColor = this.activeTrackColor,
        inactiveTrackColor = this.inactiveTrackColor,
        disabledActiveTrackColor = this.disabledActiveTrackColor,
        disabledInactiveTrackColor = this.disabledInactiveTrackColor,
        activeTickColor = this.activeTickColor,
        inactiveTickColor = this.inactiveTickColor,
        disabledActiveTickColor = this.disabledActiveTickColor,
        disabledInactiveTickColor = this.disabledInactiveTickColor
    )

}

/**
 * The value is held in remembered state and written back in onValueChange; without that write-back
 * the thumb would not move when dragged.
 */
@Preview(showBackground = true)
@Composable
private fun ThemedSliderPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode) {
        var value by remember {
            mutableStateOf(0f)
        }
        ThemedSlider(
            value = value,
            onValueChange = { value = it }
        )
    }
}

/**
 * A fixed value of 0.5 with a no-op callback shows the disabled colors with the thumb at the
 * midpoint.
 */
@Preview
@Composable
private fun ThemedSliderDisabledPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode) {
        ThemedSlider(
            value = 0.5f,
            onValueChange = {},
            enabled = false
        )
    }
}

/**
 * This preview draws the tap-disabled branch, starting at 0.4 so the active and inactive track
 * colors both show.
 */
@Preview
@Composable
private fun ThemedSliderTrackTapsDisabledPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode) {
        var value by remember {
            mutableStateOf(0.4f)
        }
        ThemedSlider(
            value = value,
            onValueChange = { value = it },
            trackTapsEnabled = false
        )
    }
}

/**
 * The range -1..1 with a start value of 0 places the thumb at fraction 0.5, the middle of the
 * track, which is the starting point for the centered active track.
 */
@Preview
@Composable
private fun ThemedSliderCenteredPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode) {
        var value by remember {
            mutableStateOf(0f)
        }
        ThemedSlider(
            value = value,
            onValueChange = { value = it },
            centerActiveTrack = true,
            valueRange = -1f..1f
        )
    }
}
