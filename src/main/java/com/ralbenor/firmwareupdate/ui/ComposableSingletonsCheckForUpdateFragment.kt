package com.ralbenor.firmwareupdate.ui

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.components.SolidLoadingSpinner
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

// Composable lambdas shared by CheckForUpdateFragment: a spinner and the same spinner inside NaimTheme
object `ComposableSingletons$CheckForUpdateFragmentKt` {
    /**
     * Indeterminate, so it spins with no progress value; one shared instance.
     */
    internal val lambda_1: @Composable () -> Unit = {
        SolidLoadingSpinner(indeterminate = true)
    }

    /**
     * Reads lambda_1 only when invoked, so the declaration order here is free.
     */
    internal val lambda_2: @Composable () -> Unit = {
        NaimTheme(content = lambda_1)
    }
}
