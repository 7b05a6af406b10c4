/*
 * Supplies a remembered nested-scroll connection that clears keyboard focus on each pre-scroll
 * pass, before child content scrolls. The connection itself never consumes scroll distance.
 */
package com.ralbenor.musicbrowser.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalFocusManager

@Composable
fun clearFocusOnScroll(): NestedScrollConnection {
    val focusManager = LocalFocusManager.current
    return remember {
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                focusManager.clearFocus()
                // Returning zero leaves the whole scroll delta to the child.
                return Offset.Zero
            }
        }
    }
}
