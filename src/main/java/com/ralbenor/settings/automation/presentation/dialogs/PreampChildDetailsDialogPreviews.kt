package com.ralbenor.settings.automation.presentation.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.prirador.domain.entities.settings.automation.PreampChild
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Sample name, firmware version and serial number fill every field; the unpair callback is empty, so
 * only layout is shown.
 */
@Preview
@Composable
private fun PreampChildDetailsDialogPreview() = PreviewBox {
    PreampChildDetailsDialog(
        connectedPreamp = PreampChild(
            name = "Preamp child name",
            firmwareVersion = "2.3.5",
            serialNumber = "12345678"
        ),
        onUnpairClicked = {},
    )
}
