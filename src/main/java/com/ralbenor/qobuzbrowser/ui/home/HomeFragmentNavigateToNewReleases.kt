/*
 * Pre-fetches featured albums, a call that takes no product id or source here, then opens the
 * recommended albums browser with no arguments.
 */
package com.ralbenor.qobuzbrowser.ui.home

import androidx.navigation.fragment.findNavController

import com.common.ralbenor.navigation.navigateSafe

internal suspend fun HomeFragment.loadNewReleases() {
    viewModel.preFetchFeaturedAlbums()
    findNavController().navigateSafe(
        HomeFragmentDirections.actionHomeToRecommendedAlbumsBrowserFragment()
    )
}
