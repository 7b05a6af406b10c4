/*
 * Provides three preview bodies for Setting, each paired with a wrapper that renders it in a
 * PreviewBox: a title-only row, a row with a description, and a disabled row. Every onClick is an
 * empty lambda, so the previews show layout and state styling only.
 */
package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/** Preview content for [Setting]. */
object ComposableSingletonsSettingKt {
    /**
     * Passes only title and onClick, leaving every other parameter at its default.
     */
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
        Setting(
            title = "Basic Setting",
            onClick = { }
        )
    }

    internal val lambda_2: @Composable () -> Unit = {
        PreviewBox(content = lambda_1)
    }

    /**
     * Same title as lambda_1 plus a description, for comparing the two layouts.
     */
    internal val lambda_3: @Composable BoxScope.() -> Unit = {
        Setting(
            title = "Basic Setting",
            onClick = { },
            description = "Setting description or current value"
        )
    }

    internal val lambda_4: @Composable () -> Unit = {
        PreviewBox(content = lambda_3)
    }

    /**
     * Disabled case: onClick is a no-op and enabled = false, so the row shows only its disabled
     * appearance.
     */
    internal val lambda_5: @Composable BoxScope.() -> Unit = {
        Setting(
            title = "Disabled Setting",
            onClick = {},
            description = "Setting description or current value",
            enabled = false
        )
    }

    internal val lambda_6: @Composable () -> Unit = {
        PreviewBox(content = lambda_5)
    }
}
