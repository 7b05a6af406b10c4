package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

internal object `ComposableSingletons$SettingKt` {
    /**
     * Each lambda is held in a single shared instance via composableLambdaInstance, so
     * recomposition reuses the same object rather than building a new one.
     */
    internal var lambda_1: @Composable (BoxScope.() -> Unit) = composableLambdaInstance(
        1261212256,
        false,
        `ComposableSingletons$SettingKt$1`.INSTANCE
    ) as @Composable (BoxScope.() -> Unit)

    internal var lambda_2: @Composable (() -> Unit) = composableLambdaInstance(
        48857496,
        false,
        `ComposableSingletons$SettingKt$2`.INSTANCE
    ) as @Composable (() -> Unit)

    internal var lambda_3: @Composable (BoxScope.() -> Unit) = composableLambdaInstance(
        -1737665302,
        false,
        `ComposableSingletons$SettingKt$3`.INSTANCE
    ) as @Composable (BoxScope.() -> Unit)

    internal var lambda_4: @Composable (() -> Unit) = composableLambdaInstance(
        2000490162,
        false,
        `ComposableSingletons$SettingKt$4`.INSTANCE
    ) as @Composable (() -> Unit)

    /**
     * Disabled case: action is a no-op and enabled = false, so the row shows only its disabled
     * appearance.
     */
    internal var lambda_5: @Composable (BoxScope.() -> Unit) = {
        Setting(
            title = "Disabled Setting",
            action = {},
            value = "Setting description or current value",
            enabled = false
        )
    }

    /**
     * Reads lambda_5 each time it is invoked, so reassigning lambda_5 changes what this preview
     * shows.
     */
    internal var lambda_6: @Composable (() -> Unit) = { PreviewBox(content = lambda_5) }
}
