/*
 * Asks the view model to pre-fetch an album, then navigates to the album screen with that id and
 * the view model's product id.
 */
package com.ralbenor.qobuzbrowser.ui.home

import androidx.navigation.fragment.findNavController

import com.common.ralbenor.navigation.navigateSafe
import com.prirador.domain.entities.ids.AlbumId

internal suspend fun HomeFragment.openAlbum(albumId: AlbumId) {
    viewModel.preFetchAlbum(albumId)
    findNavController().navigateSafe(HomeFragmentDirections.actionGlobalAlbumFragment(albumId, viewModel.productId))
}
