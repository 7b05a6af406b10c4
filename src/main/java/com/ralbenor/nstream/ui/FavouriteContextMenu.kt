/*
 * Opens the context menu for a favourite, anchored at the paired view, with both callbacks
 * navigating within the bound product, and logs a warning when the menu cannot be opened.
 */
package com.ralbenor.nstream.ui

import android.view.View
import com.prirador.domain.entities.ids.FavouriteId
import com.ralbenor.nstream.NavigateTo
import com.ralbenor.types.Acknowledgement
import timber.log.Timber

internal suspend fun OldBrowsersActivity.openFavouriteContextMenu(
    providers: Pair<FavouriteId, View>
) {
    when (val result = contextMenuDelegate.openContextMenu(providers.first, providers.second,
        { id -> NavigateTo(_boundProductViewModel.productId, id, this, true) },
        { id -> NavigateTo(_boundProductViewModel.productId, id, this, true) })
    ) {
        Acknowledgement.Success -> return
        is Acknowledgement.Failure -> {
            // Falls back to a fixed text when the failure carries no message.
            Timber.w(result.message ?: "Unable to open Context Menu")
        }
    }
}
