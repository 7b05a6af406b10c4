/*
 * Keeps a BoxScope lambda that draws the same disabled previewHeadphonesRoom item as
 * headphonesRoomProductItemContent, but with shimmer switched on.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val shimmerHeadphonesRoomProductItemContent: @Composable BoxScope.() -> Unit = {
    ProductItem(model = previewHeadphonesRoom, shimmerVisible = true, enabled = false, onMenuClick = {})
}
