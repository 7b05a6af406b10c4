/*
 * Renders a vertical list of single-choice options and reports taps by position, leaving the
 * caller to own and update the selection. RadioSetting draws one IconSetting row per item,
 * choosing a checked or unchecked radio icon and its tint from whether that row's index equals
 * selectedIndex. SimpleRadioSetting adapts a plain list of strings into items and delegates to
 * RadioSetting. The two previews show the same three rows enabled and disabled.
 */
package com.ralbenor.settings.components.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun RadioSetting(
    selectedIndex: Int,
    items: List<RadioSettingItem>,
    onItemClick: (Int) -> Unit,
    modifier: Modifier = Modifier.Companion,
    enabled: Boolean = true,
) {
    // selectableGroup marks the rows as one group of mutually exclusive choices for accessibility,
    // pairing with the per-row selected flag set below.
    Column(
        modifier = modifier.selectableGroup()
    ) {
        // Selection is matched purely by position, so a selectedIndex outside 0 until items.size,
        // such as -1 with three items, leaves every row unchecked. An empty list renders an empty
        // column.
        items.forEachIndexed { index, item ->
            val isSelected = index == selectedIndex

            val baseIcon = when (isSelected) {
                true -> Icons.Default.RadioButtonChecked
                false -> Icons.Default.RadioButtonUnchecked
            }

            val baseIconTint = if (isSelected) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant
            // When disabled, the disabled colour replaces both tints, so checked and unchecked
            // rows differ only by icon shape.
            val iconTint = if (enabled) baseIconTint else SettingColors.default().disabledColor

            // Exposes each row's checked state to accessibility services, since the icon alone
            // conveys it only visually.
            val optionModifier = Modifier.Companion.semantics(mergeDescendants = false) {
                this.selected = isSelected
            }

            IconSetting(
                title = item.title,
                onClick = { onItemClick(index) },
                subtitle = item.description,
                leadingIcon = baseIcon,
                leadingIconTint = iconTint,
                modifier = optionModifier,
                enabled = enabled
            )
        }
    }
}

@Composable
fun SimpleRadioSetting(
    selectedIndex: Int,
    items: List<String>,
    onItemClick: (Int) -> Unit,
    modifier: Modifier = Modifier.Companion,
    enabled: Boolean = true
) {
    // Each string becomes a RadioSettingItem through its single positional argument, keeping
    // indices aligned with the original list.
    RadioSetting(
        selectedIndex = selectedIndex,
        items = items.map { RadioSettingItem(it) },
        onItemClick = onItemClick,
        modifier = modifier,
        enabled = enabled
    )
}

@Composable
private fun RadioSettingPreview(@PreviewParameter(LightModePreviewParameterProvider::class) darkMode: Boolean) {
    NaimTheme(systemIsLightTheme = darkMode) {
        Surface {
            RadioSetting(
                selectedIndex = 0,
                items = listOf(
                    RadioSettingItem(title = "Item 1"),
                    RadioSettingItem(title = "Item 2"),
                    RadioSettingItem(title = "Item 3"),
                ),
                onItemClick = { }
            )
        }
    }
}

/**
 * Differs from the preview above only by enabled = false, showing the disabled tint.
 */
@Composable
private fun RadioSettingDisabledPreview(@PreviewParameter(LightModePreviewParameterProvider::class) darkMode: Boolean) {
    NaimTheme(systemIsLightTheme = darkMode) {
        Surface {
            RadioSetting(
                selectedIndex = 0,
                items = listOf(
                    RadioSettingItem(title = "Item 1"),
                    RadioSettingItem(title = "Item 2"),
                    RadioSettingItem(title = "Item 3"),
                ),
                onItemClick = { },
                enabled = false
            )
        }
    }
}
