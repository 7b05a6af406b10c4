package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.ralbenor.audiometadata.core.AudioCache
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

class InMemoryCache(
        override val coroutineContext: CoroutineContext
) : CoroutineScope, AudioCache {

    private val store = InMemoryStore()
    /**
     * Holds only the latest altered playlist id for subscribers.
     */
    private val playlistAltered = ConflatedBroadcastChannel<PlaylistId>()

    private val cachedPlaylistTracksLists: CacheList<String, Pair<Int, List<PlaylistTrack>>> =
            CacheList(20)

    private val cacheFavouriteAlbums: CacheList<String, Pair<Int, List<FavouriteAlbum>>> =
            CacheList(20)
    private val cacheFavouriteArtists: CacheList<String, Pair<Int, List<FavouriteArtist>>> =
            CacheList(20)
    private val cacheFavouritePlaylists: CacheList<String, Pair<Int, List<PlaylistSummary>>> =
            CacheList(20)


    /**
     * The remote change is made before the local store is touched. If it fails, the cached
     * favourite state and album lists stay as they were.
     */
    override suspend fun toggleFavourite(
            albumId: AlbumId,
            fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        val isFavouriteResult = isFavourite(albumId, fetcher)
        // If the current state cannot be read, its failure is passed back and nothing is written.
        val isFavourite = isFavouriteResult.success
                ?: return FetchResult.failure(isFavouriteResult.failure!!)

        val result = fetcher.setFavourite(albumId, !isFavourite) // set it to the opposite value
        return if (result.success != null) {
            store.setFavourite(albumId, !isFavourite)
            // All cached favourite album lists are dropped so the next read reflects the new
            // state.
            cacheFavouriteAlbums.invalidate()
            FetchResult.success(Unit)
        } else
            FetchResult.failure(result.failure!!)
    }

    override suspend fun toggleFavourite(
            artistId: ArtistId,
            fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        val isFavouriteResult = isFavourite(artistId, fetcher)
        val isFavourite = isFavouriteResult.success
                ?: return FetchResult.failure(isFavouriteResult.failure!!)

        val result = fetcher.setFavourite(artistId, !isFavourite) // set it to the opposite value
        return if (result.success != null) {
            store.setFavourite(artistId, !isFavourite)
            cacheFavouriteArtists.invalidate()
            FetchResult.success(Unit)
        } else
            FetchResult.failure(result.failure!!)
    }

    override suspend fun getEditablePlaylists(
            fetcher: CatalogueSourceMediator
    ): FetchResult<List<PlaylistSummary>> {
        return fetchWrapper(
                { store.getOwnedPlaylists() },
                { fetcher.fetchEditablePlaylists() },
                { store.setOwnedPlaylists(it) })
    }

    override suspend fun createPlaylist(
            name: String,
            trackIds: List<TrackId>,
            fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        val result = fetcher.createPlaylist(name, trackIds)
        result.failure?.let { return FetchResult.failure(it) }

        // wait before refetching the editable playlists
        delay(1500)

        // A failed refetch is ignored. The create still reports success and the owned playlists
        // keep their previous contents.
        fetcher.fetchEditablePlaylists().success?.let { playlists ->
            store.setOwnedPlaylists(playlists)
        }
        // This clears the cached favourite playlists whether or not the refetch above succeeded.
        cacheFavouritePlaylists.invalidate()

        return result
    }

    override suspend fun addTracks(
            playlistId: PlaylistId,
            trackIds: List<TrackId>,
            fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        val result = fetcher.addTracks(playlistId, trackIds)
        result.failure?.let { return FetchResult.failure(it) }

        // Every cached track list is cleared, not only this playlist's, before listeners are
        // notified.
        cachedPlaylistTracksLists.invalidate()
        // The channel is conflated, so a listener that falls behind sees only the most recently
        // altered id. offer does not suspend.
        playlistAltered.offer(playlistId)
        return result
    }

    override suspend fun removeTrack(
            playlistId: PlaylistId,
            position: Int,
            fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        val result = fetcher.deleteTrack(playlistId, position)
        result.failure?.let { return FetchResult.failure(it) }

        cachedPlaylistTracksLists.invalidate()

        playlistAltered.offer(playlistId)
        return result
    }

    override suspend fun moveTrack(
            playlistId: PlaylistId,
            from: Int,
            to: Int,
            fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        val result = fetcher.moveTrack(playlistId, from, to)
        result.failure?.let { return FetchResult.failure(it) }

        cachedPlaylistTracksLists.invalidate()
        playlistAltered.offer(playlistId)
        return result
    }
}
