/*
 * Preview content that renders OptionsGrid from the options a freshly constructed default
 * SleepTimerUiState holds.
 */
package com.ralbenor.sleeptimer.compose.composeables

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import com.ralbenor.sleeptimer.compose.SleepTimerUiState

internal val OptionsGridPreviewContent: @Composable BoxScope.() -> Unit
    get() = {
        val sleepTimerState = SleepTimerUiState()
        OptionsGrid(
            options = sleepTimerState.options,
            currentSleepTimerPosition = 0,
            true,
            onOptionSelected = {},
        )
    }
