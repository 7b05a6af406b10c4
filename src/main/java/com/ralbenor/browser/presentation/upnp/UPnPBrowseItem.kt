/*
 * Renders one UPnP browse entry either as a grid tile or as a list row. Taps send an item-selected
 * event, and tracks, albums and directories also send an options event that carries a View. The
 * caller's getArtwork is handed to the child component so artwork for this item loads from there.
 */
package com.ralbenor.browser.presentation.upnp

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.browser.R
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.GridItem
import com.ralbenor.browser.presentation.shared.ListItem
import com.ralbenor.shareduicompose.presentation.components.AndroidViewOverlay

@Composable
fun UPnPBrowseItem(
    item: UPnPItem,
    modifier: Modifier,
    isGrid: Boolean,
    onEvent: (BrowserEvent<UPnPItem>) -> Unit,
    getArtwork: suspend (UPnPItem) -> Unit
) {
    // Focus is cleared before the selection event is dispatched, so no element keeps focus once an
    // item is chosen.
    val focusManager = LocalFocusManager.current
    val onSelected = {
        focusManager.clearFocus()
        onEvent(BrowserEvent.OnItemSelected(item))
    }

    // Options are only offered for tracks, albums and directories
    val type = item.type
    // For any other type this is null, so the list row gets no options handler and the grid's long
    // press falls back to a no-op.
    val onDetailSelected = if (type == UPnPItem.Type.Track || type == UPnPItem.Type.Album || type == UPnPItem.Type.Directory) {
        { view: View ->
            onEvent(BrowserEvent.OnOptionsSelected(item, view))
        }
    } else null

    // A non-zero titleRes wins over the raw title, and 0 means no resource is set.
    val title = if (item.titleRes != 0) stringResource(id = item.titleRes) else item.title
    if (isGrid) {
        // Grid mode wraps the tile in a View overlay, so a long click supplies the View that the
        // options event carries.
        AndroidViewOverlay(
            ripple = R.drawable.ui__highlightable_transparent_std,
            clickListener = { onSelected() },
            longClickListener = onDetailSelected ?: {},
            content = {
                GridItem(
                    title = title,
                    modifier = modifier,
                    subtitle = item.subtitle,
                    images = item.artwork,
                    imageLoader = { getArtwork(item) },
                    placeholder = item.placeholder
                )
            }
        )
    } else {
        // List mode selects through a Compose clickable and leaves options to ListItem's own
        // options click.
        val listModifier = modifier.clickable(onClick = onSelected)
        ListItem(
            title = title,
            modifier = listModifier,
            subtitle = item.subtitle,
            images = item.artwork,
            onImageLoad = { getArtwork(item) },
            imageRes = item.placeholder,
            onOptionsClick = onDetailSelected
        )
    }
}
