/*
 * Same as the baseline content but with the second positional flag set to false, isolating that
 * flag's effect on the button.
 */
package com.ralbenor.sleeptimer.compose.composeables

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import com.ralbenor.sleeptimer.compose.SleepTimerOption

internal val OptionButtonPreviewContent4: @Composable BoxScope.() -> Unit
    get() = {
        OptionButton(
            option = SleepTimerOption(300),
            false,
            false,
            {},
        )
    }
