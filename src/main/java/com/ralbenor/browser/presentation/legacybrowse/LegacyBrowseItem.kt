/*
 * Renders one browse entry either as a grid tile or as a list row, depending on showAsGrid, and
 * turns user input into BrowserEvent callbacks. A tap clears focus and then reports the item as
 * selected. For playable items, an options action reports the item together with the triggering
 * view.
 */
package com.ralbenor.browser.presentation.legacybrowse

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
fun LegacyBrowseItem(
    item: BrowseItem,
    modifier: Modifier,
    showAsGrid: Boolean,
    onEvent: (BrowserEvent<BrowseItem>) -> Unit
) {
    val focusManager = LocalFocusManager.current

    // Focus is cleared before the selection event is sent, so whatever currently holds focus
    // releases it first.
    val itemClick = {
        focusManager.clearFocus()
        onEvent(BrowserEvent.OnItemSelected(item))
    }
    // This is null for items that aren't playable. The list row receives that null directly, while
    // the grid substitutes an empty long-click handler.
    val contextClick =
        if (item.playable) {
            { view: View -> onEvent(BrowserEvent.OnOptionsSelected(item, view)) }
        } else {
            null
        }

    if (showAsGrid) {
        // In grid mode, options open on long press, passing the pressed view to the event.
        AndroidViewOverlay(
            ripple = R.drawable.ui__highlightable_transparent_std,
            clickListener = { _ -> itemClick() },
            longClickListener = contextClick ?: { },
            content = {
                GridItem(
                    title = item.name,
                    images = listOf(item.image),
                    isFolder = item.type != BrowseItemType.Track
                )
            }
        )
    } else {
        // The tap is attached through the caller's modifier. isFolder is true for every type
        // except Track.
        ListItem(
            title = item.name,
            modifier = modifier.clickable(onClick = itemClick),
            images = listOf(item.image),
            isFolder = item.type != BrowseItemType.Track,
            onOptionsClick = contextClick
        )
    }
}
