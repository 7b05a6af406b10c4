/*
 * Keeps a reusable BoxScope lambda that draws ProductItem for previewHeadphonesRoom, disabled and
 * without shimmer, and ignores menu clicks.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val headphonesRoomProductItemContent: @Composable BoxScope.() -> Unit = {
    ProductItem(model = previewHeadphonesRoom, shimmerVisible = false, enabled = false, onMenuClick = {})
}
