package com.ralbenor.roomcorrection

/**
 * Represents the State of the dialogs for the room calibration setup.
 *
 * @param showDialog Whether to show the dialog or not
 * @param body The body message of the dialog
 * @param onConfirm The action to perform when the confirm button is pressed
 */
internal data class RoomCorrectionDialogState(
    val showDialog: Boolean = false,
    val title: Int = -1,
    val body: Int = -1,
    val onConfirm: () -> Unit = {},
)
