/*
 * Keeps one reusable BoxScope lambda that draws ProductItem for previewUnavailableRoom, enabled
 * and without shimmer, and ignores menu clicks.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val unavailableRoomProductItemContent: @Composable BoxScope.() -> Unit = {
    ProductItem(model = previewUnavailableRoom, shimmerVisible = false, enabled = true, onMenuClick = {})
}
