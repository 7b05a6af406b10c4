/*
 * Wraps the pressed, processing title content from ComposableSingletonsProductItemTitleKt14 in
 * PreviewBox, which receives it as its BoxScope content lambda.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object ComposableSingletonsProductItemTitleKt15 {
    fun invoke(): @Composable () -> Unit = {
        PreviewBox(
            content = ComposableSingletonsProductItemTitleKt14.invoke(),
        )
    }
}
