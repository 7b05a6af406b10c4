/*
 * Suspending adapter that loads artwork for a UPnP item by calling the view model's getArtwork.
 */
package com.ralbenor.browser.presentation

import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.browser.presentation.upnp.UPnPBrowserViewModel

internal class UPnPArtworkLoader(
    private val viewModel: UPnPBrowserViewModel,
) {
    suspend operator fun invoke(item: UPnPItem) {
        viewModel.getArtwork(item)
    }
}
