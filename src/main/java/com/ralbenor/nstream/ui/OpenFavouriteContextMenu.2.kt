/*
 * Opens the context menu for a favourite, anchored at its paired view, with album and artist
 * navigation lambdas that capture the caller's product and browser type.
 */
package com.ralbenor.nstream.ui

import android.view.View
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.model.types.implementations.BrowserType

internal suspend fun ModuleLauncherStopGapActivity.openFavouriteContextMenu(
    favouriteIdAndView: Pair<FavouriteId, View>,
    productId: ProductId,
    browserType: BrowserType,
) {
    // Whatever openContextMenu returns is not inspected here, unlike openPresetContextMenu.
    contextMenuDelegate.openContextMenu(
        favouriteIdAndView.first,
        favouriteIdAndView.second,
        { albumId -> gotoAlbum(albumId, productId, browserType) },
        { artistId -> gotoArtist(artistId, productId, browserType) },
    )
}
