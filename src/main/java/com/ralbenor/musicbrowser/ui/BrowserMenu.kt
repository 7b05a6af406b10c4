package com.ralbenor.musicbrowser.ui

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralbenor.musicbrowser.domain.MenuItem

/** Dropdown of menu items; each shows its title. */
@Composable
fun <M> BrowserMenu(
    expanded: Boolean,
    menuItems: List<MenuItem<M>>,
    onMenuItemSelect: (MenuItem<M>) -> Unit,
    onDismiss: () -> Unit,
) = DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
    menuItems.forEach { item ->
        DropdownMenuItem(
            text = { Text(when (val title = item.title) { is Title.Resource -> stringResource(title.resource); is Title.Text -> title.text }) },
            onClick = { onMenuItemSelect(item) },
        )
    }
}
