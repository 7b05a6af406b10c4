/*
 * Builds a composable content lambda that draws ProductItemTitle for "Mu-so 2" with isNS1M4 set,
 * isNDC, processing and isPressed false, and all click handlers doing nothing.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors

internal object ComposableSingletonsProductItemTitleKt3 {
    /**
     * This differs from ComposableSingletonsProductItemTitleKt12 only in isNS1M4, and from
     * ComposableSingletonsProductItemTitleKt16 only in which model flag is true.
     */
    fun invoke(): @Composable (BoxScope) -> Unit = { previewBox: BoxScope ->
        ProductItemTitle(
            container = LocalExtendedColors.current.productCardHeaderSurface,
            productName = "Mu-so 2",
            processing = false,
            isNDC = false,
            isNS1M4 = true,
            isPressed = false,
            isProcessingAllowed = true,
            onClick = {},
            onLongClick = {},
            onSettingsClick = {},
        )
    }
}
