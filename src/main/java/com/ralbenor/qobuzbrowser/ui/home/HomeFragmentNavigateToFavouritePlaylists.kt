/*
 * Pre-fetches favourite playlists from the QOBUZ source using the activity view model's product
 * id, and only after that call returns opens the favourites browser with Favourite.PLAYLISTS.
 */
package com.ralbenor.qobuzbrowser.ui.home

import androidx.navigation.fragment.findNavController

import com.common.ralbenor.navigation.navigateSafe
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.qobuzbrowser.ui.favourites.Favourite

internal suspend fun HomeFragment.loadFavouritePlaylists() {
    viewModel.preFetchFavouritePlaylists(activityViewModel.productId, SourceType.QOBUZ)
    findNavController().navigateSafe(
        HomeFragmentDirections.actionHomeToFavouritesBrowserFragment(Favourite.PLAYLISTS)
    )
}
