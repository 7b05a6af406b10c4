package com.ralbenor.shareduicompose.presentation.components.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * Dialog asking the user to confirm an action.
 *
 * @param title Dialog title.
 * @param text Body text.
 * @param confirmButtonText Label of the confirm button.
 * @param onConfirmClick Called when the confirm button is clicked.
 * @param dismissButtonText Label of the dismiss button.
 * @param onDismissClick Called when the dismiss button is clicked or the dialog is dismissed by
 * tapping outside it or pressing back.
 */
@Composable
fun ConfirmationDialog(
    title: String,
    text: String,
    confirmButtonText: String,
    onConfirmClick: () -> Unit,
    dismissButtonText: String,
    onDismissClick: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissClick,
        confirmButton = { TextButton(onClick = onConfirmClick) { Text(confirmButtonText) } },
        dismissButton = { TextButton(onClick = onDismissClick) { Text(dismissButtonText) } },
        title = { Text(text = title) },
        text = { Text(text = text) }
    )
}
