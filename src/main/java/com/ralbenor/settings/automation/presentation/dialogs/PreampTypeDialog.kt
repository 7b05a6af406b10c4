/*
 * Shows a modal choice between the Classic and Statement preamp types as radio rows, marking the
 * row equal to the given type. Tapping a row reports the choice through onEvent, then calls
 * onClose, leaving hiding the dialog to the caller; the preview renders it with Classic selected.
 */
package com.ralbenor.settings.automation.presentation.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog

import com.prirador.domain.entities.settings.automation.PreampType
import com.ralbenor.settings.automation.R
import com.ralbenor.settings.automation.presentation.AutomationSettingsEvent
import com.ralbenor.settings.automation.presentation.components.SettingsRadioButtonItem
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Holds no selection state of its own; the selected row follows the type argument, so a new choice
 * appears once the caller passes the updated type.
 */
@Composable
fun PreampTypeDialog(type: PreampType, onEvent: (AutomationSettingsEvent) -> Unit, onClose: () -> Unit) {
    // Dismissing by tapping outside or pressing back closes without sending any event, leaving the
    // type unchanged.
    Dialog(onDismissRequest = { onClose() }) {
        LazyColumn(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(LocalSpacing.current.medium)) {
            item {
                // The event is sent before onClose, so the choice is reported even if closing
                // removes this dialog from composition.
                SettingsRadioButtonItem(
                    title = stringResource(R.string.ui_str_nstream_setup_system_automation_preamp_classic),
                    onClick = {
                        onEvent(AutomationSettingsEvent.OnPreampTypeClicked(PreampType.Classic))
                        onClose()
                    }, selected = PreampType.Classic == type
                )
            }

            item {
                SettingsRadioButtonItem(
                    title = stringResource(R.string.ui_str_nstream_setup_system_automation_preamp_statement),
                    onClick = {
                        onEvent(AutomationSettingsEvent.OnPreampTypeClicked(PreampType.Statement))
                        onClose()
                    },
                    selected = PreampType.Statement == type
                )
            }
        }
    }
}

@Preview
@Composable
fun PreampTypeDialogPreview() {
    NaimTheme {
        PreampTypeDialog(type = PreampType.Classic, onEvent = {}, onClose = {})
    }
}
