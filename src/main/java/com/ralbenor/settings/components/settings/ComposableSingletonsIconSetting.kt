/*
 * Stores five pairs of composable lambdas. In each pair, the odd-numbered lambda draws one
 * IconSetting or ExternalLinkIconSetting with fixed text and empty click handlers, and the
 * even-numbered lambda after it passes that lambda to PreviewBox as content. The IconSetting cases
 * vary only in which icon slots are filled and in enabled.
 */
package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material.icons.filled.WindPower
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

object `ComposableSingletons$IconSettingKt` {
    /**
     * Fills only iconEnd and passes the title by position.
     */
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
        IconSetting(
            "Icon Setting",
            onClick = { },
            iconEnd = Icons.Default.PowerSettingsNew,
            settingDescription = "Setting description",
        )
    }

    internal val lambda_2: @Composable () -> Unit = {
        PreviewBox(content = lambda_1)
    }

    /**
     * Same icon as lambda_1, but placed in the icon slot instead of iconEnd.
     */
    internal val lambda_3: @Composable BoxScope.() -> Unit = {
        IconSetting(
            "Icon Setting",
            onClick = { },
            icon = Icons.Default.PowerSettingsNew,
            settingDescription = "Setting description",
        )
    }

    internal val lambda_4: @Composable () -> Unit = {
        PreviewBox(content = lambda_3)
    }

    /**
     * Fills both slots, a leading icon and a trailing chevron, with the title passed by name.
     */
    internal val lambda_5: @Composable BoxScope.() -> Unit = {
        IconSetting(
            title = "Icon Setting",
            onClick = { },
            icon = Icons.Default.WindPower,
            settingDescription = "Setting description",
            iconEnd = Icons.Default.ChevronRight,
        )
    }

    internal val lambda_6: @Composable () -> Unit = {
        PreviewBox(content = lambda_5)
    }

    /**
     * Same as lambda_1, plus enabled = false, the only case here that sets it.
     */
    internal val lambda_7: @Composable BoxScope.() -> Unit = {
        IconSetting(
            "Icon Setting",
            onClick = { },
            iconEnd = Icons.Default.PowerSettingsNew,
            settingDescription = "Setting description",
            enabled = false,
        )
    }

    internal val lambda_8: @Composable () -> Unit = {
        PreviewBox(content = lambda_7)
    }

    /**
     * Passes just a title and an empty click handler.
     */
    internal val lambda_9: @Composable BoxScope.() -> Unit = {
        ExternalLinkIconSetting("External Link", onClick = {})
    }

    internal val lambda_10: @Composable () -> Unit = {
        PreviewBox(content = lambda_9)
    }
}
