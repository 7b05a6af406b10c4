/*
 * Presents one product's favourites as a single Favourites source: Spotify entries come from the
 * SpotifyFavourites LiveData, and every other kind comes from a FavouritesImpl for the same
 * product. Each emission of the Spotify list is converted to Favourite objects and rebuilds
 * favouriteToSpotify. The id-based calls (isAvailable, unfavourite, getFavourited) check that map
 * first and fall back to FavouritesImpl. The category getters map FavouritesImpl's observed data,
 * and notifications tell it when to reload. The map is filled only while spotifyFavourites has an
 * active observer, because the conversion runs inside that transformation.
 */
package com.ralbenor.nstream.device.favourites

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.NotificationCentre
import com.ralbenor.leo.LeoKitNotification
import com.ralbenor.naimproduct.model.Spotify
import com.ralbenor.naimproduct.model.SpotifyFavourites
import com.ralbenor.naimproductrepository.models.favourites.Favourites
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.repository.WorkaroundNaimCatalogue
import com.ralbenor.uniti.UnitiLibNotification
import java.util.Collections

class FavouritesImpl2(private val productId: ProductId, private val spotify: SpotifyFavourites) :
    Favourites, NotificationCentre.NotificationReceiver {
    private val favouriteImpl: FavouritesImpl = FavouritesImpl(productId)
    /**
     * Keyed by the converted Favourite so lookups can match on its id; every access in this class
     * locks on the map itself.
     */
    private val favouriteToSpotify: MutableMap<Favourite, SpotifyId> = LinkedHashMap()
    val spotifyFavourites: LiveData<List<Favourite>> =
        Transformations.map(spotify.favourites) {
            // With no device for this product the list is emptied, but the map from the last
            // conversion is left as it was.
            if (DeviceManager.deviceManager().getDevice(productId) == null) emptyList() else it.convertSpotify()
        }

    init {
        // Loads favourites, playlists and UPnP-based data once up front; later reloads come only
        // through onReceive.
        favouriteImpl.updatesThatRelyOnFavouritesNotifications(productId)
        favouriteImpl.updatesThatRelyOnPlaylistNotifications(productId)
        favouriteImpl.updatesThatRelyOnUPnPNotifications()

        NotificationCentre.instance().registerReceiver(this, LeoKitNotification.Favourites.Changed)
        NotificationCentre.instance().registerReceiver(this, LeoKitNotification.Playlists.Changed)
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.DID_CONNECT)
    }


    override suspend fun isAvailable(favouriteId: FavouriteId): Boolean {
        // A Spotify match lets SpotifyFavourites decide availability; an id known to neither
        // source reports false.
        val favourite = favouriteToSpotify.getFavourite(favouriteId)
        if (favourite != null) {
            return spotify.isAvailable(favourite)
        }
        return favouriteImpl.getFavourite(favouriteId)?.isAvailable ?: false
    }


    override suspend fun get(favouriteId: FavouriteId): Favourite? {
        return synchronized(favouriteToSpotify) {
            // Only an exact id match here, unlike the suffix match in getFavourite.
            favouriteToSpotify.keys.find { it.id == favouriteId }
        } ?: favouriteImpl.getFavourite(
            favouriteId
        )
    }

    override suspend fun unfavourite(favouriteId: FavouriteId) {
        // The early return keeps FavouritesImpl from also being asked to remove a Spotify
        // favourite.
        favouriteToSpotify.getFavourite(favouriteId)?.let {
            spotify.unFavourite(it)
            return
        }
        favouriteImpl.unfavourite(favouriteId)
    }

    override suspend fun refresh() {
        favouriteImpl.forceRefresh()
    }

    override fun getTracks(): LiveData<List<Favourite>> = Transformations.map(favouriteImpl.observeFavourites) {
        it.tracks
    }

    override fun getAlbums(): LiveData<List<Favourite>> = Transformations.map(favouriteImpl.observeFavourites) {
        it.albums
    }

    override fun getArtists(): LiveData<List<Favourite>> = Transformations.map(favouriteImpl.observeFavourites) {
        it.artists
    }

    override fun getIRadioStations(): LiveData<List<Favourite>> =
        Transformations.map(favouriteImpl.observeFavourites) {
            it.iRadioStations
        }

    override fun getSpotify(): LiveData<List<Favourite>> = spotifyFavourites

    override fun getFmStations(): LiveData<List<Favourite>> = Transformations.map(favouriteImpl.observeFavourites) {
        it.fmStations
    }

    override fun getDabStations(): LiveData<List<Favourite>> = Transformations.map(favouriteImpl.observeFavourites) {
        it.dabStations
    }

    override fun getPlaylists(): LiveData<List<Favourite>> = Transformations.map(favouriteImpl.observePlaylist()) {
        it
    }

    override fun getFavourited(favouriteId: FavouriteId): Favourited {
        // Spotify wins when an id resolves in both sources.
        favouriteToSpotify.getFavourite(favouriteId)?.let { return Favourited.Spotify(it) }
        return favouriteImpl.getFavourited(favouriteId)
    }

    override fun onReceive(notification: NotificationCentre.Notification) {
        when (notification.type) {
            LeoKitNotification.Favourites.Changed -> favouriteImpl.updatesThatRelyOnFavouritesNotifications(
                productId
            )
            LeoKitNotification.Playlists.Changed -> favouriteImpl.updatesThatRelyOnPlaylistNotifications(
                productId
            )
            // A reconnect reloads favourites only; playlists wait for their own change
            // notification.
            UnitiLibNotification.DID_CONNECT -> {
                favouriteImpl.updatesThatRelyOnFavouritesNotifications(productId)
            }
        }
    }

    private fun List<Spotify>.convertSpotify(): List<Favourite> {
        synchronized(favouriteToSpotify) {
            // Cleared first so items dropped from the Spotify list no longer resolve; the map
            // keeps source order while the returned list is re-sorted by name.
            favouriteToSpotify.clear()
            return map {
                val favourite = it.toFavourite()
                favouriteToSpotify[favourite] = it.id
                favourite
            }.also { it.sort() }
        }
    }

    /**
     * The Spotify id value becomes the favourite id, so the same value finds it through
     * getFavourite, while its title is empty and it has no image.
     */
    private fun Spotify.toFavourite(): Favourite = FavouriteImpl(
        FavouritesImpl.FavoriteIdImpl(id.value),
        name,
        "",
        CompositionalImage.noImage,
        favouriteImpl.getSpotifyTimeStamp(
            WorkaroundNaimCatalogue.unbodgeLeoItem(id.value).first
        ),
        SourceType.NAIM,
        MediaType.Spotify,
        true,
        false
    )

    // Matches the exact id or any id that ends with the given id's value.
    private fun <T> Map<Favourite, T>.getFavourite(favouriteId: FavouriteId): T? {
        synchronized(this) {
            // A stored id with value "user:7" matches a request for "7" as well as its exact id;
            // the first match in insertion order wins.
            val matchingFavourite =
                keys.find { it.id == favouriteId || it.id.value.endsWith(favouriteId.value) }
                    ?: return null
            return this[matchingFavourite]
        }
    }


    private fun List<Favourite>.sort() {
        // Sorts in place, ignoring case, so the list must be mutable, as the one built by map in
        // convertSpotify is.
        Collections.sort(this) { o1, o2 -> o1.name.compareTo(o2.name, true) }
    }
}
