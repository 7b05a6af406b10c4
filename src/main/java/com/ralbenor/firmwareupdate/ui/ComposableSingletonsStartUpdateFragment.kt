/*
 * Holds ready-made composable lambdas for the start-update screen. Each odd-numbered one draws a
 * bare spinner, and the even-numbered one after it runs that lambda under NaimTheme, so callers
 * can pick a themed or bare variant.
 */
package com.ralbenor.firmwareupdate.ui

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.components.SolidLoadingSpinner
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

// Composable lambdas shared by StartUpdateFragment: spinners, each also wrapped in NaimTheme
object `ComposableSingletons$StartUpdateFragmentKt` {
    /**
     * Passes a fixed progress of 1.0f, so this spinner does not animate indefinitely.
     */
    internal val lambda_1: @Composable () -> Unit = {
        SolidLoadingSpinner(progress = 1.0f)
    }

    internal val lambda_2: @Composable () -> Unit = {
        NaimTheme(content = lambda_1)
    }

    /**
     * The only indeterminate spinner in this object; lambda_1 and lambda_5 pass a fixed progress
     * instead.
     */
    internal val lambda_3: @Composable () -> Unit = {
        SolidLoadingSpinner(indeterminate = true)
    }

    internal val lambda_4: @Composable () -> Unit = {
        NaimTheme(content = lambda_3)
    }

    internal val lambda_5: @Composable () -> Unit = {
        SolidLoadingSpinner(progress = 1.0f)
    }

    /**
     * Draws the same output as lambda_2, because lambda_5 matches lambda_1.
     */
    internal val lambda_6: @Composable () -> Unit = {
        NaimTheme(content = lambda_5)
    }
}
