/*
 * Stores two composable lambdas. The first draws a ConfirmationDialogSetting filled with fixed
 * sample text and a confirm handler that does nothing. The second passes the first to PreviewBox
 * as its content.
 */
package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object `ComposableSingletons$ConfirmationDialogSettingKt` {
    /**
     * Uses BoxScope as its receiver so it matches the type of PreviewBox's content parameter.
     */
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
        ConfirmationDialogSetting(
            title = "Confirmation Dialog Setting",
            settingDescription = "Confirmation setting description text",
            dialogTitle = "Please Confirm",
            dialogDescription = "Confirmation dialog body text.",
            dialogConfirmButtonText = "OK",
            dialogOnConfirmButtonClick = { },
            dialogDismissButtonText = "Cancel",
        )
    }
    internal val lambda_2: @Composable () -> Unit = {
        PreviewBox(content = lambda_1)
    }
}
