/*
 * Builds a composable cell renderer for browser items. The returned lambda takes a nullable item
 * and a click callback. A null item draws an empty spacer. A real item draws either a grid tile
 * inside an Android view overlay or a fixed-height list row. In both layouts a tap clears focus
 * first. It then opens the context menu or calls the click callback, depending on tapForOptions.
 * The separate options handler opens the menu only for items that have options.
 */
package com.ralbenor.musicbrowser.ui

import android.view.View
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalFocusManager
import com.prirador.domain.entities.appsettings.BrowserViewSize
import com.ralbenor.musicbrowser.R
import com.ralbenor.musicbrowser.domain.BrowserItem
import com.ralbenor.shareduicompose.presentation.components.AndroidViewOverlay
import com.ralbenor.shareduicompose.presentation.utils.listRowHeight

@Composable
fun <T : BrowserItem> browserItem(
    isGrid: Boolean,
    size: BrowserViewSize,
    showContextMenu: (BrowserItem, View?) -> Unit,
    tapForOptions: (item: T) -> Boolean,
): @Composable (T?, (T) -> Unit) -> Unit {
    return { it, onClick ->
        if (it != null) {
            val focusManager = LocalFocusManager.current
            // Unplayable items are drawn at half opacity, but they still receive taps.
            val modifier = Modifier.alpha(if (it.playable) 1f else 0.5f)
            if (isGrid) {
                // Every captured value is a key, so the handler is rebuilt whenever the item or
                // any callback changes and never calls a stale one.
                val clicked = remember(focusManager, tapForOptions, it, showContextMenu, onClick) {
                    { view: View ->
                        focusManager.clearFocus()
                        // The per-item tapForOptions check decides whether a tap opens the context
                        // menu instead of selecting the item.
                        if (tapForOptions(it)) {
                            showContextMenu(it, view)
                        } else {
                            onClick(it)
                        }
                    }
                }
                val showMenu = remember(it, showContextMenu) {
                    { view: View ->
                        if (it.hasOptions) {
                            showContextMenu(it, view)
                        }
                    }
                }

                AndroidViewOverlay(
                    Modifier,
                    R.drawable.ui__highlightable_transparent_std,
                    clicked,
                    showMenu
                ) {
                    GridItem(modifier = modifier, item = it)
                }
            } else {
                ListItem(
                    modifier = modifier.height(listRowHeight(size)),
                    item = it,
                    onSelect = remember(focusManager, tapForOptions, it, showContextMenu, onClick) {
                        { view: View? ->
                            focusManager.clearFocus()
                            if (tapForOptions(it)) {
                                // The list row may pass a null view, and then a tap that should
                                // open options does nothing.
                                if (view != null) showContextMenu(it, view)
                            } else {
                                onClick(it)
                            }
                        }
                    },
                    onOptions = if (it.hasOptions) remember(showContextMenu, it) {
                        { view: View -> showContextMenu(it, view) }
                    } else null
                )
            }
        } else {
            // A grid placeholder gets no fixed height, while a list placeholder matches a real
            // row's height so the rows stay aligned.
            Spacer(modifier = if (isGrid) Modifier else Modifier.height(listRowHeight(size)))
        }
    }
}
