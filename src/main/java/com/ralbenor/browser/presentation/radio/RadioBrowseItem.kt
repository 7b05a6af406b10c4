/*
 * Renders one radio entry as either a highlighted grid tile inside a view overlay or a clickable
 * list row. Both paths share one click handler, which clears focus before it reports the
 * selection, and an options handler that exists only for items that are not directories.
 */
package com.ralbenor.browser.presentation.radio

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import com.prirador.domain.entities.RadioItem
import com.ralbenor.browser.R
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.GridItem
import com.ralbenor.browser.presentation.shared.ListItem
import com.ralbenor.shareduicompose.presentation.components.AndroidViewOverlay

@Composable
fun RadioBrowseItem(
    item: RadioItem,
    modifier: Modifier,
    highlighted: Boolean,
    onEvent: (BrowserEvent<RadioItem>) -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Keyed on the focus manager, callback and item, so the lambda is rebuilt whenever any of them
    // changes.
    val onClick = remember(focusManager, onEvent, item) {
        {
            focusManager.clearFocus()
            onEvent(BrowserEvent.OnItemSelected(item))
        }
    }
    // Directories get null here, so they show no options; in the overlay they get an empty
    // long-click listener instead.
    val onOptionsClick: ((View) -> Unit)? = if (item.isDirectory) null else remember(item, onEvent) {
        { view: View -> onEvent(BrowserEvent.OnOptionsSelected(item, view)) }
    }
    if (highlighted) {
        // Adapts the no-argument click handler to the View listener that the overlay expects.
        val onOverlayClick = remember(onClick) {{ _: View -> onClick() }}
        AndroidViewOverlay(
            ripple = R.drawable.ui__highlightable_transparent_std,
            clickListener = onOverlayClick,
            longClickListener = onOptionsClick ?: remember { {_: View ->} },
            content = {
                GridItem(
                    title = item.localisedName,
                    modifier = modifier,
                    images = listOf(item.artwork),
                    isFolder = item.isDirectory
                )
            }
        )
    } else {
        // Rows that are not highlighted take the click through the modifier and expose options
        // through their own parameter.
        ListItem(
            title = item.localisedName,
            modifier = modifier.clickable(onClick = onClick),
            images = listOf(item.artwork),
            isFolder = item.isDirectory,
            onOptionsClick = onOptionsClick
        )
    }
}
