package com.ralbenor.settings.automation.presentation.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.prirador.domain.entities.settings.automation.PreampInput
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
private fun PreampInputDialogPreview() = PreviewBox {
    // currentItem reuses the second entry's name so the list is previewed with a chosen input;
    // both callbacks do nothing.
    PreampInputDialog(
        preampItems = listOf(
            PreampInput("Preamp1"),
            PreampInput("Selected")
        ),
        currentItem = PreampInput("Selected"),
        onEvent = { },
        onClose = {}
    )
}
