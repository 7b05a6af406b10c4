/*
 * Holds preview content for ToggleSetting as composable lambdas. The first and third lay out
 * sample rows inside a BoxScope, and the second and fourth pass them to PreviewBox as its content
 * so each can be rendered on its own.
 */
package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Stacks three rows 16 dp apart: title only, title with subtitle, and a checked but disabled row.
 * All use no-op change handlers, so toggling changes nothing.
 */
internal val ToggleSettingLambda1: @Composable BoxScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        ToggleSetting(
            settingTitle = "Setting",
            onCheckedChange = {},
        )
        ToggleSetting(
            settingTitle = "Setting",
            settingSubtitle = "Subtitle",
            onCheckedChange = {},
        )
        ToggleSetting(
            settingTitle = "Disabled",
            settingSubtitle = "On",
            checked = true,
            enabled = false,
            onCheckedChange = {},
        )
    }
}

internal val ToggleSettingLambda2: @Composable () -> Unit = {
    PreviewBox(
        content = ToggleSettingLambda1,
    )
}

/**
 * A single row limited to 200 dp wide, with a background and a star icon, shows the row at a
 * narrow width.
 */
internal val ToggleSettingLambda3: @Composable BoxScope.() -> Unit = {
    ToggleSetting(
        settingTitle = "Long",
        modifier = Modifier.width(200.dp),
        showBackground = true,
        onCheckedChange = {},
        icon = Icons.Sharp.Star,
    )
}

internal val ToggleSettingLambda4: @Composable () -> Unit = {
    PreviewBox(
        content = ToggleSettingLambda3,
    )
}
