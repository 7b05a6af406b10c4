/*
 * A distance text field that validates its text against a closed range and shows the unit's
 * suffix. The caller owns the text: each edit is reported as raw text plus an error flag, and the
 * caller passes it back as textValue. When a focus event reports no focus, or the user presses
 * Done, the current text is finalized. Finalizing rounds text with more than one decimal digit to
 * one digit, then reports it again with a fresh error flag.
 */
package com.ralbenor.roomcorrection.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.roomcorrection.DistanceUnit
import com.ralbenor.roomcorrection.R
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import kotlin.math.roundToInt
import kotlin.ranges.ClosedRange

@Composable
fun DistanceInput(
    modifier: Modifier = Modifier,
    @StringRes label: Int,
    distanceUnit: DistanceUnit,
    textValue: String,
    limit: ClosedRange<Double>,
    onValueChanged: (String, Boolean) -> Unit,
) {
    // Computed from the hoisted textValue on each recomposition, so the red error styling always
    // matches what the caller last passed in.
    val error = isError(textValue, limit)
    Column(modifier = modifier.fillMaxWidth()) {
        OutlinedTextField(
            value = textValue,
            onValueChange = { newValue ->
                onValueChanged(newValue, isError(newValue, limit))
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusEvent { focusState ->
                    if (!focusState.hasFocus) {
                        // Uses the textValue captured in this composition, which is the latest
                        // text the caller fed back.
                        finalizeTextFieldContents(
                            textValue,
                            limit,
                            onValueChanged,
                        )
                    }
                },
            label = { Text(text = stringResource(label)) },
            suffix = { Text(text = stringResource(distanceUnit.suffix())) },
            isError = error,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            keyboardActions = KeyboardActions(
                onDone = {
                    finalizeTextFieldContents(
                        textValue,
                        limit,
                        onValueChanged,
                    )
                    defaultKeyboardAction(ImeAction.Done)
                },
            ),
            singleLine = true,
        )
    }
}

/**
 * Either reports the text unchanged or reports the rounded number in its place, together with the
 * range check for whichever text it sends.
 */
private fun finalizeTextFieldContents(
    textValue: String,
    limit: ClosedRange<Double>,
    onValueChanged: (String, Boolean) -> Unit,
) {
    // Takes the part after the last "." or ","; with no separator this is the whole text, so "12"
    // has length 2 and is rounded to "12.0".
    val decimalDigits: String = textValue.split(".", ",").last()
    // Zero or one decimal digit already fits the one-digit format, so the text is only
    // re-validated.
    if (decimalDigits.length <= 1) {
        onValueChanged(textValue, isError(textValue, limit))
    } else {
        val number = textValue.replace(",", ".").toDoubleOrNull()
        // Unparsable text such as "abc" yields null and falls through to the elvis branch, which
        // reports it unchanged.
        number?.let {
            // rounds to one decimal digit
            val rounded = ((number * 10.0).roundToInt() / 10.0)
            // Example: "9,75" becomes 9.75, then 97.5 rounds to 98, and 98 / 10.0 gives "9.8".
            // Note that a comma is reported back as a dot.
            onValueChanged(rounded.toString(), isError(rounded.toString(), limit))
        } ?: onValueChanged(textValue, isError(textValue, limit))
    }
}

/**
 * Blank or unparsable text maps to -1.0, so it counts as an error unless the range contains -1.0.
 * For example, "9,7" becomes 9.7 and lies inside 0.0..10.0.
 */
private fun isError(value: String, limit: ClosedRange<Double>) =
    !limit.contains(value.replace(",", ".").toDoubleOrNull() ?: -1.0)

@Preview
@Composable
fun DistanceMetersInputPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean,
) {
    NaimTheme(lightMode) {
        DistanceInput(
            modifier = Modifier.padding(16.dp),
            label = R.string.field_location_closest_wall,
            distanceUnit = DistanceUnit.Meters,
            textValue = "9.7",
            limit = 0.0..10.0,
            onValueChanged = { _, _ -> },
        )
    }
}

/**
 * "10.7" is above the 0.0..10.0 limit, so this preview shows the error styling.
 */
@Preview
@Composable
fun DistanceMetersInputErrorPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean,
) {
    NaimTheme(lightMode) {
        DistanceInput(
            modifier = Modifier.padding(16.dp),
            label = R.string.field_location_left_wall,
            distanceUnit = DistanceUnit.Meters,
            textValue = "10.7",
            limit = 0.0..10.0,
            onValueChanged = { _, _ -> },
        )
    }
}

@Preview
@Composable
fun DistanceFeetInputPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean,
) {
    NaimTheme(lightMode) {
        DistanceInput(
            modifier = Modifier.padding(16.dp),
            label = R.string.field_location_closest_wall,
            distanceUnit = DistanceUnit.Feet,
            textValue = "9.7",
            limit = 0.0..10.0,
            onValueChanged = { _, _ -> },
        )
    }
}

/**
 * The limit here is the same 0.0..10.0 as the meters previews, so "21.7" is outside it and this
 * preview is flagged.
 */
@Preview
@Composable
fun DistanceFeetInputErrorPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean,
) {
    NaimTheme(lightMode) {
        DistanceInput(
            modifier = Modifier.padding(16.dp),
            label = R.string.field_location_left_wall,
            distanceUnit = DistanceUnit.Feet,
            textValue = "21.7",
            limit = 0.0..10.0,
            onValueChanged = { _, _ -> },
        )
    }
}
