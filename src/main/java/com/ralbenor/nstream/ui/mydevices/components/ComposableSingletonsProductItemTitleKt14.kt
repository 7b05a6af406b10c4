/*
 * Builds a composable content lambda that draws ProductItemTitle for "Mu-so 2" while processing
 * and pressed, with the NDC and NS1M4 flags off and all click handlers doing nothing.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors

internal object ComposableSingletonsProductItemTitleKt14 {
    /**
     * This differs from ComposableSingletonsProductItemTitleKt12 only in that processing and
     * isPressed are true, and processing is still allowed.
     */
    fun invoke(): @Composable (BoxScope) -> Unit = { previewBox: BoxScope ->
        ProductItemTitle(
            container = LocalExtendedColors.current.productCardHeaderSurface,
            productName = "Mu-so 2",
            processing = true,
            isNDC = false,
            isNS1M4 = false,
            isPressed = true,
            isProcessingAllowed = true,
            onClick = {},
            onLongClick = {},
            onSettingsClick = {},
        )
    }
}
