/*
 * Renders ProductItem for previewHeadphonesRoom with its first flag false, unlike the playing
 * variant, and an empty lambda.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val headphonesRoomPreview: @Composable BoxScope.() -> Unit = {
    val room = previewHeadphonesRoom
    ProductItem(room, false, true) {}
}
