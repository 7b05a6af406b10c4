package com.ralbenor.shareduicompose.presentation.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.ralbenor.shareduicompose.R
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * A [RadioDialog] Composable displays a dialog with a list of radio buttons
 * allowing the user to select one of the options.
 *
 * @param title The title of the dialog.
 * @param selectedIndex The index of the selected item.
 * @param items The list of items to choose from.
 * @param onItemClick Gets called when an item gets clicked.
 * @param onDismissRequest Executes when the user tries to dismiss the dialog.
 * @param properties [DialogProperties] for further customization of this dialog's behavior.
 */
@Composable
fun RadioDialog(
    title: String,
    selectedIndex: Int,
    items: List<String>,
    onItemClick: (index: Int) -> Unit,
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties()
) {
    // Picking an option only calls onItemClick. The dialog never closes or changes the selection
    // by itself, so the caller must update selectedIndex or dismiss it.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { },
        dismissButton = {
            TextButton(
                onClick = onDismissRequest
            ) {
                Text(text = stringResource(R.string.input_dialog_cancel))
            }
        },
        title = { Text(text = title) },
        text = {
            CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onBackground) {
                // selectableGroup lets accessibility services treat the rows as one radio group.
                LazyColumn(Modifier.selectableGroup()) {
                    // Rows are identified by position, so duplicate labels are allowed. An empty
                    // list shows no rows, and a selectedIndex outside the list, such as -1, marks
                    // none.
                    itemsIndexed(items) { index, item ->
                        val selected = index == selectedIndex
                        // The whole row is the click target, at least 48dp tall, and is exposed
                        // with the radio button role.
                        Row(
                            Modifier
                                .heightIn(min = 48.dp)
                                .selectable(
                                    selected = selected,
                                    onClick = { onItemClick(index) },
                                    role = Role.RadioButton
                                ),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)
                        ) {
                            // onClick is null so the row handles the click. The button itself is
                            // only a visual indicator.
                            RadioButton(
                                selected = selected,
                                onClick = null
                            )
                            // weight(1f) gives the label the remaining width, so long text wraps.
                            Text(item, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
                        }
                    }
                }
            }
        },
        properties = properties
    )
}

@Preview
@Composable
fun RadioDialogPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
    }
}
