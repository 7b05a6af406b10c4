/*
 * Renders ProductItem for previewHeadphonesRoom with both flags true and an empty trailing lambda,
 * as BoxScope content.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val headphonesRoomPlayingPreview: @Composable BoxScope.() -> Unit = {
    val room = previewHeadphonesRoom
    ProductItem(room, true, true) {}
}
