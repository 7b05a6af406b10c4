/*
 * Draws a horizontal integer slider for a calibration value, with the minimum and maximum printed
 * beneath it and a "|" mark centred between them. While the user drags, the position lives only in
 * local remembered state, and the caller hears the chosen integer once, when the drag finishes.
 * The step size becomes a count of steps passed to the themed slider. Two previews render sample
 * ranges inside the app theme.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import com.ralbenor.shareduicompose.presentation.components.sliders.naimColors
import com.ralbenor.shareduicompose.presentation.components.sliders.ThemedSlider
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * The caller owns the committed value, and onValueChanged is the only way a new value leaves this
 * function; min, max and step are read again on each recomposition.
 */
@Composable
fun CalibrationSlider(
    modifier: Modifier = Modifier,
    value: Int,
    step: Int,
    min: Int,
    max: Int,
    onValueChanged: (Int) -> Unit
) {
    // Keyed on value, so a new value from the caller discards any local position and restarts from
    // it; without the key, a changed caller value would be ignored after the first composition.
    var sliderValue = remember(value) { mutableIntStateOf(value) }

    // A step of 0 is counted like a step of 1, which also avoids dividing by zero. Integer
    // division truncates; the ends are not counted: 0..60 with step 5 gives 60 / 5 - 1 = 11, and 0..200 with step 1 gives 199.
    // An empty range (min == max, before the phase has arrived) gives no steps.
    val steps: Int =
        (if (step == 0) {
            max - min - 1
        } else {
            (max - min) / step - 1
        }).coerceAtLeast(0)

    Column(
        modifier = modifier.padding(horizontal = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each drag update is rounded to the nearest integer (34.6 becomes 35) and kept locally
        // only; onValueChangeFinished then passes that last rounded value out. The trailing lambda
        // ignores its parameter and shows only a "|" text.
        ThemedSlider(
            value = sliderValue.intValue.toFloat(),
            onValueChange = { sliderValue.intValue = it.roundToInt() },
            onValueChangeFinished = { onValueChanged(sliderValue.intValue) },
            colors =
                SliderDefaults.naimColors(
                    thumbColor = Color.Transparent,
                    disabledThumbColor = MaterialTheme.colorScheme.tertiary,
                    disabledActiveTrackColor = Color.Transparent,
                    disabledActiveTickColor = MaterialTheme.colorScheme.outline,
                    inactiveTickColor = Color.Transparent,
                    disabledInactiveTickColor = Color.Transparent,
                ),
            steps = steps,
            valueRange = min.toFloat()..max.toFloat(),
        ) { _ ->
            Text(
                text = "|",
            )
        }

        // The Box stacks both children at the top start: the full-width row of labels, and over it
        // a full-width centred "|". The mark therefore sits midway between the min and max labels,
        // such as between 0 and 200 in the first preview.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = min.toString(),
                    color = LocalExtendedColors.current.onBackgroundGrey,
                    style = MaterialTheme.typography.bodySmall
                )

                Text(
                    text = max.toString(),
                    color = LocalExtendedColors.current.onBackgroundGrey,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            Text(
                modifier = Modifier.fillMaxWidth(),
                text = "|",
                color = LocalExtendedColors.current.onBackgroundGrey,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Value 100 in 0..200 starts the slider at the midpoint, and step 1 gives 199 steps, so every
 * integer can be chosen.
 */
@Preview
@Composable
fun CalibrationSliderPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean
) {
    NaimTheme(
        systemIsLightTheme = darkTheme
    ) {
        CalibrationSlider(
            value = 100,
            step = 1,
            min = 0,
            max = 200,
            onValueChanged = {
                // Called when value is change.
            }
        )
    }
}

/**
 * Value 35 lies off the centre of 0..60 and falls on the grid of 5 (35 = 7 × 5), so the rounded
 * starting value matches a step.
 */
@Preview
@Composable
fun CalibrationSliderPartiallyFilledPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean
) {
    NaimTheme(
        systemIsLightTheme = darkTheme
    ) {
        CalibrationSlider(
            value = 35,
            step = 5,
            min = 0,
            max = 60,
            onValueChanged = {
                // Called when value is change.
            }
        )
    }
}
