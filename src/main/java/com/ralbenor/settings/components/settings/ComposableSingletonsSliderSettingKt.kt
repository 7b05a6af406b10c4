/*
 * Holds composable lambdas that show SliderSetting inside PreviewBox, one interactive and one
 * disabled. lambda_1 and lambda_3 each remember an integer state that starts at 25 and write every
 * slider change back to it, so the shown value follows the user's drags. lambda_2 and lambda_4
 * pass those lambdas to PreviewBox as its content.
 */
package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object `ComposableSingletons$SliderSettingKt` {
    internal var lambda_1: @Composable (BoxScope.() -> Unit) = {
        val value = remember { mutableIntStateOf(25) }
        SliderSetting(
            title = "Slider Setting",
            value = value.intValue,
            onValueChanged = { value.intValue = it }
        )
    }

    internal var lambda_2: @Composable (() -> Unit) = { PreviewBox(content = lambda_1) }

    /**
     * Uses the same state wiring as lambda_1, so the enabled flag is the only difference between
     * the two slider previews.
     */
    internal var lambda_3: @Composable (BoxScope.() -> Unit) = {
        val value = remember { mutableIntStateOf(25) }
        SliderSetting(
            title = "Slider Setting",
            value = value.intValue,
            onValueChanged = { value.intValue = it },
            enabled = false
        )
    }

    internal var lambda_4: @Composable (() -> Unit) = { PreviewBox(content = lambda_3) }
}
