/*
 * Baseline option-button content: SleepTimerOption(300) with the positional flags false then true
 * and a no-op selection callback.
 */
package com.ralbenor.sleeptimer.compose.composeables

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import com.ralbenor.sleeptimer.compose.SleepTimerOption

internal val OptionButtonPreviewContent1: @Composable BoxScope.() -> Unit
    get() = {
        OptionButton(
            option = SleepTimerOption(300),
            false,
            true,
            {},
        )
    }
