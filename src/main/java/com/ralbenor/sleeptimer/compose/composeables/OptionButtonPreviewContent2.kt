/*
 * Same as the baseline content but built with SleepTimerOption(3600), so only the option value
 * changes between the two previews.
 */
package com.ralbenor.sleeptimer.compose.composeables

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import com.ralbenor.sleeptimer.compose.SleepTimerOption

internal val OptionButtonPreviewContent2: @Composable BoxScope.() -> Unit
    get() = {
        OptionButton(
            option = SleepTimerOption(3600),
            false,
            true,
            {},
        )
    }
