/*
 * Turns the BoxScope preview content of the _18 object into a plain no-argument composable by
 * hosting it in PreviewBox.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Wraps [ComposableSingletons_ProductItemAvailableKt_18.content] in a [PreviewBox].
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletons_ProductItemAvailableKt_19 {
  /**
   * Passed as a reference rather than invoked here.
   */
  @JvmField val content: @Composable () -> Unit = {
      PreviewBox(content = ComposableSingletons_ProductItemAvailableKt_18.content)
    }
}
