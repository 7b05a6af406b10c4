/*
 * Fills a ComposeView with the themed old-radio-preset warning card.
 */
package com.ralbenor.contextmenu.ui.compose

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

fun setContent(composeView: ComposeView) {
    // The composition lives until the view tree's lifecycle is destroyed, so it survives detach
    // and reattach.
    composeView.setViewCompositionStrategy(
        ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
    )
    composeView.setContent {
        NaimTheme {
            OldRadioPresetWarning()
        }
    }
}
