/*
 * Holds composable lambdas that show ToggleSetting with a description, one interactive and one
 * disabled. lambda_1 remembers a boolean that starts at true and writes each change back, so the
 * switch flips when tapped. lambda_2 passes it to PreviewBox as its content.
 */
package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object `ComposableSingletons$ToggleSettingKt` {
    internal var lambda_1: @Composable (BoxScope.() -> Unit) = {
        val value = remember { mutableStateOf(true) }
        ToggleSetting(
            title = "Toggle Setting",
            value = value.value,
            onValueChange = { value.value = it },
            descriptionText = "Setting description"
        )
    }

    internal var lambda_2: @Composable (() -> Unit) = { PreviewBox(content = lambda_1) }

    /**
     * The value is fixed at true and the callback does nothing, so this disabled toggle always
     * shows as on.
     */
    internal var lambda_3: @Composable (BoxScope.() -> Unit) = {
        ToggleSetting(
            title = "Disabled Toggle Setting",
            value = true,
            onValueChange = {},
            enabled = false,
            descriptionText = "Setting description"
        )
    }
}
