/*
 * Shows a modal list of preamp inputs as radio items and reports the chosen one. The caller owns
 * both the list and the current input, and the dialog keeps no state of its own. Tapping an item
 * sends OnPreampInputClicked and then calls onClose. Dismissing the dialog any other way calls
 * onClose without sending an event.
 */
package com.ralbenor.settings.automation.presentation.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.window.Dialog
import com.prirador.domain.entities.settings.automation.PreampInput
import com.ralbenor.settings.automation.presentation.AutomationSettingsEvent
import com.ralbenor.settings.automation.presentation.components.SettingsRadioButtonItem
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun PreampInputDialog(
    preampItems: List<PreampInput>,
    currentItem: PreampInput,
    onEvent: (AutomationSettingsEvent) -> Unit,
    onClose: () -> Unit
) {
    Dialog(
        onDismissRequest = onClose
    ) {
        // The background is set before the padding, so the padded margin is also filled with the
        // surface colour.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.surface
                ).padding(
                    LocalSpacing.current.medium
                )
        ) {
            // The click lambda is remembered per item and keyed on onEvent, preampItem and
            // onClose, so recomposition reuses it until one of those changes.
            items(preampItems) { preampItem ->
                val onItemSelected = remember(onEvent, preampItem, onClose) {
                    {
                        // The event is sent before onClose, so the handler receives the choice
                        // before the caller hides the dialog.
                        onEvent(AutomationSettingsEvent.OnPreampInputClicked(preampItem))
                        onClose()
                    }
                }
                // Selection is matched on value alone, so the display name plays no
                // part; if two inputs share a value, both show as selected, and if none matches,
                // none does.
                SettingsRadioButtonItem(
                    title = preampItem.displayName,
                    onClick = onItemSelected,
                    selected = currentItem.value == preampItem.value
                )
            }
        }
    }
}

@PreviewLightDark
@Composable
fun PreampInputDialogPreview() {
    NaimTheme {
        // The current value 2 matches none of 1, 12, 22 or 100, so no item shows as selected even
        // though "A" matches the first item's name.
        PreampInputDialog(
            preampItems = listOf(
                PreampInput(value = 1, displayName = "A"),
                PreampInput(value = 12, displayName = "B"),
                PreampInput(value = 22, displayName = "C"),
                PreampInput(value = 100, displayName = "D")
            ),
            onEvent = {},
            onClose = {},
            currentItem = PreampInput(value = 2, displayName = "A")
        )
    }
}
