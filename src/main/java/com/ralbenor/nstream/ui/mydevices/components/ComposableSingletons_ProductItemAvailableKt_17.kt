/*
 * Exposes a single stored composable that places content obtained from another singleton inside
 * PreviewBox.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Wraps the preview content of lambda-3 in a [PreviewBox].
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletons_ProductItemAvailableKt_17 {
  /**
   * The getter runs each time this lambda is invoked, not when the object initialises.
   */
  @JvmField val content: @Composable () -> Unit = {
      PreviewBox(
          content = `ComposableSingletons$ProductItemAvailableKt`.INSTANCE.`getLambda_3$app_productionRelease`()
      )
    }
}
