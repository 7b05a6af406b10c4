package com.ralbenor.roomcorrection

/**
 * Represents the State of the dialogs for the room calibration setup.
 *
 * @param isShown Whether to show the dialog or not
 * @param titleResId The title of the dialog
 * @param bodyResId The body message of the dialog
 * @param onConfirmation The action to perform when the confirm button is pressed
 */
data class RoomCorrectionDialogState(
    val isShown: Boolean = false,
    val titleResId: Int = -1,
    val bodyResId: Int = -1,
    val onConfirmation: () -> Unit = {},
)
