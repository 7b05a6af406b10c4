/*
 * Builds a composable content lambda that draws ProductItemTitle for "Mu-so 2" in its idle state,
 * with every flag false except isProcessingAllowed and with all click handlers doing nothing.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors

internal object ComposableSingletonsProductItemTitleKt12 {
    /**
     * The header surface color is read from LocalExtendedColors when the lambda runs, so it comes
     * from whatever colors the caller provides.
     */
    fun invoke(): @Composable (BoxScope) -> Unit = { previewBox: BoxScope ->
        ProductItemTitle(
            container = LocalExtendedColors.current.productCardHeaderSurface,
            productName = "Mu-so 2",
            processing = false,
            isNDC = false,
            isNS1M4 = false,
            isPressed = false,
            isProcessingAllowed = true,
            onClick = {},
            onLongClick = {},
            onSettingsClick = {},
        )
    }
}
