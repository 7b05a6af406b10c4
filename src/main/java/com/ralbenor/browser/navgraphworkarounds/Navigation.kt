/*
 * Contract for navigation requests: each goto method has a matching event that carries its
 * arguments, pairing a content id with the product it belongs to, for an observer to act on.
 */
package com.ralbenor.browser.navgraphworkarounds

import com.common.ralbenor.lifecycleawareevent.LifecycleAwareEvent
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.FavouriteCategory

interface Navigation {
    fun gotoAlbum(albumId: AlbumId, productId: ProductId)
    fun gotoArtist(artistId: ArtistId, productId: ProductId)
    fun gotoPlaylist(playlistId: PlaylistId, productId: ProductId)
    fun gotoRadioFolder(iRadioId: IRadioId, productId: ProductId)
    /**
     * Its event is named gotoMoreFavourites rather than showMoreFavourites, unlike the other
     * methods.
     */
    fun showMoreFavourites(favouriteCategory: FavouriteCategory)

    val gotoAlbum: LifecycleAwareEvent<Pair<AlbumId, ProductId>>
    val gotoArtist: LifecycleAwareEvent<Pair<ArtistId, ProductId>>
    val gotoPlaylist: LifecycleAwareEvent<Pair<PlaylistId, ProductId>>
    val gotoRadioFolder: LifecycleAwareEvent<Pair<IRadioId, ProductId>>
    val gotoMoreFavourites: LifecycleAwareEvent<FavouriteCategory>
}
