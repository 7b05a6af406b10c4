/*
 * Routes favourite reads, writes and observations for a product to one of four per-service stores,
 * chosen by the `source` carried on each track, album or artist id, or by the `SourceType`
 * argument for list queries. DAB, FM, internet-radio and Spotify ids carry no source switch here
 * and always go to `productFavourites`. UPnP sources are never stored: lists come back empty,
 * checks answer false and writes fail, except playlists, which `upnpFavourites` serves. Every
 * write ends in the private `setFavourite`, which calls either the favourite or the unfavourite
 * action and turns any data-source failure into `UNKNOWN_ERROR`. The class holds no mutable state
 * of its own, so calls need no set order.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.model.favourites.Favourites
import com.ralbenor.types.Acknowledgement

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds one store per service; `upnpFavourites` is used only for playlist lists and never
 * refreshed or written.
 */
internal class FavouritesImpl(
    private val productFavourites: ProductFavourites,
    private val qobuzFavourites: QobuzFavourites,
    private val tidalFavourites: TidalFavourites,
    private val upnpFavourites: UpnpFavourites,
) :
    Favourites {

    /**
     * Refreshes three stores one after another in this order, each awaited before the next; an
     * exception from an earlier refresh stops the later ones. The UPnP store is not refreshed.
     */
    override suspend fun forceRefreshFavourites(productId: ProductId) {
        qobuzFavourites.refresh(productId, FavouriteType.ALL)
        productFavourites.refresh(productId, FavouriteType.ALL)
        tidalFavourites.refresh(productId, FavouriteType.ALL)
    }

    override suspend fun getFavouriteAlbums(
        productId: ProductId,
        sourceType: SourceType
    ): Flow<Collection<FavouriteAlbum>> {
        // The `when` covers each `SourceType` value, so a new enum value will not compile here
        // until it is routed.
        return when (sourceType) {
            SourceType.NAIM -> productFavourites.getFavouriteAlbumsFor(productId)
            SourceType.QOBUZ -> qobuzFavourites.getFavouriteAlbumsFor(productId)
            SourceType.TIDAL -> tidalFavourites.getFavouriteAlbumsFor(productId)
            // A new StateFlow holding an empty set is made on every call; nothing keeps a
            // reference to update it, so collectors get one empty value, and since a StateFlow
            // never completes, collection does not end by itself.
            SourceType.UPNP -> MutableStateFlow(setOf())
        }
    }

    override suspend fun getFavouriteArtists(
        productId: ProductId,
        sourceType: SourceType
    ): Flow<Collection<FavouriteArtist>> {
        return when (sourceType) {
            SourceType.NAIM -> productFavourites.getFavouriteArtistsFor(productId)
            SourceType.QOBUZ -> qobuzFavourites.getFavouriteArtistsFor(productId)
            SourceType.TIDAL -> tidalFavourites.getFavouriteArtistsFor(productId)
            // Same empty, never-updated flow as for UPnP albums.
            SourceType.UPNP -> MutableStateFlow(setOf())
        }
    }

    override suspend fun getFavouritePlaylists(
        productId: ProductId,
        sourceType: SourceType
    ): Flow<Collection<PlaylistSummary>> {
        return when (sourceType) {
            SourceType.NAIM -> productFavourites.getFavouritePlaylistsFor(productId)
            SourceType.QOBUZ -> qobuzFavourites.getFavouritePlaylistsFor(productId)
            SourceType.TIDAL -> tidalFavourites.getFavouritePlaylistsFor(productId)
            // Playlists are the only list where UPnP has a real store behind it.
            SourceType.UPNP -> upnpFavourites.getFavouritePlaylistsFor(productId)
        }
    }

    override suspend fun getFavouriteTracks(
        productId: ProductId,
        sourceType: SourceType
    ): Flow<Collection<FavouriteTrack>> {
        return when (sourceType) {
            SourceType.NAIM -> productFavourites.getFavouriteTracksFor(productId)
            SourceType.QOBUZ -> qobuzFavourites.getFavouriteTracksFor(productId)
            SourceType.TIDAL -> tidalFavourites.getFavouriteTracksFor(productId)
            // UPnP tracks have no store, so this is a fixed empty flow.
            SourceType.UPNP -> MutableStateFlow(setOf())
        }
    }

    override suspend fun setFavourite(
        productId: ProductId,
        trackId: TrackId,
        enable: Boolean
    ): Acknowledgement<Favourites.Failure> {
        // The store is picked from the id's own source, not from a separate argument, so the id
        // must carry the right `SourceType`.
        return when (trackId.source) {
            SourceType.NAIM -> productFavourites.favourite(productId, trackId, enable)
            SourceType.QOBUZ -> qobuzFavourites.favourite(productId, trackId, enable)
            SourceType.TIDAL -> tidalFavourites.favourite(productId, trackId, enable)
            // UPnP tracks are rejected at once without touching any store; the message names the
            // kind of item so callers can tell the failures apart.
            SourceType.UPNP -> Acknowledgement.Failure(
                Favourites.Failure.UNKNOWN_ERROR,
                "Cannot favourite UPnP Track."
            )
        }
    }

    override suspend fun setFavourite(
        productId: ProductId,
        albumId: AlbumId,
        enable: Boolean
    ): Acknowledgement<Favourites.Failure> {
        // Same routing as for tracks: the source inside the album id picks the store and UPnP is
        // rejected.
        return when (albumId.source) {
            SourceType.NAIM -> productFavourites.favourite(productId, albumId, enable)
            SourceType.QOBUZ -> qobuzFavourites.favourite(productId, albumId, enable)
            SourceType.TIDAL -> tidalFavourites.favourite(productId, albumId, enable)
            SourceType.UPNP -> Acknowledgement.Failure(
                Favourites.Failure.UNKNOWN_ERROR,
                "Cannot favourite UPnP Album."
            )
        }
    }

    override suspend fun setFavourite(
        productId: ProductId,
        artistId: ArtistId,
        enable: Boolean
    ): Acknowledgement<Favourites.Failure> {
        // Artist writes follow the same routing, with UPnP again failing before any store is
        // reached.
        return when (artistId.source) {
            SourceType.NAIM -> productFavourites.favourite(productId, artistId, enable)
            SourceType.QOBUZ -> qobuzFavourites.favourite(productId, artistId, enable)
            SourceType.TIDAL -> tidalFavourites.favourite(productId, artistId, enable)
            SourceType.UPNP -> Acknowledgement.Failure(
                Favourites.Failure.UNKNOWN_ERROR,
                "Cannot favourite UPnP Artist."
            )
        }
    }

    override suspend fun setFavourite(
        productId: ProductId,
        dabRadioId: DabRadioId,
        enable: Boolean
    ): Acknowledgement<Favourites.Failure> {
        // DAB ids have no source switch; both favouriting and unfavouriting go to the product
        // store, and unfavouriting is called without the product id.
        return setFavourite(
            enable = enable,
            function = { productFavourites.favourite(productId, dabRadioId) },
            unsetFavourite = { productFavourites.unfavourite(dabRadioId) }
        )
    }

    override suspend fun setFavourite(
        productId: ProductId,
        fmRadioId: FmRadioId,
        enable: Boolean
    ): Acknowledgement<Favourites.Failure> {
        // FM ids take the same fixed path to the product store as DAB ids.
        return setFavourite(
            enable = enable,
            function = { productFavourites.favourite(productId, fmRadioId) },
            unsetFavourite = { productFavourites.unfavourite(fmRadioId) }
        )
    }

    override suspend fun setFavourite(
        productId: ProductId,
        iRadioId: IRadioId,
        enable: Boolean,
        setPreset: Boolean
    ): Acknowledgement<Favourites.Failure> {
        // `setPreset` reaches the store only when favouriting; with `enable` false it is ignored
        // because `unfavourite` takes just the id.
        return setFavourite(
            enable = enable,
            function = { productFavourites.favourite(productId, iRadioId, setPreset) },
            unsetFavourite = { productFavourites.unfavourite(iRadioId) }
        )
    }

    override suspend fun setFavourite(
        productId: ProductId,
        spotifyId: SpotifyId,
        enable: Boolean
    ): Acknowledgement<Favourites.Failure> {
        // Spotify ids are always handled by the product store, never by a streaming-service store.
        return setFavourite(
            enable = enable,
            function = { productFavourites.favourite(productId, spotifyId) },
            unsetFavourite = { productFavourites.unfavourite(spotifyId) }
        )
    }

    // Runs the favourite or unfavourite action and maps any data-source failure to UNKNOWN_ERROR.
    private suspend fun setFavourite(
        enable: Boolean,
        function: suspend () -> Acknowledgement<FavouriteDataSource.FavouriteFailure>,
        unsetFavourite: suspend () -> Acknowledgement<FavouriteDataSource.UnFavouriteFailure>
    ): Acknowledgement<Favourites.Failure> {
        // Only one action runs: `enable` false calls `unsetFavourite`, true calls `function`.
        // Either data-source failure type becomes `UNKNOWN_ERROR`, and the original reason and
        // message are joined with a colon, e.g. reason `R` and message `timeout` give the text
        // `R:timeout`.
        return when (val result = if (!enable) unsetFavourite() else function()) {
            is Acknowledgement.Failure<*> -> Acknowledgement.Failure(
                Favourites.Failure.UNKNOWN_ERROR,
                "${result.reason}:${result.message}"
            )
            // Success carries no payload, so it is passed through unchanged under the
            // `Favourites.Failure` type.
            Acknowledgement.Success -> Acknowledgement.Success
        }
    }

    override suspend fun isFavourite(trackId: TrackId): Boolean {
        // The check goes to the store for the id's source; UPnP answers false without any lookup.
        return when (trackId.source) {
            SourceType.NAIM -> productFavourites.isFavourite(trackId)
            SourceType.QOBUZ -> qobuzFavourites.isFavourite(trackId)
            SourceType.TIDAL -> tidalFavourites.isFavourite(trackId)
            SourceType.UPNP -> false
        }
    }

    override suspend fun isFavourite(albumId: AlbumId): Boolean {
        // Album checks use the same source routing as tracks.
        return when (albumId.source) {
            SourceType.NAIM -> productFavourites.isFavourite(albumId)
            SourceType.QOBUZ -> qobuzFavourites.isFavourite(albumId)
            SourceType.TIDAL -> tidalFavourites.isFavourite(albumId)
            SourceType.UPNP -> false
        }
    }

    override suspend fun isFavourite(artistId: ArtistId): Boolean {
        // Artist checks use the same source routing as tracks.
        return when (artistId.source) {
            SourceType.NAIM -> productFavourites.isFavourite(artistId)
            SourceType.QOBUZ -> qobuzFavourites.isFavourite(artistId)
            SourceType.TIDAL -> tidalFavourites.isFavourite(artistId)
            SourceType.UPNP -> false
        }
    }

    /**
     * Radio and Spotify checks have no source switch and always ask the product store.
     */
    override suspend fun isFavourite(dabRadioId: DabRadioId) =
        productFavourites.isFavourite(dabRadioId)

    override suspend fun isFavourite(fmRadioId: FmRadioId) = productFavourites.isFavourite(fmRadioId)

    override suspend fun isFavourite(iRadioId: IRadioId) = productFavourites.isFavourite(iRadioId)

    override suspend fun isFavourite(spotifyId: SpotifyId) = productFavourites.isFavourite(spotifyId)

    override fun observeFavourite(trackId: TrackId): Flow<Boolean> {
        // Live state comes from the matching store; for UPnP a fresh StateFlow fixed at false is
        // returned, which never changes.
        return when (trackId.source) {
            SourceType.NAIM -> productFavourites.observeFavouriteState(trackId)
            SourceType.QOBUZ -> qobuzFavourites.observeFavouriteState(trackId)
            SourceType.TIDAL -> tidalFavourites.observeFavouriteState(trackId)
            SourceType.UPNP -> MutableStateFlow(false)
        }
    }

    override fun observeFavourite(albumId: AlbumId): Flow<Boolean> {
        // Album observation uses the same routing, with a constant false flow for UPnP.
        return when (albumId.source) {
            SourceType.NAIM -> productFavourites.observeFavouriteState(albumId)
            SourceType.QOBUZ -> qobuzFavourites.observeFavouriteState(albumId)
            SourceType.TIDAL -> tidalFavourites.observeFavouriteState(albumId)
            SourceType.UPNP -> MutableStateFlow(false)
        }
    }

    override fun observeFavourite(artistId: ArtistId): Flow<Boolean> {
        // Artist observation uses the same routing, with a constant false flow for UPnP.
        return when (artistId.source) {
            SourceType.NAIM -> productFavourites.observeFavouriteState(artistId)
            SourceType.QOBUZ -> qobuzFavourites.observeFavouriteState(artistId)
            SourceType.TIDAL -> tidalFavourites.observeFavouriteState(artistId)
            SourceType.UPNP -> MutableStateFlow(false)
        }
    }

    /**
     * DAB, FM, internet-radio and Spotify observations always come from the product store.
     */
    override fun observeFavourite(dabRadioId: DabRadioId): Flow<Boolean> =
        productFavourites.observeFavouriteState(dabRadioId)

    override fun observeFavourite(fmRadioId: FmRadioId): Flow<Boolean> =
        productFavourites.observeFavouriteState(fmRadioId)

    override fun observeFavourite(iRadioId: IRadioId): Flow<Boolean> =
        productFavourites.observeFavouriteState(iRadioId)

    override fun observeFavourite(spotifyId: SpotifyId): Flow<Boolean> =
        productFavourites.observeFavouriteState(spotifyId)

    /**
     * Extension on `FavouriteDataSource` so each store can be called as
     * `store.favourite(productId, id, enable)`; this needs the three stores used at the track,
     * album and artist routes to be `FavouriteDataSource`s. Inside the lambdas the two-argument
     * `favourite` resolves to the receiver's own member, not back to this three-argument
     * extension, so there is no recursion.
     */
    private suspend fun FavouriteDataSource.favourite(
        productId: ProductId,
        trackId: TrackId,
        enable: Boolean
    ): Acknowledgement<Favourites.Failure> {
        return setFavourite(
            enable = enable,
            function = { favourite(productId, trackId) },
            unsetFavourite = { unfavourite(trackId) }
        )
    }

    /**
     * Album variant of the same wrapper: the receiver store's `favourite` or `unfavourite` runs
     * through the shared `setFavourite`.
     */
    private suspend fun FavouriteDataSource.favourite(
        productId: ProductId,
        albumId: AlbumId,
        enable: Boolean
    ): Acknowledgement<Favourites.Failure> {
        return setFavourite(
            enable = enable,
            function = { favourite(productId, albumId) },
            unsetFavourite = { unfavourite(albumId) }
        )
    }

    /**
     * Artist variant of the same wrapper, with the same two-argument resolution to the receiver's
     * members.
     */
    private suspend fun FavouriteDataSource.favourite(
        productId: ProductId,
        artistId: ArtistId,
        enable: Boolean
    ): Acknowledgement<Favourites.Failure> {
        return setFavourite(
            enable = enable,
            function = { favourite(productId, artistId) },
            unsetFavourite = { unfavourite(artistId) }
        )
    }
}
