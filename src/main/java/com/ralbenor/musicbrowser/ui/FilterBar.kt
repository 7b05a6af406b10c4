/*
 * Draws a one-row toolbar with a filter text field, an optional sort dropdown and two layout
 * buttons. It keeps no filter, sort or layout state of its own. Every change goes out through the
 * callbacks, and the row is redrawn from the filter and isGrid values the caller passes back. Only
 * the sort menu's open flag lives here.
 */
package com.ralbenor.musicbrowser.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.ralbenor.musicbrowser.R
import com.ralbenor.musicbrowser.domain.MenuItem

/**
 * M is never inspected here; it only carries the sort options' type through to BrowserMenu and
 * onSort.
 */
@Composable
fun <M> FilterBar(
    modifier: Modifier,
    filter: String,
    isGrid: Boolean,
    onFilter: (String) -> Unit,
    sortOptions: List<MenuItem<M>>,
    onSort: (MenuItem<M>) -> Unit,
    onGrid: () -> Unit,
    onList: () -> Unit
) {
    // Remembered, so it survives recomposition. It starts closed, the sort button opens it, and a
    // pick or a dismiss closes it.
    var expanded by remember { mutableStateOf(false) }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The field is controlled: it shows filter, and typed text only reaches onFilter. If the
        // caller does not feed the new text back as filter, the field keeps showing the old value.
        // weight(1f) gives it all width the icons leave.
        TextField(
            value = filter,
            onValueChange = { onFilter.invoke(it) },
            modifier = Modifier.weight(1f),
            label = { Text("Filter") },
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                errorContainerColor = Color.Transparent
            )
        )
        // With an empty list, neither the sort button nor the menu is drawn, so expanded can never
        // become true.
        if (sortOptions.isNotEmpty()) {
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                IconButton(onClick = { expanded = true }) {
                    Icon(
                        ImageVector.vectorResource(R.drawable.ic_sort_az),
                        modifier = Modifier.size(24.dp),
                        contentDescription = stringResource(R.string.ui_str_nstream_browse_sort)
                    )
                }
                // A pick first reports the item to onSort and then closes the menu.
                BrowserMenu(
                    expanded = expanded,
                    menuItems = sortOptions,
                    onMenuItemSelect = {
                        onSort(it)
                        expanded = false
                    },
                    onDismiss = { expanded = false }
                )
            }
        }

        // isGrid decides which of the two layout icons is drawn in its selected form; each is
        // drawn in its own colours, so the selected one shows apart.
        IconButton(onClick = onGrid) {
            Icon(
                imageVector = ImageVector.vectorResource(
                    id = if (isGrid) R.drawable.ic_grid_selected else R.drawable.ic_grid
                ),
                modifier = Modifier.size(24.dp),
                tint = Color.Unspecified,
                contentDescription = null
            )
        }
        // The list icon uses the inverse test of the grid icon, so exactly one of the two is drawn
        // selected. Either button calls its callback even when its layout is already selected; the
        // caller decides whether isGrid changes.
        IconButton(onClick = onList) {
            Icon(
                ImageVector.vectorResource(
                    id = if (isGrid) R.drawable.ic_list else R.drawable.ic_list_selected
                ),
                modifier = Modifier.size(24.dp),
                tint = Color.Unspecified,
                contentDescription = null
            )
        }
    }
}
