/*
 * Exposes two shared composable lambdas by forwarding to the content fields of the two holder
 * objects below.
 */
package com.ralbenor.settings.headphones.firmwareupdate.details

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object ComposableSingletonsHeadphonesFirmwareUpdateDetailsScreenKt {
    internal val lambda1: @Composable BoxScope.() -> Unit =
        ComposableSingletonsHeadphonesFirmwareUpdateDetailsScreenKt1.content

    /**
     * lambda2 renders lambda1 inside a PreviewBox.
     */
    internal val lambda2: @Composable () -> Unit =
        ComposableSingletonsHeadphonesFirmwareUpdateDetailsScreenKt2.content
}
