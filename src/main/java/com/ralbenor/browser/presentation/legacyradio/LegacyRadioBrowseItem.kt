/*
 * Renders one legacy radio browse entry either as a grid tile inside an Android view overlay or as
 * a clickable list row, chosen by the grid flag. Both layouts share one click handler, which
 * clears focus and then reports the item as selected. An options handler that receives the
 * triggering view exists only for playable items. Items of type Directory are marked as folders.
 */
package com.ralbenor.browser.presentation.legacyradio

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import com.prirador.domain.entities.legacybrowse.BrowseItem
import com.prirador.domain.entities.legacybrowse.BrowseItemType
import com.ralbenor.browser.R
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.GridItem
import com.ralbenor.browser.presentation.shared.ListItem
import com.ralbenor.shareduicompose.presentation.components.AndroidViewOverlay

@Composable
fun LegacyRadioBrowseItem(
    item: BrowseItem,
    modifier: Modifier,
    grid: Boolean,
    onEvent: (BrowserEvent<BrowseItem>) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // Focus is cleared before the selection event is sent, so whatever element held focus releases
    // it first.
    val onClick = {
        focusManager.clearFocus()
        onEvent.invoke(BrowserEvent.OnItemSelected(item))
    }
    // This is null for non-playable items, so the grid falls back to a no-op long click and the
    // list gets null for onOptionsClick.
    val onOptions: ((View) -> Unit)? = if (item.playable) {
        { view -> onEvent(BrowserEvent.OnOptionsSelected(item, view)) }
    } else null
    if (grid) {
        AndroidViewOverlay(
            ripple = R.drawable.ui__highlightable_transparent_std,
            clickListener = { onClick() },
            longClickListener = onOptions ?: {},
            content = {
                GridItem(
                    title = item.name,
                    modifier = modifier,
                    subtitle = item.metadata,
                    images = listOf(item.image),
                    isFolder = item.type == BrowseItemType.Directory,
                )
            },
        )
    } else {
        // In list mode the click is attached through the caller's modifier. In grid mode that
        // modifier goes to GridItem, and clicks come from the overlay's listeners instead.
        ListItem(
            title = item.name,
            subtitle = item.metadata,
            modifier = modifier.clickable { onClick() },
            images = listOf(item.image),
            isFolder = item.type == BrowseItemType.Directory,
            onOptionsClick = onOptions,
        )
    }
}
