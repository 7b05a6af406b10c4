/*
 * Shows a setting row that opens a confirmation dialog when clicked and runs the caller's action
 * only if the user confirms. The row's click sets a saved flag. That flag decides whether the
 * dialog is composed at all, and both dialog buttons clear it, so the dialog closes on either
 * choice.
 */
package com.ralbenor.settings.components.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.shareduicompose.presentation.components.dialogs.ConfirmationDialog
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * dialogTitle defaults to settingTitle, so the dialog repeats the row's label unless another title
 * is given. enabled applies only to the row, not to the dialog.
 */
@Composable
fun ConfirmationDialogSetting(
    settingTitle: String,
    settingSubtitle: String? = null,
    dialogTitle: String = settingTitle,
    dialogText: String,
    confirmButtonText: String,
    onConfirmClick: () -> Unit,
    dismissButtonText: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // rememberSaveable keeps an open dialog open across configuration changes such as rotation.
    // The flag starts false, so the dialog is hidden on first composition.
    var showDialog by rememberSaveable { mutableStateOf(false) }
    Setting(
        title = settingTitle,
        onClick = { showDialog = true },
        modifier = modifier,
        description = settingSubtitle,
        enabled = enabled,
    )
    if (showDialog) {
        // Confirm hides the dialog first and then runs the caller's action, while dismiss only
        // hides it.
        ConfirmationDialog(
            title = dialogTitle,
            text = dialogText,
            confirmButtonText = confirmButtonText,
            onConfirmClick = {
                showDialog = false
                onConfirmClick()
            },
            dismissButtonText = dismissButtonText,
            onDismissClick = { showDialog = false },
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ConfirmationDialogSettingPreview(
    @PreviewParameter(
        LightModePreviewParameterProvider::class,
    ) darkTheme: Boolean,
) {
    NaimTheme(
        systemIsLightTheme = darkTheme,
        content = {
            PreviewBox {
                ConfirmationDialogSetting(
                    settingTitle = "Setting",
                    dialogText = "Are you sure?",
                    confirmButtonText = "Confirm",
                    onConfirmClick = {},
                    dismissButtonText = "Cancel",
                )
            }
        },
    )
}
