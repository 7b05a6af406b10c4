/*
 * Keeps a live, per-media-type cache of the favourites stored on each available product, and
 * answers lookups, favouriting, unfavouriting and observation calls from that cache. The init
 * block follows the available-product flow and starts one collector per product and media type;
 * each collector writes that product's entries into the shared CollectionActor for the type. Reads
 * either search these actors directly or map their output flows. Writes go through the product's
 * DeviceFavourites, so the cache changes only when the device's own flows emit again. Playlists
 * are not cached here and are delegated to ProductPlaylists.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.common.ralbenor.ConcurrentMutableSet
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.model.favourites.implementation.playlists.ProductPlaylists
import com.ralbenor.model.types.CollectionActor
import com.ralbenor.naimproduct.model.DeviceFavourite
import com.ralbenor.naimproduct.model.DeviceFavourites
import com.ralbenor.naimproductrepository.entities.FavouriteImpl
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.model.favourites.implementation.favourites.FavouriteDataSource.FavouriteFailure
import com.ralbenor.model.favourites.implementation.favourites.FavouriteDataSource.UnFavouriteFailure
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Acknowledgement.Failure
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

internal class ProductFavourites(
    modelScope: CoroutineScope,
    private val naimProducts: NaimProducts,
    private val availableProducts: Flow<Collection<ProductId>>,
    private val playlists: ProductPlaylists,
    private val logger: InAppLogger
) : FavouriteDataSource {

    /**
     * A new scope built from modelScope's context keeps that context's Job, so every coroutine
     * launched here is cancelled along with the model scope; only the coroutine name is added.
     */
    private val scope = CoroutineScope(modelScope.coroutineContext + CoroutineName("ProductFavouritesDatabase"))
    /**
     * One actor per cached media type, shared by all products; Playlist has no key, so iterating
     * the keys never reaches a playlist.
     */
    private val allNaimFavourites: Map<MediaType, CollectionActor<Entry>> = mapOf(
        MediaType.Album to CollectionActor.build(),
        MediaType.Artist to CollectionActor.build(),
        MediaType.Dab to CollectionActor.build(),
        MediaType.Fm to CollectionActor.build(),
        MediaType.IRadio to CollectionActor.build(),
        MediaType.Spotify to CollectionActor.build(),
        MediaType.Track to CollectionActor.build(),
    )
    /**
     * Products whose favourites are already being collected, used to start collection only once
     * per product while it stays available.
     */
    private val discoveredProducts = ConcurrentMutableSet<ProductId>()

    /**
     * Tags each device favourite with its owning product, so one shared actor per type can still
     * be filtered or replaced per product.
     */
    data class Entry(val productId: ProductId, val favourite: DeviceFavourite)



    init {
        // Start observing the favourites of every product as soon as it becomes available
        scope.launch {
            // Example: discovered {A, B} and an emission {B, C}: A is removed, the difference is
            // {C}, C is added and observed, and B's existing collectors are left running.
            availableProducts.collect { ids ->
                discoveredProducts.removeAll { it !in ids }

                // The difference is taken against a snapshot of the set, and each new id is added
                // before its collectors start.
                val new = ids.minus(discoveredProducts.toCollection()).onEach { discoveredProducts.add(it) }
                new.forEach { id ->
                    observeFavourites(id)
                }
            }
        }
    }

    override fun getAlbumsFor(product: ProductId): Flow<Collection<Favourite>> = getPartialFavouritesFor(product, MediaType.Album)

    override fun getFavouriteAlbumsFor(product: ProductId): Flow<Collection<FavouriteAlbum>> {
        TODO("Not yet implemented")
    }

    /**
     * These checks search only the actor of the matching media type, so an id cached under another
     * type reports false.
     */
    override suspend fun isFavourite(albumId: AlbumId): Boolean = find(albumId) != null

    override suspend fun isFavourite(artistId: ArtistId): Boolean = find(artistId) != null

    override suspend fun isFavourite(trackId: TrackId): Boolean = find(trackId) != null

    // The owning product is taken from the bodged id, not from the given product
    override suspend fun favourite(product: ProductId, albumId: AlbumId): Acknowledgement<FavouriteFailure> {
        val id = LeoIdentifyBodger.unbodgeLeoItem(albumId)

        return favourite(id.productId) { favourite(albumId) }
    }

    /**
     * As with albums, the product is taken from the unbodged id, and the device call runs against
     * that product's DeviceFavourites.
     */
    override suspend fun favourite(product: ProductId, artistId: ArtistId): Acknowledgement<FavouriteFailure> {
        val id = LeoIdentifyBodger.unbodgeLeoItem(artistId)
        return favourite(id.productId) { favourite(artistId) }
    }

    override suspend fun favourite(product: ProductId, trackId: TrackId): Acknowledgement<FavouriteFailure> {
        val id = LeoIdentifyBodger.unbodgeLeoItem(trackId)
        return favourite(id.productId) { favourite(trackId) }
    }

    /**
     * The radio and streaming overloads use the given product directly, with no id unbodging.
     */
    suspend fun favourite(productId: ProductId, dabRadioId: DabRadioId): Acknowledgement<FavouriteFailure> {
        return favourite(productId) { favourite(dabRadioId) }
    }

    suspend fun favourite(productId: ProductId, fmRadioId: FmRadioId): Acknowledgement<FavouriteFailure> {
        return favourite(productId) { favourite(fmRadioId) }
    }

    suspend fun favourite(productId: ProductId, iRadioId: IRadioId, setPreset: Boolean): Acknowledgement<FavouriteFailure> {
        return favourite(productId) { favourite(iRadioId, setPreset) }
    }

    suspend fun favourite(productId: ProductId, spotifyId: SpotifyId): Acknowledgement<FavouriteFailure> {
        return favourite(productId) { favourite(spotifyId) }
    }

    /**
     * Each typed unfavourite first finds the entry in its own type's actor and then removes it by
     * the entry's favourite id.
     */
    override suspend fun unfavourite(albumId: AlbumId) = unfavourite(albumId) { find(albumId) }

    override suspend fun unfavourite(artistId: ArtistId) = unfavourite(artistId) { find(artistId) }

    override suspend fun unfavourite(trackId: TrackId) = unfavourite(trackId) { find(trackId) }

    suspend fun unfavourite(dabRadioId: DabRadioId) = unfavourite(dabRadioId) { find(dabRadioId) }
    suspend fun unfavourite(fmRadioId: FmRadioId) = unfavourite(fmRadioId) { find(fmRadioId) }
    suspend fun unfavourite(iRadioId: IRadioId) = unfavourite(iRadioId) { find(iRadioId) }
    suspend fun unfavourite(spotifyId: SpotifyId) = unfavourite(spotifyId) { find(spotifyId) }

    /**
     * Reports NOT_FOUND when the lookup returns null; otherwise the result of the id-based
     * unfavourite is wrapped again, so its reason and message become the new message.
     */
    private suspend fun <T> unfavourite(
        id: T,
        function: suspend () -> Entry?
    ): Acknowledgement<UnFavouriteFailure> {
        val entry = function.invoke()
        if (entry != null) {
            // The id-based overload runs its own lookup across every actor, which matches here
            // because the id came from an entry already in the cache.
            return when (val ack = unfavourite(entry.favourite.id)) {
                is Failure -> Failure(UnFavouriteFailure.FAILED_TO_UPDATE_STATE, "${ack.reason}:${ack.message}")
                Acknowledgement.Success -> Acknowledgement.Success
            }
        }
        return Failure(UnFavouriteFailure.NOT_FOUND, "No Favourite Entry Found For: $id")
    }

    override fun getArtistsFor(product: ProductId): Flow<Collection<Favourite>> = getPartialFavouritesFor(product, MediaType.Artist)

    override fun getFavouriteArtistsFor(product: ProductId): Flow<Collection<FavouriteArtist>> {
        TODO("Not yet implemented")
    }

    /**
     * Playlists come straight from ProductPlaylists and never pass through the cached actors.
     */
    override fun getPlaylistsFor(product: ProductId): Flow<Collection<Favourite>> = playlists.getPlaylistsAsFavourites(product)

    override fun getFavouritePlaylistsFor(product: ProductId): Flow<Collection<PlaylistSummary>> = playlists.getPlaylists(product)

    override fun getTracksFor(product: ProductId): Flow<Collection<Favourite>> = getPartialFavouritesFor(product, MediaType.Track)

    override fun getFavouriteTracksFor(product: ProductId): Flow<Collection<FavouriteTrack>> {
        TODO("Not yet implemented")
    }

    /**
     * These four getters read only the cache and ignore the available-product flow, so a product
     * that has left the available set keeps whatever entries were last written for it.
     */
    fun getDabFor(productId: ProductId): Flow<Collection<Favourite>> = getPartialFavouritesForLocalOnly(productId, MediaType.Dab)

    fun getFmFor(productId: ProductId): Flow<Collection<Favourite>> = getPartialFavouritesForLocalOnly(productId, MediaType.Fm)

    fun getIRadioFor(productId: ProductId): Flow<Collection<Favourite>> = getPartialFavouritesForLocalOnly(productId, MediaType.IRadio)

    fun getSpotifyFor(productId: ProductId): Flow<Collection<Favourite>> = getPartialFavouritesForLocalOnly(productId, MediaType.Spotify)

    /**
     * Example: entries for products A and B with id A gives a list holding only A's entries, each
     * converted by toFavourite; an empty actor emits an empty list.
     */
    private fun getPartialFavouritesForLocalOnly(productId: ProductId, mediaType: MediaType): Flow<Collection<Favourite>> {
        val actor = allNaimFavourites.getValue(mediaType)
        return actor.output
            .map { entries -> entries.filter { it.productId == productId } }
            .map { entries: List<Entry> -> entries.map { entry -> toFavourite(entry.favourite) } }
    }

    /**
     * The result is recomputed whenever either the available products or the actor's entries emit,
     * and every entry of the type is converted with the same fields and fixed flags as
     * toFavourite.
     */
    private fun getPartialFavouritesFor(targetProduct: ProductId, mediaType: MediaType): Flow<Collection<Favourite>> {
        return availableProducts.combine(allNaimFavourites.getValue(mediaType).output) { available, targets ->
            val link = available.contains(targetProduct)

            targets.map { (productId, favourite) ->
                FavouriteImpl(
                    favourite.id,
                    favourite.name,
                    favourite.context,
                    favourite.image,
                    timeStamp = favourite.timeStamp,
                    source = SourceType.NAIM,
                    media = favourite.mediaType,
                    isAvailable = favourite.isAvailable,
                    isHires = false,
                    isMax = false,
                    hasExplicitLyrics = false,
                )
            }
        }
    }

    /**
     * Cached device favourites are checked before playlists, so when both stores know an id the
     * device favourite is returned.
     */
    override suspend fun get(favouriteId: FavouriteId): Favourite? {
        val entry = getEntry(favouriteId)

        if (entry != null) return toFavourite(entry.favourite)

        val playlist = playlists.getPlaylistAsFavourite(favouriteId)
        if (playlist != null) return playlist

        return null
    }

    /**
     * The same two-stage lookup as get: an id missing from the cache falls back to deleting a
     * playlist, and NOT_FOUND is returned only when neither store has it.
     */
    override suspend fun unfavourite(favouriteId: FavouriteId): Acknowledgement<UnFavouriteFailure> {
        val entry = getEntry(favouriteId)
            ?: return playlists.getPlaylist(favouriteId)?.let {
                when (val ack = playlists.delete(it.id)) {
                    is Failure -> Failure(UnFavouriteFailure.FAILED_TO_UPDATE_STATE, "$ack")
                    Acknowledgement.Success -> Acknowledgement.Success
                }
            } ?: Failure(UnFavouriteFailure.NOT_FOUND, "No favourite found for $favouriteId in products")

        // Removal goes through the entry's own product, not through any product the caller names.
        val device = naimProducts.getFavouritesForDevice(entry.productId)
            ?: return Failure(UnFavouriteFailure.FAILED_TO_UPDATE_DATABASE, "An Entry is in the favourites but not on the associated product. Its seems very unlikely this is meant to be the case.")
        // The cache is not edited here; the entry goes away only when that product's favourites
        // flow emits without it.
        return when (val ack = device.unfavourite(entry.favourite.id)) {
            is Failure -> Failure(UnFavouriteFailure.FAILED_TO_UPDATE_STATE, "${ack}")
            Acknowledgement.Success -> Acknowledgement.Success
        }
    }

    /**
     * The product argument is not consulted; the answer comes from get, and an id that neither
     * store knows yields false.
     */
    override suspend fun isAvailable(product: ProductId, favouriteId: FavouriteId): Boolean = get(favouriteId)?.isAvailable ?: false

    /**
     * Every discovered product is refreshed in parallel, whatever product and type are passed, and
     * the call returns only after all requests finish.
     */
    override suspend fun refresh(product: ProductId, favouriteType: FavouriteType) {
        val requesting = discoveredProducts.toCollection().map {
            scope.async {
                naimProducts.getFavouritesForDevice(it)?.forceRefresh()
            }
        }

        // A null result means the product had no DeviceFavourites and is skipped quietly; failures
        // are logged and never thrown, so one failing product does not stop the others from being
        // awaited.
        requesting.forEach {
            when (val ack = it.await()) {
                is Failure -> Timber.w("Failed to refresh for: ${ack.reason}:${ack.message}")
                Acknowledgement.Success, null -> Unit
            }
        }
    }

    /**
     * The same order as get: a cached entry's own Favourited value first, then a playlist id
     * wrapped as Favourited.Playlist, otherwise null.
     */
    override suspend fun getFavourited(favouriteId: FavouriteId): Favourited? {
        val deviceFavourite = getEntry(favouriteId)
        if (deviceFavourite != null) return deviceFavourite.favourite.favourited

        val playlist = playlists.getPlaylist(favouriteId)
        if (playlist != null) return Favourited.Playlist(playlist.id)

        return null
    }

    /**
     * Emits a fresh boolean every time the track actor publishes, covering entries from all
     * products, not one.
     */
    override fun observeFavouriteState(trackId: TrackId) =
        allNaimFavourites.getValue(MediaType.Track).output.map { targets ->
            val found = targets.find {
                with(it.favourite.favourited) {
                    this is Favourited.Track && this.trackId == trackId
                }
            }

            found != null
        }

    /**
     * Matches the album id by its Favourited value rather than by favourite id, so an album cached
     * under another media type is not seen.
     */
    override fun observeFavouriteState(albumId: AlbumId) = allNaimFavourites.getValue(MediaType.Album).output.map { targets ->
        targets.any {
            with(it.favourite.favourited) {
                this is Favourited.Album && this.albumId == albumId
            }
        }
    }

    override fun observeFavouriteState(artistId: ArtistId) = allNaimFavourites.getValue(MediaType.Artist).output.map { targets ->
        targets.any {
            with(it.favourite.favourited) {
                this is Favourited.Artist && this.artistId == artistId
            }
        }
    }

    /**
     * The radio and streaming checks follow the same type-restricted search as the album, artist
     * and track ones.
     */
    suspend fun isFavourite(dabRadioId: DabRadioId): Boolean = find(dabRadioId) != null
    suspend fun isFavourite(fmRadioId: FmRadioId): Boolean = find(fmRadioId) != null
    suspend fun isFavourite(iRadioId: IRadioId): Boolean = find(iRadioId) != null
    suspend fun isFavourite(spotifyId: SpotifyId): Boolean = find(spotifyId) != null

    /**
     * Like the other observers, this maps the whole type's actor output, so it can emit true for a
     * favourite held by any product.
     */
    fun observeFavouriteState(dabRadioId: DabRadioId): Flow<Boolean> = allNaimFavourites.getValue(MediaType.Dab).output.map { targets ->
        targets.any {
            with(it.favourite.favourited) {
                this is Favourited.DabRadio && this.dabRadioId == dabRadioId
            }
        }
    }

    fun observeFavouriteState(fmRadioId: FmRadioId): Flow<Boolean> = allNaimFavourites.getValue(MediaType.Fm).output.map { targets ->
        targets.any {
            with(it.favourite.favourited) {
                this is Favourited.FmRadio && this.fmId == fmRadioId
            }
        }
    }

    fun observeFavouriteState(iRadioId: IRadioId): Flow<Boolean> = allNaimFavourites.getValue(MediaType.IRadio).output.map { targets ->
        targets.any {
            with(it.favourite.favourited) {
                this is Favourited.IRadio && this.iRadioId == iRadioId
            }
        }
    }

    fun observeFavouriteState(spotifyId: SpotifyId): Flow<Boolean> = allNaimFavourites.getValue(MediaType.Spotify).output.map { targets ->
        targets.any {
            with(it.favourite.favourited) {
                this is Favourited.Spotify && this.spotifyId == spotifyId
            }
        }
    }

    /**
     * The map holds no Playlist key, so the Playlist branch exists only to keep the when
     * exhaustive and never runs.
     */
    private fun observeFavourites(productId: ProductId) {
        allNaimFavourites.keys.forEach {
            when (it) {
                MediaType.Track,
                MediaType.Album,
                MediaType.Artist,
                MediaType.IRadio,
                MediaType.Fm,
                MediaType.Dab,
                MediaType.Spotify -> observeFavourites(productId, it)
                MediaType.Playlist -> Unit
            }
        }
    }

    /**
     * If the product has no DeviceFavourites at this point, nothing is collected, and it is not
     * retried while the id stays in discoveredProducts.
     */
    private fun observeFavourites(productId: ProductId, mediaType: MediaType) {
        // Playlists are served by ProductPlaylists, so asking for one here fails fast before any
        // device lookup.
        require(mediaType != MediaType.Playlist)
        val device = naimProducts.getFavouritesForDevice(productId)
        if (device != null) {
            val favourites = when (mediaType) {
                MediaType.Track -> device.tracks
                MediaType.Album -> device.albums
                MediaType.Artist -> device.artists
                MediaType.IRadio -> device.iRadio
                MediaType.Fm -> device.fmStations
                MediaType.Dab -> device.dabStations
                MediaType.Spotify -> device.spotify
                MediaType.Playlist -> {
                    throw IllegalArgumentException("Product Playlists Are Not Product Favourites")
                }
            }
            // Each emission passes the whole new list for this product along with a predicate that
            // matches only this product's existing entries, so other products' entries in the
            // shared actor are left out of the match.
            scope.launch {
                favourites.collect { targets ->
                    allNaimFavourites.getValue(mediaType).removeAllAndAdd(targets.map {
                        Entry(productId, it)
                    }) { existing -> existing.productId == productId }
                }
            }
        }
    }

    /**
     * Maps a device failure to FavouriteFailure.API and a missing device to
     * FAILED_TO_UPDATE_STATE; the action runs with the device as its receiver.
     */
    private suspend fun favourite(product: ProductId, function: suspend DeviceFavourites.() -> Acknowledgement<DeviceFavourites.Failure>): Acknowledgement<FavouriteFailure> {
        val device = naimProducts.getFavouritesForDevice(product)
        return if (device != null) {
            when (val ack = function.invoke(device)) {
                is Failure -> Failure(FavouriteFailure.API, "${ack.reason}:${ack.message}")
                Acknowledgement.Success -> Acknowledgement.Success
            }
        } else Failure(FavouriteFailure.FAILED_TO_UPDATE_STATE, "Favourite not found for Product: $product")
    }

    /**
     * Actors are searched in map order (Album, Artist, Dab, Fm, IRadio, Spotify, Track) and the
     * first match wins.
     */
    private suspend fun getEntry(favouriteId: FavouriteId): Entry? = allNaimFavourites.firstNotNullOfOrNull { (_, actor) ->
        findEntry(actor, favouriteId)
    }

    /**
     * Each find searches only the actor of its id's media type, through the matching findEntry
     * overload.
     */
    private suspend fun find(trackId: TrackId): Entry? = findEntry(allNaimFavourites.getValue(MediaType.Track), trackId)

    private suspend fun find(albumId: AlbumId): Entry? = findEntry(allNaimFavourites.getValue(MediaType.Album), albumId)

    private suspend fun find(artistId: ArtistId): Entry? = findEntry(allNaimFavourites.getValue(MediaType.Artist), artistId)

    private suspend fun find(dabRadioId: DabRadioId): Entry? = findEntry(allNaimFavourites.getValue(MediaType.Dab), dabRadioId)

    private suspend fun find(fmRadioId: FmRadioId): Entry? = findEntry(allNaimFavourites.getValue(MediaType.Fm), fmRadioId)

    private suspend fun find(iRadioId: IRadioId): Entry? = findEntry(allNaimFavourites.getValue(MediaType.IRadio), iRadioId)

    private suspend fun find(spotifyId: SpotifyId): Entry? = findEntry(allNaimFavourites.getValue(MediaType.Spotify), spotifyId)

    /**
     * Matches on the device favourite's own id, the one used for removal and for get.
     */
    private suspend fun findEntry(actor: CollectionActor<Entry>, target: FavouriteId) = actor.find {
        it.favourite.id == target
    }

    /**
     * The typed overloads match on the Favourited value's inner id and reject entries of any other
     * Favourited subtype, even inside the right actor.
     */
    private suspend fun findEntry(actor: CollectionActor<Entry>, trackId: TrackId) = actor.find {
        val favourite = it.favourite.favourited
        favourite is Favourited.Track && favourite.trackId == trackId
    }

    private suspend fun findEntry(actor: CollectionActor<Entry>, albumId: AlbumId) = actor.find {
        val favourite = it.favourite.favourited
        favourite is Favourited.Album && favourite.albumId == albumId
    }

    private suspend fun findEntry(actor: CollectionActor<Entry>, artistId: ArtistId) = actor.find {
        val favourite = it.favourite.favourited
        favourite is Favourited.Artist && favourite.artistId == artistId
    }

    private suspend fun findEntry(actor: CollectionActor<Entry>, dabRadioId: DabRadioId) = actor.find {
        val favourited = it.favourite.favourited
        favourited is Favourited.DabRadio && favourited.dabRadioId == dabRadioId
    }

    private suspend fun findEntry(actor: CollectionActor<Entry>, fmRadioId: FmRadioId) = actor.find {
        val favourited = it.favourite.favourited
        favourited is Favourited.FmRadio && favourited.fmId == fmRadioId
    }

    private suspend fun findEntry(actor: CollectionActor<Entry>, iRadioId: IRadioId) = actor.find {
        val favourited = it.favourite.favourited
        favourited is Favourited.IRadio && favourited.iRadioId == iRadioId
    }

    private suspend fun findEntry(actor: CollectionActor<Entry>, spotifyId: SpotifyId) = actor.find {
        val favourited = it.favourite.favourited
        favourited is Favourited.Spotify && favourited.spotifyId == spotifyId
    }

    /**
     * Every converted favourite is marked as a NAIM source with the hires, max and explicit-lyrics
     * flags set to false; the other fields are copied from the device favourite.
     */
    private fun toFavourite(deviceFavourite: DeviceFavourite): Favourite {
        return FavouriteImpl(
            deviceFavourite.id,
            deviceFavourite.name,
            deviceFavourite.context,
            deviceFavourite.image,
            timeStamp = deviceFavourite.timeStamp,
            source = SourceType.NAIM,
            media = deviceFavourite.mediaType,
            isAvailable = deviceFavourite.isAvailable,
            isHires = false,
            isMax = false,
            hasExplicitLyrics = false,
        )
    }
}
