/*
 * Opens the context menu for a favourite, anchored on its view. The menu gets navigation callbacks
 * for the bound product, and a failure is only logged.
 */
package com.ralbenor.nstream.ui

import android.view.View
import com.prirador.domain.entities.ids.FavouriteId
import com.ralbenor.nstream.NavigateTo
import com.ralbenor.types.Acknowledgement
import timber.log.Timber

internal suspend fun HomeActivity.openFavouriteContextMenu(favouriteIdView: Pair<FavouriteId, View>) {
    // Both callbacks build the same NavigateTo from the current product id and the value they
    // receive.
    val result = contextMenuDelegate.openContextMenu(
        favouriteIdView.first,
        favouriteIdView.second,
        { NavigateTo(_boundProductViewModel.productId, it, this, true) },
        { NavigateTo(_boundProductViewModel.productId, it, this, true) }
    )
    // A failure only logs a warning, with a default text when its message is null.
    when (result) {
        Acknowledgement.Success -> Unit
        is Acknowledgement.Failure -> { Timber.w("${result.message?:"Unable to open Context Menu"}") }
    }
}
