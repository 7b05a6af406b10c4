package com.ralbenor.firmwareupdate.ui

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.components.SolidLoadingSpinner
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

// Composable lambdas shared by UpToDateFragment: a spinner and the same spinner inside NaimTheme
object `ComposableSingletons$UpToDateFragmentKt` {
    /**
     * Fixed at 1.0f, not indeterminate; created once and shared by every use.
     */
    internal val lambda_1: @Composable () -> Unit = {
        SolidLoadingSpinner(progress = 1.0f)
    }

    /**
     * Reads lambda_1 only when invoked.
     */
    internal val lambda_2: @Composable () -> Unit = {
        NaimTheme(content = lambda_1)
    }
}
