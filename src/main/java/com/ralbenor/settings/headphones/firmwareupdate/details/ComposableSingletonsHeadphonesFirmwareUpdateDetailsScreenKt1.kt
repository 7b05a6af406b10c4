/*
 * Renders the firmware update details screen with an all-default state and an empty callback, so
 * it needs no device data.
 */
package com.ralbenor.settings.headphones.firmwareupdate.details

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsHeadphonesFirmwareUpdateDetailsScreenKt1 {
    val content: @Composable BoxScope.() -> Unit = {
        HeadphonesFirmwareUpdateDetailsScreen(
            HeadphonesFirmwareDetailsState(),
            {}
        )
    }
}
