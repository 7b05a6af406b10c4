/*
 * Pairs an update stage with a progress value describing a firmware update.
 */
package com.ralbenor.settings.headphones.firmwareupdate.update

data class HeadphonesFirmwareUpdate(
    val stage: HeadphonesUpdateStage,
    val progress: Float,
)
