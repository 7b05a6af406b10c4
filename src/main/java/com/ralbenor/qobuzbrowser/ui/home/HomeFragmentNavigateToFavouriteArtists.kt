/*
 * Requests a pre-fetch of favourite artists from the QOBUZ source, keyed by the activity view
 * model's product id, then opens the favourites browser with Favourite.ARTISTS.
 */
package com.ralbenor.qobuzbrowser.ui.home

import androidx.navigation.fragment.findNavController

import com.common.ralbenor.navigation.navigateSafe
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.qobuzbrowser.ui.favourites.Favourite

internal suspend fun HomeFragment.loadFavouriteArtists() {
    viewModel.preFetchFavouriteArtists(activityViewModel.productId, SourceType.QOBUZ)
    findNavController().navigateSafe(
        HomeFragmentDirections.actionHomeToFavouritesBrowserFragment(Favourite.ARTISTS)
    )
}
