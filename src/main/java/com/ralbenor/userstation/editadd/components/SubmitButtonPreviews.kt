package com.ralbenor.userstation.editadd.components

import androidx.compose.runtime.Composable

import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Preview composables for the Submit Button component.
 * Demonstrates different states of the button.
 */

@Composable
fun SubmitButtonDisabledPreview() {
    PreviewBox {
        // The empty onClick lambda makes taps in the preview do nothing.
        SubmitButton(
            enabled = false,
            isEditing = false,
            onClick = { }
        )
    }
}

@Composable
fun SubmitButtonEnabledPreview() {
    PreviewBox {
        SubmitButton(
            enabled = true,
            isEditing = false,
            onClick = { }
        )
    }
}

@Composable
fun SubmitButtonDisabledLargePreview() {
    PreviewBox {
        // isSubmitting is set explicitly to false; the other previews omit it and use
        // SubmitButton's default.
        SubmitButton(
            enabled = false,
            isEditing = false,
            onClick = { },
            isSubmitting = false
        )
    }
}
