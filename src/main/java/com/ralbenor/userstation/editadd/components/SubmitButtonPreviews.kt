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
        // The empty onSubmit lambda makes taps in the preview do nothing.
        SubmitButton(
            enabled = false,
            onSubmit = { }
        )
    }
}

@Composable
fun SubmitButtonEnabledPreview() {
    PreviewBox {
        SubmitButton(
            enabled = true,
            onSubmit = { }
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
            onSubmit = { },
            isSubmitting = false
        )
    }
}
