/*
 * Turns the BoxScope preview content of the _22 object, which uses the provider's sample states,
 * into a plain no-argument composable.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Wraps [ComposableSingletons_ProductItemAvailableKt_22.content] in a [PreviewBox].
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletons_ProductItemAvailableKt_2 {
  /**
   * Passed as a reference rather than invoked here.
   */
  @JvmField val content: @Composable () -> Unit = {
      PreviewBox(content = ComposableSingletons_ProductItemAvailableKt_22.content)
    }
}
