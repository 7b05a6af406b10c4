/*
 * Builds a composable content lambda that draws ProductItemTitle for "Mu-so 2" with isNDC set,
 * every other flag false except isProcessingAllowed, and all click handlers doing nothing.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors

internal object ComposableSingletonsProductItemTitleKt16 {
    /**
     * This differs from ComposableSingletonsProductItemTitleKt12 only in isNDC, so comparing the
     * two shows the effect of that single flag.
     */
    fun invoke(): @Composable (BoxScope) -> Unit = { previewBox: BoxScope ->
        ProductItemTitle(
            container = LocalExtendedColors.current.productCardHeaderSurface,
            productName = "Mu-so 2",
            processing = false,
            isNDC = true,
            isNS1M4 = false,
            isPressed = false,
            isProcessingAllowed = true,
            onClick = {},
            onLongClick = {},
            onSettingsClick = {},
        )
    }
}
