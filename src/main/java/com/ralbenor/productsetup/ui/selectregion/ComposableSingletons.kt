/*
 * Holds two shared composable lambdas: the first draws a progress indicator, and the second draws
 * that same indicator inside NaimTheme.
 */
package com.ralbenor.productsetup.ui.selectregion

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.components.ProgressIndicator
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

object ComposableSingletons {
    internal val lambda1: @Composable () -> Unit = {
        ProgressIndicator()
    }
    internal val lambda2: @Composable () -> Unit = {
        NaimTheme {
            lambda1()
        }
    }
}
