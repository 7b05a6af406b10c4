/*
 * Stored as a composable lambda rather than declared as a function, so it can be passed around as
 * content. It draws nothing besides the themed indicator.
 */
package com.ralbenor.productsetup.ui

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.components.ProgressIndicator
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Progress indicator shown in the Naim theme.
 */
internal val ShareUsageDataProgress: @Composable () -> Unit = {
    NaimTheme {
        ProgressIndicator()
    }
}
