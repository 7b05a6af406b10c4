/*
 * Shows ProductItemAvailableLambda11's custom-image-room rendering, with both flags true, inside
 * PreviewBox and passes the box scope through.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Suppress("ktlint:standard:class-naming", "ktlint:standard:backing-property-naming")
internal object ProductItemAvailableLambda13 {
    @Composable
    operator fun invoke() = PreviewBox {
        ProductItemAvailableLambda11(this)
    }
}
