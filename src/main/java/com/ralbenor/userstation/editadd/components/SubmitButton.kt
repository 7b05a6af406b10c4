/*
 * Renders a PrimaryButton whose label comes from one of two string resources, chosen by isEditing;
 * onClick, modifier and enabled are passed straight through. The private previews show the add,
 * edit and disabled-edit states inside NaimTheme.
 */
package com.ralbenor.userstation.editadd.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.shareduicompose.presentation.components.buttons.PrimaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.userstation.R

@Composable
fun SubmitButton(
    isEditing: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // When isEditing is true the edit-submit label is used, and when it is false the add-station
    // label is used, so one button serves both modes.
    val submitButtonResId = if (isEditing)
        R.string.ui_str_iradio_user_station_edit_submit_button
    else
        R.string.ui_str_nstream_add_station

    PrimaryButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        Text(text = stringResource(submitButtonResId))
    }
}

/**
 * Each preview renders once for every value that LightModePreviewParameterProvider supplies, and
 * that value is passed as the theme's light flag.
 */
@Preview
@Composable
private fun AddButtonPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean,
) {
    NaimTheme(systemIsLightTheme = darkTheme) { SubmitButton(false, {}) }
}


@Preview
@Composable
private fun EditButtonPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean,
) {
    NaimTheme(systemIsLightTheme = darkTheme) { SubmitButton(true, {}) }
}

@Preview
@Composable
private fun DisabledButtonPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean,
) {
    NaimTheme(systemIsLightTheme = darkTheme) { SubmitButton(true, {}, enabled = false) }
}
