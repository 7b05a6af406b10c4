/*
 * Shows ProductItemAvailableLambda9 inside PreviewBox and passes the box's receiver scope to it as
 * its only argument.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Suppress("ktlint:standard:class-naming", "ktlint:standard:backing-property-naming")
internal object ProductItemAvailableLambda10 {
    @Composable
    operator fun invoke() = PreviewBox {
        ProductItemAvailableLambda9(this)
    }
}
