/*
 * Holds two reusable composable lambdas: the second renders the first, a ProgressIndicator, inside
 * NaimTheme, so callers get a themed progress indicator.
 */
package com.ralbenor.productsetup.ui.rename

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.components.ProgressIndicator
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

internal object `ComposableSingletons$NameSelectionFragmentKt` {
  internal val `lambda-1`: @Composable () -> Unit = {
    ProgressIndicator()
  }
  internal val `lambda-2`: @Composable () -> Unit = {
    NaimTheme(content = `lambda-1`)
  }
}
