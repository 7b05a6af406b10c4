/*
 * Wraps the isNDC title content from ComposableSingletonsProductItemTitleKt16, not a neighbouring
 * numbered object, in PreviewBox as its BoxScope content.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object ComposableSingletonsProductItemTitleKt2 {
    fun invoke(): @Composable () -> Unit = {
        PreviewBox(
            content = ComposableSingletonsProductItemTitleKt16.invoke(),
        )
    }
}
