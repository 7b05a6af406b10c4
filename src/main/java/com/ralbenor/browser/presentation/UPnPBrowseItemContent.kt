/*
 * Fills the generic browser item slot for UPnP entries. It renders UPnPBrowseItem with the
 * caller's modifier and event callback, and supplies an artwork lambda that loads through the view
 * model.
 */
package com.ralbenor.browser.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.upnp.UPnPBrowseItem
import com.ralbenor.browser.presentation.upnp.UPnPBrowserViewModel

internal class UPnPBrowseItemContent(
    private val viewModel: UPnPBrowserViewModel,
) {
    @Composable
    operator fun invoke(
        item: UPnPItem,
        modifier: Modifier,
        isPlaying: Boolean,
        eventLambda: (BrowserEvent<UPnPItem>) -> Unit,
    ) {
        // Each call of the trailing lambda builds a new UPnPArtworkLoader that holds only the view
        // model.
        UPnPBrowseItem(
            item = item,
            isGrid = isPlaying,
            modifier = modifier,
            onEvent = eventLambda
        ) { listItem ->
            UPnPArtworkLoader(viewModel).invoke(listItem)
        }
    }
}
