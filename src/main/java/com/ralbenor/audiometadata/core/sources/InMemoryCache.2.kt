package com.ralbenor.audiometadata.core.sources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.paging.PagedList
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.AudioCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch

/**
 * Implements CoroutineScope so the reload in observeAllTracks can launch from a LiveData observer,
 * which cannot suspend.
 */
class InMemoryCache : AudioCache, CoroutineScope {

    private val store = InMemoryStore()

    /**
     * Conflated, so a slow collector sees only the latest altered id, and a new subscriber first
     * receives the last id sent.
     */
    private val playlistAltered = ConflatedBroadcastChannel<PlaylistId>()

    private val cachedAlbumLists = CacheList<String, Pair<Int, List<AlbumSummary>>>(20)
    private val cacheSimilarArtists = CacheList<String, Pair<Int, List<Artist>>>(20)
    /**
     * Shared by both getTopTracks overloads, so the limited list and the paged list read and fill
     * the same entries.
     */
    private val cachedArtistTopTracksLists = CacheList<String, Pair<Int, List<Track>>>(20)
    private val cachedArtistTracksLists = CacheList<String, Pair<Int, List<Track>>>(20)
    private val cachedPlaylistTracksLists = CacheList<String, Pair<Int, List<PlaylistTrack>>>(20)
    private val cacheFavouriteAlbums = CacheList<String, Pair<Int, List<FavouriteAlbum>>>(20)

    override suspend fun getTracks(albumId: AlbumId, fetcher: CatalogueSourceMediator): FetchResult<List<Track>> {
        // The summary's trackCount is what shows whether the stored tracks are complete, so a
        // failed summary fails the whole call.
        val albumResult = getAlbumSummary(albumId, fetcher)
        return when {
            albumResult.success != null -> {
                val trackCount = albumResult.success!!.trackCount
                val cached = store.getTracks(albumId)
                // Fetch the whole album when the store holds fewer tracks than the album has
                if(cached.size < trackCount) {
                    // Refetches the whole album rather than only the missing tracks, and returns
                    // the fetched list, not the store's.
                    val fetched = fetcher.fetchAlbum(albumId)
                    when {
                        fetched.success != null -> {
                            store.addAlbum(fetched.success!!.first)
                            store.addTracks(fetched.success!!.second)
                            FetchResult.success(fetched.success!!.second)
                        }
                        else -> FetchResult.failure(fetched.failure!!)
                    }
                } else FetchResult.success(cached)
            }
            else -> FetchResult.failure(albumResult.failure!!)
        }
    }

    override suspend fun getTracks(playlistId: PlaylistId, filter: (PlaylistTrack) -> Boolean, fetcher: CatalogueSourceMediator) : FetchResult<LiveData<PagedList<PlaylistTrack>>> =
        createPageList(playlistId, cachedPlaylistTracksLists, filter) { page -> fetcher.fetchPlaylistTracks(playlistId, page) }

    override suspend fun getTracks(artistId: ArtistId, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<Track>> =
        getAllPages(artistId, limit, cachedArtistTracksLists) { page ->
            fetcher.fetchTracks(artistId, page)
        }

    /**
     * Int.MAX_VALUE removes the cap so every page is read. These pages share their cache with the
     * paged getTracks.
     */
    override suspend fun getAllTracks(playlistId: PlaylistId, fetcher: CatalogueSourceMediator): FetchResult<List<PlaylistTrack>> =
        getAllPages(playlistId, Int.MAX_VALUE, cachedPlaylistTracksLists) { page -> fetcher.fetchPlaylistTracks(playlistId, page) }

    override suspend fun observeAllTracks(playlistId: PlaylistId, fetcher: CatalogueSourceMediator): FetchResult<LiveData<List<PlaylistTrack>>> {
        val all = getAllTracks(playlistId, fetcher)
        return when {
            all.failure != null -> FetchResult.failure(all.failure!!)
            else -> FetchResult.success(MediatorLiveData<List<PlaylistTrack>>().apply {
                // Reload the tracks whenever this playlist is altered
                addSource(playlistAltered.asFlow().asLiveData(), object: Observer<PlaylistId> {
                    override fun onChanged(altered: PlaylistId) {
                        // The channel carries every playlist's changes, so only ids matching this
                        // playlist trigger a reload.
                        if(altered == playlistId) {
                            launch {
                                // A failed reload posts nothing, so observers keep the last good
                                // list.
                                getAllTracks(playlistId, fetcher).success?.let { postValue(it) }
                            }
                        }
                    }
                })
                // postValue is used because this suspend function is not bound to the main thread.
                postValue(all.success)
            })
        }
    }

    override suspend fun getTopTracks(artistId: ArtistId, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<Track>>
            = getAllPages(artistId, limit, cachedArtistTopTracksLists) { page ->
        fetcher.fetchTopTracks(artistId, page)
    }

    override suspend fun getTopTracks(artistId: ArtistId, filter: (Track) -> Boolean, fetcher: CatalogueSourceMediator) : FetchResult<LiveData<PagedList<Track>>>
            = createPageList(artistId, cachedArtistTopTracksLists, filter) { page -> fetcher.fetchTopTracks(artistId, page) }

    override suspend fun getAlbums(artistId: ArtistId, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<AlbumSummary>> =
        getAllPages(artistId, limit, cachedAlbumLists) { page ->
            fetcher.fetchAlbums(artistId, page)
        }

    override suspend fun getAlbums(artistId: ArtistId, filter: (AlbumSummary) -> Boolean, fetcher: CatalogueSourceMediator) : FetchResult<LiveData<PagedList<AlbumSummary>>> =
        createPageList(artistId, cachedAlbumLists, filter) { page -> fetcher.fetchAlbums(artistId, page) }

    override suspend fun getBiography(artistId: ArtistId, fetcher: CatalogueSourceMediator): FetchResult<Biography> =
        fetchWrapper({ store.getBiography(artistId) }, { fetcher.fetchBiography(artistId) }, { p ->
            store.addArtist(p.first)
            // The biography is keyed by the fetched artist's id, and that artist is stored first.
            store.addBiography(p.first.id, p.second)}, { p -> FetchResult.success(p.second)})

    override suspend fun getSimilarArtists(artistId: ArtistId, filter: (Artist) -> Boolean, fetcher: CatalogueSourceMediator) : FetchResult<LiveData<PagedList<Artist>>> =
        createPageList(artistId, cacheSimilarArtists, filter) { page -> fetcher.fetchSimilarArtists(artistId, page) }

    override suspend fun getFavouriteAlbums(sourceType: SourceType, filter: (FavouriteAlbum) -> Boolean, fetcher: CatalogueSourceMediator) : FetchResult<LiveData<PagedList<FavouriteAlbum>>> =
        createPageList(cacheFavouriteAlbums, filter) { page ->
            fetcher.fetchFavouriteAlbums(page).also {
                // Marks each album on a fetched page as favourite. A failed page marks nothing,
                // and albums are never unmarked here.
                it.success?.second?.map { album -> store.setFavourite(album.id, true) }
            }
        }

}
