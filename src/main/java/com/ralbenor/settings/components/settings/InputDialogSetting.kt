package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.shareduicompose.presentation.components.dialogs.InputDialog
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Defines a setting that has a tap prompting an input dialog
 *
 * @param settingTitle The title of the setting
 * @param value The value of the setting
 * @param onValueChange Callback for the new value of the setting
 * @param modifier The modifier to apply to this layout
 * @param enabled Defines whether or not this setting is enabled
 * @param dialogTitle The title of the dialog window
 * @param placeholder Setting placeholder text displayed when there is no value entered
 * @param singleLine Enable single line input
 * @param maxLines The maximum number of lines that the text field's visible area can hold
 * @param minLines The minimum number of lines that the text field's visible area can hold
 * @param readOnly Defines whether the setting is read only
 * @param maxLength The maximum character length
 * @param validator A regex text validator
 * @param keyboardOptions An object to configure the onscreen keyboard layout
 */
@Composable
fun InputDialogSetting(
    settingTitle: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    dialogTitle: String = settingTitle,
    placeholder: String = "",
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    readOnly: Boolean = false,
    maxLength: Int = Int.MAX_VALUE,
    validator: Regex? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
) {
    // Saved with rememberSaveable so an open dialog stays open across configuration changes; only
    // the open flag is kept here, not text typed in the dialog.
    val showDialog = rememberSaveable { mutableStateOf(false) }
    // The placeholder only fills the row's trailing text; the dialog gets the raw value, so an
    // empty value is never replaced by placeholder text.
    val displayValue = value.ifEmpty { placeholder }

    Setting(
        modifier = modifier,
        title = settingTitle,
        description = displayValue,
        enabled = enabled,
        onClick = { if (!readOnly) showDialog.value = true },
    )

    // The dialog exists only while the flag is set, so each opening starts from the current value.
    if (showDialog.value) {
        // Confirm passes the input to onValueChange before closing; dismissing closes without
        // calling it, leaving the value unchanged.
        InputDialog(
            title = dialogTitle,
            initialValue = value,
            onSubmitValue = {input ->
                onValueChange(input)
                showDialog.value = false
            },
            onDismissRequest = { showDialog.value = false },
            placeholderText = placeholder,
            lengthLimit = maxLength,
            validationRegex = validator,
            singleLine = singleLine,
            maxLines = maxLines,
            minLines = minLines,
            keyboardOptions = keyboardOptions
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun InputDialogSettingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) = NaimTheme(lightMode) {
    // With an empty value and empty placeholder the row shows no trailing text; the validator
    // accepts one or more ASCII letters or digits.
    InputDialogSetting(
        modifier = Modifier.fillMaxWidth(),
        settingTitle = "Input Dialog Setting Title",
        dialogTitle = "Dummy Dialog Title",
        placeholder = "",
        value = "",
        onValueChange = {},
        singleLine = false,
        maxLength = 64,
        validator = Regex("^[A-Za-z0-9]+$")
    )
}
