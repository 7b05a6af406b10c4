package com.ralbenor.firmwareupdate.ui

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.components.SolidLoadingSpinner
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

// Composable lambdas shared by UpdateInProgressFragment: a spinner and the same spinner inside NaimTheme
object `ComposableSingletons$UpdateInProgressFragmentKt` {
    /**
     * Fixed at 0.0f, not indeterminate; created once and shared by every use.
     */
    internal val lambda_1: @Composable () -> Unit = {
        SolidLoadingSpinner(progress = 0.0f)
    }

    /**
     * Reads lambda_1 only when invoked.
     */
    internal val lambda_2: @Composable () -> Unit = {
        NaimTheme(content = lambda_1)
    }
}
