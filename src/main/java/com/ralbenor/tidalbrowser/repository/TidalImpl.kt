/*
 * Turns the Tidal API client into paged lists for a music browser: editorial playlists, albums and
 * tracks, genres and moods, and the user's own and favourite playlists, albums, artists and
 * tracks. Each favourites list is a MusicBrowserFlow. Its responder fetches one page of
 * REQUEST_COUNT items at an offset and maps it to domain objects with image URLs. Its updated
 * check goes through updateFavourites, which fetches the favourites summary at most once every 30
 * seconds and compares one of its dates with a date stored for that list. refreshFavourites zeroes
 * those stored dates, and the add and remove methods edit a flow's list directly.
 */
package com.ralbenor.tidalbrowser.repository

import com.ralbenor.musicbrowser.domain.MusicBrowserFlow
import com.ralbenor.musicbrowser.domain.MusicBrowserList
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalAlbum
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalArtist
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalEditorial
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalPlaylist
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalTrack
import com.ralbenor.tidallib.data.managers.TidalAuthManager
import com.ralbenor.tidallib.data.model.TidalFavourites
import com.ralbenor.tidallib.data.model.enums.TidalEditorialTypes
import com.ralbenor.tidallib.data.repository.TidalAPI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Favourites and user calls read authManager.session.userId each time, so the session must be
 * ready before them. The scope is used only to launch playEditorialTracks' fetch.
 */
internal class TidalImpl(
    private val tidalAPI: TidalAPI,
    private val authManager: TidalAuthManager,
    private val scope: CoroutineScope
) {
    private companion object {
        /**
         * Page size sent with every paged request; the offset comes from the caller or the flow.
         */
        const val REQUEST_COUNT = 50
        /**
         * Favourites are fetched again only when more than 30000 ms have passed; at exactly 30000
         * ms the cached summary is still used.
         */
        const val MINIMUM_FAVOURITES_REFRESH_INTERVAL_MS = 30000L
    }

    /**
     * Epoch millis of the last fetch attempt. Starting at 0 makes the first updateFavourites call
     * fetch, since the current time is far above 30000.
     */
    private var lastFavouritesRefresh = 0L
    /**
     * Last summary received; it is kept when a fetch returns no body.
     */
    private var favourites: TidalFavourites = TidalFavourites()

    /**
     * Dates each list last saw. Date(0) is earlier than any real date, so the first check after
     * start or refreshFavourites is true whenever the summary has a date.
     */
    private var updatedFavoritePlaylists: Date = Date(0)
    private var updatedUserPlaylists: Date = Date(0)
    private var updatedCollectionPlaylists: Date = Date(0)
    private var updatedFavoriteAlbums: Date = Date(0)
    private var updatedFavoriteTracks: Date = Date(0)
    private var updatedFavoriteArtists: Date = Date(0)

    /**
     * The check is true only when the summary's playlist date is newer than the stored one. The
     * also step runs even on a null result, so every check overwrites the stored date, using
     * Date(0) when the summary has none. Example: stored Date(0) and summary date T give true and
     * store T; a second check on the same summary compares T > T and gives false.
     */
    private val userPlaylists = MusicBrowserFlow(
        updated = { updateFavourites().updatedFavoritePlaylists?.let { it > updatedUserPlaylists }.also { updatedUserPlaylists = favourites.updatedFavoritePlaylists ?: Date(0) } ?: false },
        responder = { offset -> userPlaylists(offset) }
    )
    /**
     * Uses the same summary date as the user list but keeps its own stored date, so each list sees
     * a given change once.
     */
    private val favouritePlaylists = MusicBrowserFlow(
        updated = { updateFavourites().updatedFavoritePlaylists?.let { it > updatedFavoritePlaylists }.also { updatedFavoritePlaylists = favourites.updatedFavoritePlaylists ?: Date(0) } ?: false },
        responder = { offset -> favouritePlaylists(offset) }
    )
    /**
     * The merged list checks the same playlist date against a third stored date. Its responder
     * fetches both sources at the same offset.
     */
    private val myCollectionPlaylists = MusicBrowserFlow(
        updated = { updateFavourites().updatedFavoritePlaylists?.let { it > updatedCollectionPlaylists }.also { updatedCollectionPlaylists = favourites.updatedFavoritePlaylists ?: Date(0) } ?: false },
        responder = { offset ->
            val fav = favouritePlaylists(offset)
            val user = userPlaylists(offset)

            // Merge the two lists to remove duplicates
            val map = mutableMapOf<String, MusicBrowserTidalPlaylist>()

            user?.items?.forEach {
                // User playlists go in first, and mutableMapOf keeps insertion order, so they lead
                // the merged list.
                map[it.id] = it
            }
            fav?.items?.forEach {
                // A favourite with the same id replaces the value but keeps the first position.
                // Example: user a, b and favourites b, c give a, b (favourite copy), c, with a
                // total of 3. The total is this page's merged size, not a server total. A null
                // page from either call adds nothing.
                map[it.id] = it
            }

            MusicBrowserList((map.count()), map.values.toList())
        }
    )

    /**
     * Public streams for callers. The private flows stay here so the add and remove methods can
     * edit them.
     */
    val userPlaylistsFlow = userPlaylists.flow
    val favouritePlaylistsFlow = favouritePlaylists.flow
    val myCollectionPlaylistsFlow = myCollectionPlaylists.flow

    private val favouriteAlbums = MusicBrowserFlow(
        updated = { updateFavourites().updatedFavoriteAlbums?.let { it > updatedFavoriteAlbums }.also { updatedFavoriteAlbums = favourites.updatedFavoriteAlbums ?: Date(0) } ?: false },
        responder = { offset -> favouriteAlbums(offset) }
    )
    val favouriteAlbumsFlow = favouriteAlbums.flow

    private val favouriteArtists = MusicBrowserFlow(
        updated = { updateFavourites().updatedFavoriteArtists?.let { it > updatedFavoriteArtists }.also { updatedFavoriteArtists = favourites.updatedFavoriteArtists ?: Date(0) } ?: false },
        responder = { offset -> favouriteArtists(offset) }
    )
    val favouriteArtistsFlow = favouriteArtists.flow

    private val favouriteTracks = MusicBrowserFlow(
        updated = { updateFavourites().updatedFavoriteTracks?.let { it > updatedFavoriteTracks }.also { updatedFavoriteTracks = favourites.updatedFavoriteTracks ?: Date(0) } ?: false },
        responder = { offset -> favouriteTracks(offset) }
    )
    val favouriteTracksFlow = favouriteTracks.flow

    /**
     * Dashes in the image id become path separators, so "ab-cd" gives ".../images/ab/cd". Each
     * caller then appends a fixed size suffix. The setting tidal.host points it at another host.
     */
    private fun imagePath(image: String): String {
        return "${System.getProperty("tidal.host") ?: "http://resources.wimpmusic.com"}/images/${image.replace('-', '/')}"
    }

    private fun squareImagePath(image: String): String {
        return "${imagePath(image)}/320x320.jpg"
    }

    private fun genreImagePath(image: String): String {
        return "${imagePath(image)}/640x426.jpg"
    }

    private fun moodImagePath(image: String): String {
        return "${imagePath(image)}/684x684.jpg"
    }

    /*
     * Editorial
     */

    suspend fun editorialPlaylists(editorialType: TidalEditorialTypes, category: String, offset: Int): MusicBrowserList<MusicBrowserTidalPlaylist>? {
        // The enum name and category are lowercased for the request. A missing body gives null,
        // not an empty list.
        val res = tidalAPI.getEditorialPlaylists(editorialType.name.lowercase(), category.lowercase(), REQUEST_COUNT, offset).body()
        return res?.run {
            // A playlist with no square image gets an empty path.
            MusicBrowserList(totalNumberOfItems, items.map { playlist ->
                MusicBrowserTidalPlaylist(playlist, playlist.squareImage?.let { squareImagePath(it) } ?: "", authManager.session.userId)
            })
        }
    }

    suspend fun editorialAlbums(editorialType: TidalEditorialTypes, category: String, offset: Int): MusicBrowserList<MusicBrowserTidalAlbum>? {
        // Same paging as editorialPlaylists; albums use their cover as the image.
        val res = tidalAPI.getEditorialAlbums(editorialType.name.lowercase(), category.lowercase(), REQUEST_COUNT, offset).body()
        return res?.run {
            MusicBrowserList(totalNumberOfItems, items.map { album ->
                MusicBrowserTidalAlbum(album, album.cover?.let { squareImagePath(it) } ?: "")
            })
        }
    }

    suspend fun editorialTracks(editorialType: TidalEditorialTypes, category: String, offset: Int): MusicBrowserList<MusicBrowserTidalTrack>? {
        // Track art comes from the album cover; if the album or cover is missing, the path is
        // empty.
        val res = tidalAPI.getEditorialTracks(editorialType.name.lowercase(), category.lowercase(), REQUEST_COUNT, offset).body()
        return res?.run {
            MusicBrowserList(totalNumberOfItems, items.map { track ->
                MusicBrowserTidalTrack(track, track.album?.cover?.let { squareImagePath(it) } ?: "")
            })
        }
    }

    /**
     * This returns at once; the fetch runs in scope. play is called once, with firstTrack, when
     * every page has loaded, and then the collection stops.
     */
    fun playEditorialTracks(editorialType: TidalEditorialTypes, category: String, firstTrack: MusicBrowserTidalTrack, play: (List<MusicBrowserTidalTrack>, MusicBrowserTidalTrack) -> Unit) {
        scope.launch {
            // This flow has no updated check, only a responder that pages through editorialTracks.
            val musicBrowserFlow = MusicBrowserFlow(responder = { offset -> editorialTracks(editorialType, category, offset) })
            // The collector gets the flow, the callback, the first track and the launched
            // coroutine's scope.
            musicBrowserFlow.flow.collect(PlayEditorialTracksCollector(musicBrowserFlow, play, firstTrack, this))
        }
    }

    suspend fun genres(): List<MusicBrowserTidalEditorial>? {
        // Genre images use the 640x426 size; a null body gives null.
        val res = tidalAPI.genres().body()
        return res?.map { genre -> MusicBrowserTidalEditorial(genre.path, genre.name, genre.image?.let { genreImagePath(it) } ?: "", genre.hasPlaylists, genre.hasAlbums, genre.hasTracks) }
    }

    suspend fun moods(): List<MusicBrowserTidalEditorial>? {
        // Mood images use the square 684x684 size instead.
        val res = tidalAPI.moods().body()
        return res?.map { mood -> MusicBrowserTidalEditorial(mood.path, mood.name, mood.image?.let { moodImagePath(it) } ?: "", mood.hasPlaylists, mood.hasAlbums, mood.hasTracks) }
    }

    /*
     * Favourites
     */

    fun refreshFavourites() {
        // Only the stored dates are reset, not lastFavouritesRefresh. Within 30 s of the last
        // fetch, the next checks compare against the cached summary and return true for any date
        // it holds.
        updatedFavoritePlaylists = Date(0)
        updatedUserPlaylists = Date(0)
        updatedCollectionPlaylists = Date(0)
        updatedFavoriteAlbums = Date(0)
        updatedFavoriteTracks = Date(0)
        updatedFavoriteArtists = Date(0)
    }

    private suspend fun updateFavourites(): TidalFavourites {
        // Only refresh favourites if the last refresh was over 30s ago.
        if ((System.currentTimeMillis() - lastFavouritesRefresh) > MINIMUM_FAVOURITES_REFRESH_INTERVAL_MS) {
            val res = tidalAPI.getFavorites(authManager.session.userId).body()
            if (res != null) {
                favourites = res
            }
            // The time is recorded even when the body is null, so a failed fetch also waits 30 s
            // before the next try.
            lastFavouritesRefresh = System.currentTimeMillis()
        }

        return favourites
    }

    /*
     * User Playlists
     */

    suspend fun addUserPlaylist(playlistId: String) {
        // A null body adds nothing. The new entry is dated now, not with the playlist's creation
        // date. This method makes no call to change the server's list.
        tidalAPI.getPlaylist(playlistId).body()?.let { playlist ->
            userPlaylists.add(MusicBrowserTidalPlaylist(playlist, playlist.squareImage?.let { squareImagePath(it) } ?: "", authManager.session.userId, Date()))
        }
    }

    fun removeUserPlaylist(playlistId: String) {
        // Passes an id-match predicate to the flow; no API call is made here.
        userPlaylists.remove { it.id == playlistId }
    }

    private suspend fun userPlaylists(offset: Int): MusicBrowserList<MusicBrowserTidalPlaylist>? {
        val res = tidalAPI.getUserPlaylists(authManager.session.userId, REQUEST_COUNT, offset).body()
        return res?.run {
            // Each user playlist is dated with its own created value.
            MusicBrowserList(totalNumberOfItems, items.map { playlist ->
                MusicBrowserTidalPlaylist(playlist, playlist.squareImage?.let { squareImagePath(it) } ?: "", authManager.session.userId, playlist.created)
            })
        }
    }

    /*
     * Favourite Playlists
     */

    private suspend fun favouritePlaylists(offset: Int): MusicBrowserList<MusicBrowserTidalPlaylist>? {
        val res = tidalAPI.getFavoritePlaylists(authManager.session.userId, REQUEST_COUNT, offset).body()
        return res?.run {
            // Entries whose item is null are dropped, so a page can hold fewer than REQUEST_COUNT
            // items while the total still comes from the server. The date is when the entry was
            // favourited, not when the playlist was made.
            MusicBrowserList(totalNumberOfItems, items.mapNotNull { playlist ->
                playlist.item?.let {  MusicBrowserTidalPlaylist(it, it.squareImage?.let { squareImagePath(it) } ?: "", authManager.session.userId, playlist.created) }
            })
        }
    }

    /*
     * Favourites Albums
     */

    suspend fun addFavouriteAlbum(albumId: String) {
        // The album is added locally and dated now; a null body adds nothing.
        tidalAPI.albumDetails(albumId).body()?.let { album ->
            favouriteAlbums.add(MusicBrowserTidalAlbum(album, album.cover?.let { squareImagePath(it) } ?: "", Date()))
        }
    }

    fun removeFavouriteAlbum(albumId: String) {
        // Matches by album id through the flow; no API call is made.
        favouriteAlbums.remove { it.id == albumId }
    }

    private suspend fun favouriteAlbums(offset: Int): MusicBrowserList<MusicBrowserTidalAlbum>? {
        val res = tidalAPI.getFavoriteAlbums(authManager.session.userId, REQUEST_COUNT, offset).body()
        return res?.run {
            // Null items are dropped as for playlists; each album is dated with its favourite
            // entry's created value.
            MusicBrowserList(totalNumberOfItems, items.mapNotNull { album ->
                album.item?.let { MusicBrowserTidalAlbum(it, it.cover?.let { cover -> squareImagePath(cover) } ?: "", album.created) }
            })
        }
    }

    /*
     * Favourites Artists
     */

    suspend fun addFavouriteArtist(artistId: String) {
        // The artist picture gives the square image; the entry is dated now.
        tidalAPI.artistDetails(artistId).body()?.let { artist ->
            favouriteArtists.add(MusicBrowserTidalArtist(artist, artist.picture?.let { squareImagePath(it) } ?: "", Date()))
        }
    }

    fun removeFavouriteArtist(artistId: String) {
        // Matches by artist id through the flow only.
        favouriteArtists.remove { it.id == artistId }
    }

    private suspend fun favouriteArtists(offset: Int): MusicBrowserList<MusicBrowserTidalArtist>? {
        val res = tidalAPI.getFavoriteArtists(authManager.session.userId, REQUEST_COUNT, offset).body()
        return res?.run {
            // Null items are skipped, so the page may be shorter than the server total suggests.
            MusicBrowserList(totalNumberOfItems, items.mapNotNull { artist ->
                artist.item?.let { MusicBrowserTidalArtist(it, it.picture?.let { image -> squareImagePath(image) } ?: "", artist.created) }
            })
        }
    }

    /*
     * Favourites Tracks
     */

    suspend fun addFavouriteTrack(trackId: String) {
        // Track art comes from the album cover, and the entry is dated now.
        tidalAPI.trackDetails(trackId).body()?.let { track ->
            favouriteTracks.add(MusicBrowserTidalTrack(track, track.album?.cover?.let { squareImagePath(it) } ?: "", Date()))
        }
    }

    fun removeFavouriteTrack(trackId: String) {
        // Matches by track id through the flow; no API call is made.
        favouriteTracks.remove { it.id == trackId}
    }

    private suspend fun favouriteTracks(offset: Int): MusicBrowserList<MusicBrowserTidalTrack>? {
        val res = tidalAPI.getFavoriteTracks(authManager.session.userId, REQUEST_COUNT, offset).body()
        return res?.run {
            // Entries without an item are dropped; art falls back to an empty path when the album
            // or cover is missing.
            MusicBrowserList(totalNumberOfItems, items.mapNotNull { track ->
                track.item?.let { MusicBrowserTidalTrack(it, it.album?.cover?.let { cover -> squareImagePath(cover) } ?: "", track.created) }
            })
        }
    }
}
