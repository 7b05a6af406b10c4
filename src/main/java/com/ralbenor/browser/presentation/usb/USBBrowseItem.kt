/*
 * Renders one USB browser entry as either a grid tile inside an Android view overlay or a list
 * row, and sends every tap as an item-selected event. Only playable items get an options action,
 * which sends an options event carrying the pressed View. The grid and list layouts share the same
 * tap and options lambdas.
 */
package com.ralbenor.browser.presentation.usb

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import com.prirador.domain.entities.usb.USBItem
import com.prirador.domain.entities.usb.USBItemType
import com.ralbenor.browser.R
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.GridItem
import com.ralbenor.browser.presentation.shared.ListItem
import com.ralbenor.shareduicompose.presentation.components.AndroidViewOverlay

@Composable
fun USBBrowseItem(
    item: USBItem,
    modifier: Modifier,
    grid: Boolean,
    onEvent: (BrowserEvent<USBItem>) -> Unit
) {

    val focusManager = LocalFocusManager.current

    // Both layouts share this lambda, so a tap always clears focus first and then sends the
    // selection event for this item.
    val onClick = {
        focusManager.clearFocus()
        onEvent(BrowserEvent.OnItemSelected(item))
    }

    // Null for non-playable items, which gives ListItem no options handler; the grid branch turns
    // null into a no-op long-click listener.
    val onOptions = if (item.playable) {
        { view: View -> onEvent(BrowserEvent.OnOptionsSelected(item, view)) }
    } else null

    if (grid) {
        // In grid mode the overlay's click listener handles taps, so the caller's modifier reaches
        // GridItem without a clickable added.
        AndroidViewOverlay(
            clickListener = { _ -> onClick() },
            longClickListener = onOptions ?: {},
            ripple = R.drawable.ui__highlightable_transparent_std,
        ) {
            GridItem(
                title = item.name,
                modifier = modifier,
                isFolder = item.type == USBItemType.Directory,
            )
        }
    } else {
        // In list mode the tap handler is added as clickable on the caller's modifier, and options
        // go through onOptionsClick.
        ListItem(
            title = item.name,
            modifier = modifier.clickable { onClick() },
            onOptionsClick = onOptions,
            isFolder = item.type == USBItemType.Directory,
        )
    }

}
