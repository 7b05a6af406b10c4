/*
 * Asks the view model to pre-fetch an artist, and once that call returns, opens the artist screen
 * with the id and the view model's product id.
 */
package com.ralbenor.qobuzbrowser.ui.home

import androidx.navigation.fragment.findNavController

import com.common.ralbenor.navigation.navigateSafe
import com.prirador.domain.entities.ids.ArtistId

internal suspend fun HomeFragment.openArtist(artistId: ArtistId) {
    viewModel.preFetchArtist(artistId)
    findNavController().navigateSafe(HomeFragmentDirections.actionGlobalArtistFragment(artistId, viewModel.productId))
}
