/*
 * Wraps the idle title content from ComposableSingletonsProductItemTitleKt12 in PreviewBox, which
 * receives it as its BoxScope content lambda.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object ComposableSingletonsProductItemTitleKt13 {
    fun invoke(): @Composable () -> Unit = {
        PreviewBox(
            content = ComposableSingletonsProductItemTitleKt12.invoke(),
        )
    }
}
