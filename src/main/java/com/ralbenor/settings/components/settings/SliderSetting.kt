/*
 * Builds a setting row whose body is a full-width integer slider, passing the value, range, tap
 * and centering flags straight to SettingsSlider. The component keeps no state of its own: the
 * caller owns sliderValue and must feed each reported change back in for the slider to move. Two
 * previews render it enabled and disabled.
 */
package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.settings.components.SettingsSlider
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * By default the range is 0 to 100, track taps are allowed and the active track is not centered.
 */
@Composable
fun SliderSetting(
    title: String,
    sliderValue: Int,
    onSliderValueChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: IntRange = 0..100,
    allowTrackTaps: Boolean = true,
    centerActiveTrack: Boolean = false,
) {
    // enabled goes to both the row and the slider, so the title and the track disable together.
    // The slider is the row's body, below the title.
    Setting(
        title = title,
        modifier = modifier,
        enabled = enabled,
        bodyContent = {
        val sliderModifier = Modifier.fillMaxWidth()
        SettingsSlider(
            value = sliderValue,
            onValueChange = { onSliderValueChange(it) },
            modifier = sliderModifier,
            enabled = enabled,
            range = valueRange,
            tapsEnabled = allowTrackTaps,
            centered = centerActiveTrack,
        )
    })
}

@Preview
@Composable
private fun SliderSettingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) enabled: Boolean,
) {
    // The provider's Boolean goes only to NaimTheme; the slider's own enabled flag stays fixed at
    // true here.
    NaimTheme(enabled) {
        SliderSetting(
            title = "Example Slider value 50",
            sliderValue = 50,
            onSliderValueChange = {},
            enabled = true,
            valueRange = 0..100,
            allowTrackTaps = true,
        )
    }
}

@Preview
@Composable
private fun SliderSettingDisabledPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) enabled: Boolean,
) {
    NaimTheme(enabled) {
        // Passes enabled as false with a narrower 0..50 range, so the value 50 equals the range's
        // upper bound.
        SliderSetting(
            title = "Example Slider value 50",
            sliderValue = 50,
            onSliderValueChange = {},
            enabled = false,
            valueRange = 0..50,
            allowTrackTaps = true,
        )
    }
}
