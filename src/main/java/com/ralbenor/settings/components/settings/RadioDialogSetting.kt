package com.ralbenor.settings.components.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.shareduicompose.presentation.components.dialogs.RadioDialog
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Generic setting component with a radio dialog
 *
 * @param settingTitle The setting header title
 * @param selectedIndex The setting's currently selected option
 * @param items The dialog's options
 * @param modifier The modifiers to be applied to the setting component
 * @param placeholder The value shown when no valid option is selected
 * @param description The setting description
 * @param dialogTitle The dialog header title
 * @param onItemClick The on item click action
 * @param enabled controls the enabled state of [Setting]
 */
@Composable
fun RadioDialogSetting(
    settingTitle: String,
    selectedIndex: Int,
    items: List<String>,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    description: String? = getDescription(items, selectedIndex, placeholder),
    dialogTitle: String = settingTitle,
    onItemClick: (Int) -> Unit,
    enabled: Boolean = true,
) {
    // Saveable so an open dialog stays open after a configuration change or state restoration.
    var expanded by rememberSaveable { mutableStateOf(false) }

    Setting(
        title = settingTitle,
        modifier = modifier,
        description = description,
        enabled = enabled,
        onClick = { expanded = true }
    )

    // The dialog is only composed while expanded; confirming closes it before reporting the chosen
    // index, and dismissing closes it without calling onItemClick.
    if (expanded) {
        RadioDialog(
            title = dialogTitle,
            items = items,
            selectedIndex = selectedIndex,
            onItemClick = {
                expanded = false
                onItemClick(it)
            },
            onDismissRequest = { expanded = false }
        )
    }
}

/**
 * Falls back to placeholder whenever selectedIndex is outside items, so -1 or 2 with two items
 * gives the placeholder, which may itself be null.
 */
private fun getDescription(items: List<String>, selectedIndex: Int, placeholder: String?) = if (selectedIndex in items.indices) items[selectedIndex] else placeholder

@Preview
@Composable
private fun RadioDialogSettingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) enabled: Boolean
) {
    NaimTheme(enabled) {
        RadioDialogSetting(settingTitle = "Setting Title", selectedIndex = 0, items = listOf("Option 1", "Option 2"), onItemClick = {})
    }
}

@Preview
@Composable
private fun RadioDialogSettingPlaceholderPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) enabled: Boolean
) {
    NaimTheme(enabled) {
        // Index -1 exercises the fallback path; with no placeholder given, the description is
        // null.
        RadioDialogSetting(settingTitle = "Setting Title", selectedIndex = -1, items = listOf("Option 1", "Option 2"), onItemClick = {})
    }
}
