/*
 * Wraps the isNS1M4 title content from ComposableSingletonsProductItemTitleKt3 in PreviewBox,
 * passing it as the BoxScope content lambda.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object ComposableSingletonsProductItemTitleKt4 {
    fun invoke(): @Composable () -> Unit = {
        PreviewBox(
            content = ComposableSingletonsProductItemTitleKt3.invoke(),
        )
    }
}
