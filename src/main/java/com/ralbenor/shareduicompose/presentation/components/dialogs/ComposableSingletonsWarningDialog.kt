/*
 * Supplies the warning dialog's icon and a sample preview of the dialog. lambda-1 draws the
 * default warning icon, white when localUseLightColors is false and black otherwise. lambda-2
 * fills a WarningDialog with a sample title, body and button labels, and lambda-3 places it inside
 * PreviewBox.
 */
package com.ralbenor.shareduicompose.presentation.components.dialogs

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox
import com.ralbenor.shareduicompose.presentation.theme.localUseLightColors

/** Shared composable lambdas of the warning dialog and its preview. */
object `ComposableSingletons$WarningDialogKt` {
  internal val `lambda-1`: @Composable () -> Unit = {
    Icon(imageVector = Icons.`Default`.Warning, tint = if (!localUseLightColors.current) Color.White
        else Color.Black, contentDescription = null)
  }

  internal val `lambda-2`: @Composable BoxScope.() -> Unit = {
    WarningDialog(title = "Warning", body = "Example warning body text.", positiveButtonText = "Try Again",
        onPositiveRequested = {
        }, negativeButtonText = "Cancel", onNegativeRequested = {
        })
  }

  internal val `lambda-3`: @Composable () -> Unit = {
    PreviewBox(content = `lambda-2`)
  }
}
