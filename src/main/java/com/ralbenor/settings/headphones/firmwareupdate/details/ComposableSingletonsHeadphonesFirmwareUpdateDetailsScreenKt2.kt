/*
 * Previews the default details screen inside PreviewBox, with the page background modifier
 * applied.
 */
package com.ralbenor.settings.headphones.firmwareupdate.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ralbenor.shareduicompose.presentation.modifiers.pageBackground
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object ComposableSingletonsHeadphonesFirmwareUpdateDetailsScreenKt2 {
    /**
     * lambda1 is read only when this lambda runs, not when the object initializes.
     */
    val content: @Composable () -> Unit = {
        PreviewBox(
            pageBackground(Modifier),
            ComposableSingletonsHeadphonesFirmwareUpdateDetailsScreenKt.lambda1
        )
    }
}
