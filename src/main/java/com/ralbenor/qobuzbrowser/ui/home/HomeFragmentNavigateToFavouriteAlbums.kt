/*
 * Pre-fetches favourite albums from the QOBUZ source for the activity view model's product id,
 * then opens the favourites browser with Favourite.ALBUMS as its argument.
 */
package com.ralbenor.qobuzbrowser.ui.home

import androidx.navigation.fragment.findNavController

import com.common.ralbenor.navigation.navigateSafe
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.qobuzbrowser.ui.favourites.Favourite

internal suspend fun HomeFragment.loadFavouriteAlbums() {
    viewModel.preFetchFavouriteAlbums(activityViewModel.productId, SourceType.QOBUZ)
    findNavController().navigateSafe(
        HomeFragmentDirections.actionHomeToFavouritesBrowserFragment(Favourite.ALBUMS)
    )
}
