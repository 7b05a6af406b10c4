/*
 * Implements Navigation with one MutableLifecycleAwareEvent per destination; each method that
 * takes two arguments wraps them in a Pair, id first and product second, and posts it to its
 * event, while showMoreFavourites posts the category alone.
 */
package com.ralbenor.browser.navgraphworkarounds

import com.common.ralbenor.lifecycleawareevent.MutableLifecycleAwareEvent
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.FavouriteCategory

/**
 * Default implementation for [Navigation].
 */
class NavigationDelegate : Navigation {

    /**
     * Declarations interleave, with the gotoAlbum event above gotoArtist's function and the
     * reverse below, but each function posts only to the event of its own name.
     */
    override val gotoAlbum = MutableLifecycleAwareEvent<Pair<AlbumId, ProductId>>()
    /**
     * Referring to gotoArtist before its declaration works because the function body runs only
     * after construction has initialised every property.
     */
    override fun gotoArtist(artistId: ArtistId, productId: ProductId) =
        gotoArtist.postEvent(Pair(first = artistId, second = productId))

    override val gotoArtist = MutableLifecycleAwareEvent<Pair<ArtistId, ProductId>>()
    override fun gotoAlbum(albumId: AlbumId, productId: ProductId) =
        gotoAlbum.postEvent(Pair(first = albumId, second = productId))

    override val gotoPlaylist = MutableLifecycleAwareEvent<Pair<PlaylistId, ProductId>>()
    override fun gotoPlaylist(playlistId: PlaylistId, productId: ProductId) =
        gotoPlaylist.postEvent(Pair(first = playlistId, second = productId))

    override val gotoRadioFolder = MutableLifecycleAwareEvent<Pair<IRadioId, ProductId>>()
    override fun gotoRadioFolder(iRadioId: IRadioId, productId: ProductId) =
        gotoRadioFolder.postEvent(Pair(first = iRadioId, second = productId))

    override val gotoMoreFavourites = MutableLifecycleAwareEvent<FavouriteCategory>()
    override fun showMoreFavourites(favouriteCategory: FavouriteCategory) =
        gotoMoreFavourites.postEvent(favouriteCategory)
}
