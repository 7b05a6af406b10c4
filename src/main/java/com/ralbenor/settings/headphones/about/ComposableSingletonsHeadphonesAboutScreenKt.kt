/*
 * Builds two previews of HeadphonesAboutScreen from the same fixed HeadphonesAboutUiState. Each
 * BoxScope lambda is handed as content to the PreviewBox lambda declared after it, so lambda_1
 * pairs with lambda_2 and lambda_3 with lambda_4. As object fields, each lambda is created once
 * and then reused.
 */
package com.ralbenor.settings.headphones.about

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Preview content for the headphones about screen, with supported and unsupported firmware.
 */
internal object ComposableSingletonsHeadphonesAboutScreenKt {
    /**
     * The empty second argument makes every screen callback do nothing in the preview.
     */
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
        HeadphonesAboutScreen(HeadphonesAboutUiState(isBusy = false, appVersion = "8.0 (100)", buildNumber = "123123", firmwareVersion = "1.1", remoteApiVersion = "1.5.7", isUnsupportedFirmwareOverride = false), {})
    }
    /**
     * PreviewBox takes a BoxScope content lambda, which is why lambda_1 has that receiver.
     */
    internal val lambda_2: @Composable () -> Unit = {
        PreviewBox(content = ComposableSingletonsHeadphonesAboutScreenKt.lambda_1)
    }
    /**
     * Identical to lambda_1 except that isUnsupportedFirmwareOverride is true.
     */
    internal val lambda_3: @Composable BoxScope.() -> Unit = {
        HeadphonesAboutScreen(HeadphonesAboutUiState(isBusy = false, appVersion = "8.0 (100)", buildNumber = "123123", firmwareVersion = "1.1", remoteApiVersion = "1.5.7", isUnsupportedFirmwareOverride = true), {})
    }
    /**
     * Wraps lambda_3 the same way lambda_2 wraps lambda_1.
     */
    internal val lambda_4: @Composable () -> Unit = {
        PreviewBox(content = ComposableSingletonsHeadphonesAboutScreenKt.lambda_3)
    }
}
