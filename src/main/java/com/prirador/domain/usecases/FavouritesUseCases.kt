package com.prirador.domain.usecases

import com.prirador.domain.entities.favourites.VTunerFavourite
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.sort.DynamicList
import kotlinx.coroutines.flow.Flow

interface FavouritesUseCases {
    /**
     * Gets a cached favourited object or triggers the api to get the object from the system.
     *
     * @param favouriteId Favourite identifier to retrieve the object for.
     * @return The Favourite object otherwise null if no object can be found with the
     *         specified identifier.
     */
    suspend fun getFavourite(favouriteId: FavouriteId): Favourite?

    /**
     * Gets a flow of favourites on a vtuner product. Returns null if the product is not a vtuner
     * product.
     *
     * @param productId Product for which to retrieve favourites from.
     * @return Flow of favourite objects from a vtuner product otherwise null if the product is not
     *         a vtuner product.
     */
    fun getVtunerFavourites(productId: ProductId): Flow<List<VTunerFavourite>>

    /**
     * Checks if a broadcast radio or track is available. Applicable for all favourite types.
     *
     * @param favouriteId Favourite to be checked for availability.
     * @return True if the favourite is available, otherwise false.
     */
    suspend fun isAvailable(productId: ProductId, favouriteId: FavouriteId): Boolean

    /**
     * Gets the current state of favourited for the specified favouriteId. Whether it's
     * been favourited or not.
     *
     * @param favouriteId Favourite to get the current favourited state for.
     * @return Whether the favourite object has been favourited or not.
     */
    suspend fun getFavourited(favouriteId: FavouriteId): Favourited?

    /**
     * Gets a user sorted list of albums in the specified product.  The get functions will attempt
     * to fetch a cached list otherwise it will fetch over the network. Use
     * [refreshAlbums] to force a refresh.
     *
     * @param productId Product to retrieve the list of albums from.
     * @return User sorted DynamicList of albums in specified product.
     */
    fun getAlbums(productId: ProductId, limit: Int): DynamicList<Favourite>

    /**
     * Gets an unsorted list of albums in the specified product. If reorder is really the type of
     * sort applied to this list of albums. The get functions will attempt to fetch a cached list
     * otherwise it will fetch over the network. Use [refreshAlbums] to
     * force a refresh.
     *
     * @param productId Product to retrieve the list of albums from.
     * @return User sorted DynamicList of albums in specified product.
     */
    fun getUserSortedAlbums(productId: ProductId, limit: Int = 0): DynamicList<Favourite>

    /**
     * Gets a list of artists in the specified product. The get functions will attempt to fetch a
     * cached list otherwise it will fetch over the network. Use [refreshArtists]
     * to force a refresh.
     *
     * @param productId Product to retrieve a list of artist favourites from.
     * @return User sorted DynamicList of artist favourites in specified product.
     */
    fun getArtists(productId: ProductId, limit: Int): DynamicList<Favourite>

    /**
     * Gets an unsorted list of artists in the specified product. If reorder is really the type of
     * sort applied to this list of artists. The get functions will attempt to fetch a cached list
     * otherwise it will fetch over the network. Use [refreshArtists] to
     * force a refresh.
     *
     * @param productId Product to retrieve the list of artists from.
     * @return User sorted DynamicList of artists in specified product.
     */
    fun getUserSortedArtists(productId: ProductId, limit: Int = 0): DynamicList<Favourite>

    /**
     * Gets a list of Digital Audio Broadcasts in the specified product. The get functions will
     * attempt to fetch a cached list otherwise it will fetch over the network. Use
     * [refreshDab] to force a refresh.
     *
     * @param productId Product to retrieve a list of Dab Radio stations from.
     * @return User sorted DynamicList of Dab stations in specified product.
     */
    fun getDab(productId: ProductId, limit: Int): DynamicList<Favourite>

    /**
     * Gets an unsorted list of DAB Radio stations in the specified product. If reorder is really
     * the type of sort applied to this list of DAB Radio stations.The get functions will attempt to
     * fetch a cached list otherwise it will fetch over the network. Use
     * [refreshDab] to force a refresh.
     *
     * @param productId Product to retrieve the list of DAB Radio stations from.
     * @return User sorted DynamicList of DAB Radio stations in specified product.
     */
    fun getUserSortedDab(productId: ProductId, limit: Int = 0): DynamicList<Favourite>

    /**
     * Gets a list of Frequency Modulation stations in the specified product. The get functions
     * will attempt to fetch a cached list otherwise it will fetch over the network. Use
     * [refreshFm] to force a refresh.
     *
     * @param productId Product to retrieve FM Radio stations from.
     * @return User sorted DynamicList FM of station favourites in specified product.
     */
    fun getFm(productId: ProductId, limit: Int): DynamicList<Favourite>

    /**
     * Gets an unsorted list of Frequency Modulation Radio stations in the specified product. If
     * reorder is really the type of sort applied to this list of FM Radio stations. The get
     * functions will attempt to fetch a cached list otherwise it will fetch over the network. Use
     * [refreshFm] to force a refresh.
     *
     * @param productId Product to retrieve the list of FM Radio stations from.
     * @return User sorted DynamicList FM of Radio stations in specified product.
     */
    fun getUserSortedFm(productId: ProductId, limit: Int = 0): DynamicList<Favourite>

    /**
     * Gets a list of Internet Radio stations in the specified product. The get functions will
     * attempt to fetch a cached list otherwise it will fetch over the network. Use
     * [refreshIRadio] to force a refresh.
     *
     * @param productId Product for Radio favourite to be retrieved from.
     * @return User sorted DynamicList of Internet Radio station favourites in specified product.
     */
    fun getIRadio(productId: ProductId, limit: Int): DynamicList<Favourite>

    /**
     * Gets an unsorted list of Internet Radio stations in the specified product. If reorder is
     * really the type of sort applied to this list of IRadio stations. The get functions will
     * attempt to fetch a cached list otherwise it will fetch over the network. Use
     * [refreshIRadio] to force a refresh.
     *
     * @param productId Product to retrieve the list of IRadio stations from.
     * @return User sorted DynamicList of IRadio stations in specified product.
     */
    fun getUserSortedIRadio(productId: ProductId, limit: Int = 0): DynamicList<Favourite>

    /**
     * Gets a list of Playlists in the specified product. The get functions will attempt to fetch
     * a cached list otherwise it will fetch over the network. Use [refreshPlaylists]
     * to force a refresh.
     *
     * @param productId Product for Playlist to be retrieved from.
     * @return User sorted DynamicList of Playlist favourites in specified product.
     */
    fun getPlaylists(productId: ProductId, limit: Int): DynamicList<Favourite>

    /**
     * Gets an unsorted list of Playlists in the specified product. If reorder is really the sort
     * type applied to this collection. The get functions will attempt to fetch a cached list
     * otherwise it will fetch over the network. Use [refreshPlaylists]
     * to force a refresh.
     *
     * @param productId Product for Playlist to be retrieved from.
     * @return User sorted DynamicList of Playlist favourites in specified product.
     */
    fun getUserSortedPlaylists(productId: ProductId, limit: Int = 0): DynamicList<Favourite>

    /**
     * Gets a list of Spotify songs, artists, albums in the specified product. The get functions
     * will attempt to fetch a cached list otherwise it will fetch over the network. Use
     * [refreshSpotify] to force a refresh.
     *
     * @param productId Product for spotify object to be retrieved from.
     * @return User sorted DynamicList of Spotify object in specified product.
     */
    fun getSpotify(productId: ProductId, limit: Int): DynamicList<Favourite>

    /**
     * Gets an unsorted list of Spotify songs, artists, albums in the specified product. If reorder
     * is really the sort type applied to this collection. The get functions will attempt to fetch
     * a cached list otherwise it will fetch over the network. Use
     * [refreshSpotify] to force a refresh.
     *
     * @param productId Product for Spotify object to be retrieved from.
     * @return User sorted DynamicList of Spotify objects in specified product.
     */
    fun getUserSortedSpotify(productId: ProductId, limit: Int = 0): DynamicList<Favourite>

    /**
     * Gets a list of Tracks in the specified product. The get functions will attempt to fetch a
     * cached list otherwise it will fetch over the network. Use [refreshTracks]
     * to force a refresh.
     *
     * @param productId Product to retrieve the list of tracks from.
     * @return User sorted DynamicList of track favourites in specified product.
     */
    fun getTracks(productId: ProductId, limit: Int): DynamicList<Favourite>

    /**
     * Gets an unsorted list of Tracks in the specified product. If reorder is really the sort
     * type applied to this collection. The get functions will attempt to fetch a cached list
     * otherwise it will fetch over the network. Use
     * [refreshTracks] to force a refresh.
     *
     * @param productId Product to retrieve the list of tracks from.
     * @return User sorted DynamicList of track favourites in specified product.
     */
    fun getUserSortedTracks(productId: ProductId, limit: Int = 0): DynamicList<Favourite>

    /**
     * Force a fresh list by refreshing the list of favourites over the api.
     */
    suspend fun refreshAlbums(productId: ProductId)

    /**
     * Force a fresh list by refreshing the list of favourites over the api.
     */
    suspend fun refreshArtists(productId: ProductId)

    /**
     * Force a fresh list by refreshing the list of favourites over the api.
     */
    suspend fun refreshDab(productId: ProductId)

    /**
     * Force a fresh list by refreshing the list of favourites over the api.
     */
    suspend fun refreshFm(productId: ProductId)

    /**
     * Force a fresh list by refreshing the list of favourites over the api.
     */
    suspend fun refreshIRadio(productId: ProductId)

    /**
     * Force a fresh list by refreshing the list of favourites over the api.
     */
    suspend fun refreshPlaylists(productId: ProductId)

    /**
     * Force a fresh list by refreshing the list of favourites over the api.
     */
    suspend fun refreshSpotify(productId: ProductId)

    /**
     * Force a fresh list by refreshing the list of favourites over the api.
     */
    suspend fun refreshTracks(productId: ProductId)
}
