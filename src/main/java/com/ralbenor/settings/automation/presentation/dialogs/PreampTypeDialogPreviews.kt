package com.ralbenor.settings.automation.presentation.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.prirador.domain.entities.settings.automation.PreampType
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
private fun PreampTypeDialogPreview() = PreviewBox {
    // Classic is preselected; the event and close callbacks are empty, so taps in the preview do
    // nothing.
    PreampTypeDialog(
        type = PreampType.Classic,
        onEvent = { },
        onClose = {}
    )
}
