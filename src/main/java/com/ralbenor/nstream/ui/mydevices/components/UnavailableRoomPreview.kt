/*
 * Renders ProductItem for previewUnavailableRoom with both flags false and an empty trailing
 * lambda, as BoxScope content.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val unavailableRoomPreview: @Composable BoxScope.() -> Unit = {
    val room = previewUnavailableRoom
    ProductItem(room, false, false) {}
}
