/*
 * Shows the headphones firmware update screen in four Compose previews that differ only in the
 * update passed into the state: none, then downloading, uploading and finished stages. Every
 * preview uses empty callbacks and the same version and firmware name strings, so only the stage
 * and its number change between renderings. Each one wraps the screen in PreviewBox with the page
 * background modifier, so it is drawn on that background.
 */
package com.ralbenor.settings.headphones.firmwareupdate.update

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.ralbenor.shareduicompose.presentation.modifiers.pageBackground
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * currentFirmwareUpdate is left out here, so the state's own default for it applies, giving the
 * screen before any update stage is set.
 */
@Preview
@Composable
fun HeadphonesFirmwareUpdateScreenDefaultPreview() {
    PreviewBox(
        modifier = Modifier.pageBackground()
    ) {
        // The three callbacks are empty lambdas, so tapping the screen's actions in a preview does
        // nothing.
        HeadphonesFirmwareUpdateScreen(
            onUpdateFirmware = {},
            onCheckForUpdates = {},
            onBack = {},
            headphonesFirmwareUpdateState = HeadphonesFirmwareUpdateState(
                currentVersion = "1.5.7",
                latestVersion = "1.6.0",
                firmwareName = "Release Bathys"
            )
        )
    }
}


@Preview
@Composable
fun HeadphonesFirmwareUpdateScreenDownloadingPreview() {
    PreviewBox(
        modifier = Modifier.pageBackground()
    ) {
        HeadphonesFirmwareUpdateScreen(
            onUpdateFirmware = {},
            onCheckForUpdates = {},
            onBack = {},
            headphonesFirmwareUpdateState = HeadphonesFirmwareUpdateState(
                currentFirmwareUpdate = HeadphonesFirmwareUpdate(
                    HeadphonesUpdateStage.DOWNLOADING,
                    0f
                ),
                currentVersion = "1.5.7",
                latestVersion = "1.6.0",
                firmwareName = "Release Bathys"
            )
        )
    }

}


@Preview
@Composable
fun HeadphonesFirmwareUpdateScreenUploadingPreview() {
    PreviewBox(
        modifier = Modifier.pageBackground()
    ) {
        HeadphonesFirmwareUpdateScreen(
            onUpdateFirmware = {},
            onCheckForUpdates = {},
            onBack = {},
            headphonesFirmwareUpdateState = HeadphonesFirmwareUpdateState(
                currentFirmwareUpdate = HeadphonesFirmwareUpdate(
                    HeadphonesUpdateStage.UPLOADING,
                    10f
                ),
                currentVersion = "1.5.7",
                latestVersion = "1.6.0",
                firmwareName = "Release Bathys"
            )
        )
    }

}

@Preview
@Composable
fun HeadphonesFirmwareUpdateScreenFinishedPreview() {
    PreviewBox(
        modifier = Modifier.pageBackground()
    ) {
        HeadphonesFirmwareUpdateScreen(
            onUpdateFirmware = {},
            onCheckForUpdates = {},
            onBack = {},
            headphonesFirmwareUpdateState = HeadphonesFirmwareUpdateState(
                currentFirmwareUpdate = HeadphonesFirmwareUpdate(
                    HeadphonesUpdateStage.FINISHED,
                    0f
                ),
                currentVersion = "1.5.7",
                latestVersion = "1.6.0",
                firmwareName = "Release Bathys"
            )
        )
    }
}
