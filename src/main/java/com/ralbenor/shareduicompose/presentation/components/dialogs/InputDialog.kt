package com.ralbenor.shareduicompose.presentation.components.dialogs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.window.DialogProperties

import com.ralbenor.shareduicompose.R
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Dialog for allowing user to input text. Confirm button will be disabled if input is blank
 * (unless [allowBlank] is set) or doesn't match given regex.
 *
 * @param title Dialog title.
 * @param initialValue Initial input value.
 * @param onSubmitValue Callback invoked when input is submitted via confirm button or IME.
 * @param onDismissRequest Callback invoked when action should be taken to dismiss the dialog.
 * @param validationRegex Optional [Regex] to validate input against before enabling confirm button.
 * @param properties Optional properties for further customization of this dialog's behavior.
 * @param placeholderText Placeholder text to show when no text is entered.
 * @param allowBlank If `true`, Dialog can be confirmed even when input is blank. Defaults to `false`.
 * @param lengthLimit Maximum length of text input.
 * @param singleLine Whether the text input is single line. Defaults to `true`.
 * @param maxLines Maximum number of lines allowed. Defaults to `1` for single line text input, or
 * else Int.MAX_VALUE.
 * @param minLines Minimum number of lines of the text input field. Defaults to `1`.
 * @param keyboardOptions Keyboard options for input.
 */
@Composable
fun InputDialog(
    title: String,
    initialValue: String,
    onSubmitValue: (String) -> Unit,
    onDismissRequest: () -> Unit,
    placeholderText: String = "",
    allowBlank: Boolean = false,
    lengthLimit: Int = Int.MAX_VALUE,
    validationRegex: Regex? = null,
    properties: DialogProperties = DialogProperties(),
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    keyboardOptions: KeyboardOptions = KeyboardOptions()
) {

    // Remembered so the modifier and the effect share one requester across recompositions.
    val focusRequester = remember { FocusRequester() }

    // Saved with TextFieldValue.Saver so the text and cursor survive configuration changes. The
    // cursor starts at the end of initialValue, e.g. "Input" gives TextRange(5). With no key, a
    // later change to initialValue does not reset the text.
    var inputValue by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(
            TextFieldValue(
                initialValue,
                TextRange(initialValue.length)
            )
        )
    }

    // Input may be submitted only when it passes the blank and regex checks
    val isValidInput = isValidInput(inputValue.text, allowBlank, validationRegex)

    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = { onSubmitValue(inputValue.text) },
                enabled = isValidInput
            ) {
                Text(stringResource(R.string.input_dialog_ok))
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismissRequest
            ) {
                Text(stringResource(R.string.input_dialog_cancel))
            }
        },
        title = { Text(text = title) },
        text = {
            TextField(
                inputValue,
                onValueChange = { newValue ->
                    if (newValue.text.length <= lengthLimit) {
                        // An edit longer than lengthLimit is dropped whole rather than cut down,
                        // so a paste that would go past the limit leaves the text unchanged. Only
                        // edits are checked, not initialValue.
                        inputValue = newValue
                    }
                },
                textStyle = MaterialTheme.typography.bodyLarge,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                placeholder = { Text(placeholderText) },
                keyboardOptions = keyboardOptions,
                keyboardActions = KeyboardActions {
                    // The IME action uses the same check as the confirm button, so the keyboard
                    // cannot submit input the button would refuse.
                    if (isValidInput) onSubmitValue(inputValue.text)
                },
                singleLine = singleLine,
                maxLines = maxLines,
                minLines = minLines,
            )
            LaunchedEffect(Unit) {
                // Runs once, when the field first enters composition, after focusRequester has
                // been attached by the modifier above.
                focusRequester.requestFocus()
            }
        },
        properties = properties
    )
}

// Blank input is rejected unless allowed; otherwise the optional regex decides
private fun isValidInput(input: String, allowBlank: Boolean, validationRegex: Regex?): Boolean {
    // isBlank also covers whitespace-only input such as "  ".
    if (input.isBlank() && !allowBlank) {
        return false
    }
    // matches needs the whole input to match, not just part of it. With no regex, any input that
    // got past the blank check is valid.
    return validationRegex?.matches(input) ?: true
}

@Composable
fun InputDialogPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        InputDialog(
            title = "Title",
            initialValue = "Input",
            onSubmitValue = { },
            onDismissRequest = { }
        )
    }
}
