package com.ralbenor.settings.streamer.pages.systemsettings.automation

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import com.prirador.domain.entities.settings.automation.PreampChild
import com.ralbenor.settings.automation.presentation.dialogs.PreampChildDetailsDialog

/** The connected preamp's details over the page; the details page draws its own product image. */
@Composable
internal fun PreampDetailsDialog(
    details: PreampChild,
    @DrawableRes productIcon: Int,
    onUnpairClick: () -> Unit,
    onDismissRequest: () -> Unit,
) = Dialog(onDismissRequest = onDismissRequest) {
    PreampChildDetailsDialog(connectedPreamp = details, onUnpairClicked = onUnpairClick)
}
