/*
 * Builds the modifier chain for a product item: side and top spacing with a fixed 12dp bottom,
 * full width, then a square or fixed-height size, then an optional rounded border.
 */
package com.ralbenor.nstream.ui.mydevices.modifiers

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing

@Composable
fun Modifier.productItemLayout(isSquare: Boolean, hasBorder: Boolean): Modifier {
    // Reading LocalSpacing and MaterialTheme requires a composable context, which is why this
    // extension is marked @Composable.
    val spacing = LocalSpacing.current
    val bottomPadding = 12.dp
    val paddedModifier = this
        .padding(
            start = spacing.extraSmall,
            top = spacing.extraSmall,
            end = spacing.extraSmall,
            bottom = bottomPadding
        )
        .fillMaxWidth()

    // Sizing comes after padding, so the 1:1 ratio is measured inside the padded width.
    val sizedModifier = if (isSquare) {
        paddedModifier.aspectRatio(ratio = 1.0f)
    } else {
        paddedModifier.height(height = 175.dp)
    }

    // Border is added last so it outlines the sized area inside the padding.
    return if (hasBorder) {
        sizedModifier.border(
            width = 1.dp,
            color = MaterialTheme.colorScheme.onSecondary,
            shape = RoundedCornerShape(12.dp)
        )
    } else {
        sizedModifier
    }
}
