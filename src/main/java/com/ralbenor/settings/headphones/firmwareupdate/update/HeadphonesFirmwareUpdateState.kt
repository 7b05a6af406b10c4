/*
 * Bundles the current update status with version strings and a firmware name.
 */
package com.ralbenor.settings.headphones.firmwareupdate.update

data class HeadphonesFirmwareUpdateState(
    val status: HeadphonesFirmwareUpdate = HeadphonesFirmwareUpdate(
        stage = HeadphonesUpdateStage.NONE,
        progress = 0f,
    ),
    val currentVersion: String = "",
    val latestVersion: String = "",
    val firmwareName: String = "",
)
