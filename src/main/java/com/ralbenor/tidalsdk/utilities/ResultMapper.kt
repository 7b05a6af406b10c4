/*
 * Converts raw API response objects into the SDK's model interfaces, either by wrapping them in
 * entity classes or by building anonymous objects. Paged responses become a PagedResult that pairs
 * a PageEntity, built from the response's offset and total item count, with the mapped list; a
 * null item list becomes an empty list. Album and track mappers resolve one artist name: the
 * explicit artist field if present, otherwise the first listed artist whose type is "MAIN", and
 * they throw IllegalArgumentException if neither exists. Favourites and playlist responses wrap
 * each entry in an item field, which is unwrapped before mapping, and search results reuse the
 * per-category mappers.
 */
package com.ralbenor.tidalsdk.utilities

import com.common.ralbenor.network.Page
import com.common.ralbenor.network.PagedResult
import com.ralbenor.tidalsdk.api.Login
import com.ralbenor.tidalsdk.api.album.GetAlbumCredits
import com.ralbenor.tidalsdk.api.album.GetAlbumSimilar
import com.ralbenor.tidalsdk.api.album.GetAlbumTracks
import com.ralbenor.tidalsdk.api.artist.GetArtistAlbums
import com.ralbenor.tidalsdk.api.artist.GetArtistsSimilar
import com.ralbenor.tidalsdk.api.common.AlbumAPI
import com.ralbenor.tidalsdk.api.common.ArtistSummaryAPI
import com.ralbenor.tidalsdk.api.common.PageAPI
import com.ralbenor.tidalsdk.api.common.WriteUpAPI
import com.ralbenor.tidalsdk.api.editorial.GetEditorialCategory
import com.ralbenor.tidalsdk.api.identicalobjects.GetTrackList
import com.ralbenor.tidalsdk.api.identicalobjects.Playlist
import com.ralbenor.tidalsdk.api.playlists.GetPlaylistTrackList
import com.ralbenor.tidalsdk.api.search.GetSearch
import com.ralbenor.tidalsdk.api.users.favourites.albums.GetFavouriteAlbums
import com.ralbenor.tidalsdk.api.users.favourites.artists.GetFavouriteArtists
import com.ralbenor.tidalsdk.api.users.favourites.playlists.GetFavouritePlaylists
import com.ralbenor.tidalsdk.api.users.favourites.tracks.GetFavouriteTracks
import com.ralbenor.tidalsdk.entities.AlbumCreditsEntity
import com.ralbenor.tidalsdk.entities.AlbumEntity
import com.ralbenor.tidalsdk.entities.AlbumSummaryEntity
import com.ralbenor.tidalsdk.entities.ArtistNameEntity
import com.ralbenor.tidalsdk.entities.ArtistSummaryEntity
import com.ralbenor.tidalsdk.entities.EditorialCategoryEntity
import com.ralbenor.tidalsdk.entities.PageEntity
import com.ralbenor.tidalsdk.entities.PlaylistSummaryEntity
import com.ralbenor.tidalsdk.entities.TrackEntity
import com.ralbenor.tidalsdk.models.Album
import com.ralbenor.tidalsdk.models.AlbumCredits
import com.ralbenor.tidalsdk.models.AlbumSummary
import com.ralbenor.tidalsdk.models.ArtistSummary
import com.ralbenor.tidalsdk.models.EditorialCategory
import com.ralbenor.tidalsdk.models.EditorialTypes
import com.ralbenor.tidalsdk.models.LoginDetails
import com.ralbenor.tidalsdk.models.PlaylistSummary
import com.ralbenor.tidalsdk.models.SearchResults
import com.ralbenor.tidalsdk.models.Subscription
import com.ralbenor.tidalsdk.models.TextContent
import com.ralbenor.tidalsdk.models.Track

internal object ResultMapper {
    /**
     * The property initializers read the Login fields once, when the anonymous LoginDetails is
     * constructed.
     */
    fun mapLogin(login: Login): LoginDetails {
        return object : LoginDetails {
            override val userId = login.userId
            override val countryCode = login.countryCode
            override val sessionId = login.sessionId
        }
    }

    fun mapSubscription(subscription: com.ralbenor.tidalsdk.api.Subscription): Subscription {
        val type = subscription.type
        // The comparison ignores case, so "FREE" or "Free" gives true, any other value such as
        // "premium" gives false, and a null type also counts as not free.
        val isFree = type?.equals("free", true) ?: false
        return object : Subscription {
            override val isFreeSubscriber = isFree
        }
    }

    fun mapAlbum(album: AlbumAPI): Album {
        val albumArtist = album.artist
        // An explicit artist field wins; only when it is null is the artists list searched for an
        // entry typed exactly "MAIN", and ArtistNameEntity is built from whichever one is found.
        val artist = if (albumArtist == null) {
            val artist =
                album.artists.firstOrNull { artist -> artist.type == "MAIN" }
            artist?.let {
                ArtistNameEntity(it)
            }
        } else ArtistNameEntity(albumArtist)

        // Throwing here means mapAlbums, and therefore search and artist-album results, fails the
        // whole page if any single album has no artist.
        if (artist == null) {
            throw IllegalArgumentException("There is no artist associated with album ${album.id}:${album.title}")
        }

        return AlbumEntity(album, artist)
    }

    fun mapAlbumTracks(albumTracks: GetAlbumTracks): PagedResult<Track> {
        // This repeats mapTrack's artist resolution inline for each track; a null items list
        // yields an empty result rather than an error.
        val tracks = albumTracks.items?.map { track ->
            val artistName = if (track.artist == null) {
                val artist =
                    track.artists.firstOrNull { artist ->
                        artist.type == "MAIN"
                    }
                artist?.let {
                    ArtistNameEntity(it)
                }
            } else ArtistNameEntity(track.artist)

            if (artistName == null) {
                throw IllegalArgumentException("There is no artist associated with track ${track.id}:${track.title}")
            }

            // The album summary is built with the track's resolved artist, not with a separately
            // resolved album artist.
            TrackEntity(
                track,
                AlbumSummaryEntity(track.album, artistName),
                artistName
            )
        } ?: listOf()

        return object : PagedResult<Track> {
            // As a getter, this builds a new PageEntity from the response on every access; a null
            // offset or total becomes 0, so offset null and total 12 gives PageEntity(0, 12).
            override val page: Page
                get() = PageEntity(albumTracks.offset ?: 0, albumTracks.totalNumberOfItems ?: 0)
            override val result: List<Track> = tracks
        }
    }

    fun mapAlbumSummaries(albums: GetFavouriteAlbums): PagedResult<AlbumSummary> {
        // Each favourite entry wraps its album in item, which is unwrapped first; the artist rule
        // matches mapAlbum but produces an AlbumSummaryEntity.
        val mappedAlbums = albums.items?.map { it.item }?.map { album ->
            val artist = if (album.artist == null) {
                val artist =
                    album.artists.firstOrNull { artist -> artist.type == "MAIN" }
                artist?.let {
                    ArtistNameEntity(it)
                }
            } else ArtistNameEntity(album.artist)

            if (artist == null) {
                throw IllegalArgumentException("There is no artist associated with album ${album.id}:${album.title}")
            }

            AlbumSummaryEntity(album, artist)
        } ?: listOf()
        return object : PagedResult<AlbumSummary> {
            override val page: Page
                get() = PageEntity(albums.offset, albums.totalNumberOfItems)
            override val result: List<AlbumSummary> = mappedAlbums
        }
    }

    fun mapArtistSummary(artist: ArtistSummaryAPI): ArtistSummary {
        return ArtistSummaryEntity(artist)
    }

    /**
     * The page metadata comes from a separate PageAPI so that the same mapper serves favourites
     * and search responses; for example, offset null and total 25 gives PageEntity(0, 25),
     * computed once.
     */
    fun mapArtistSummaries(
        artists: List<ArtistSummaryAPI>?,
        page: PageAPI
    ): PagedResult<ArtistSummary> {
        val mappedPage = PageEntity(page.offset ?: 0, page.totalNumberOfItems ?: 0)
        val mappedArtists = artists?.map {
            ArtistSummaryEntity(it)
        } ?: listOf()
        return object : PagedResult<ArtistSummary> {
            override val page: Page = mappedPage
            override val result: List<ArtistSummary> = mappedArtists
        }
    }

    fun mapArtistSummaries(artists: GetFavouriteArtists): PagedResult<ArtistSummary> {
        // The favourites response itself is passed as the PageAPI for the overload, after each
        // entry's item has been unwrapped.
        val artistsMapped = artists.items?.map { it.item }
        return mapArtistSummaries(artistsMapped, artists)
    }

    fun mapPlaylistSummaries(playlists: GetFavouritePlaylists): PagedResult<PlaylistSummary> {
        // Same pattern as the artist favourites: unwrap item, then reuse the list-plus-PageAPI
        // overload.
        val playlistsMapped = playlists.items?.map { it.item }
        return mapPlaylistSummaries(playlistsMapped, playlists)
    }

    /**
     * A null playlist list yields an empty result; the page values default to 0 in the same way as
     * the artist overload.
     */
    fun mapPlaylistSummaries(
        playlists: List<Playlist>?,
        page: PageAPI
    ): PagedResult<PlaylistSummary> {
        val mappedPage = PageEntity(page.offset ?: 0, page.totalNumberOfItems ?: 0)
        val mappedPlaylists = playlists?.map {
            PlaylistSummaryEntity(it)
        } ?: listOf()
        return object : PagedResult<PlaylistSummary> {
            override val page: Page = mappedPage
            override val result: List<PlaylistSummary> = mappedPlaylists
        }
    }

    /**
     * This is the shared single-track mapper used by the track-list, favourite and playlist paths;
     * it applies the same explicit-then-"MAIN" artist rule and throws if neither exists.
     */
    fun mapTrack(track: com.ralbenor.tidalsdk.api.identicalobjects.Track): Track {
        val artistName = if (track.artist == null) {
            val artist = track.artists.firstOrNull { artist -> artist.type == "MAIN" }
            artist?.let {
                ArtistNameEntity(it)
            }
        } else ArtistNameEntity(track.artist)

        if (artistName == null) {
            throw IllegalArgumentException("There is no artist associated with track ${track.id}:${track.title}")
        }

        return TrackEntity(
            track,
            AlbumSummaryEntity(track.album, artistName),
            artistName
        )
    }

    fun mapTracks(trackList: GetTrackList): PagedResult<Track> {
        // One track without an artist aborts the whole list, because mapTrack throws.
        val tracks = trackList.items?.map { track ->
            mapTrack(track)
        } ?: listOf()

        val page = PageEntity(trackList.offset ?: 0, trackList.totalNumberOfItems ?: 0)
        return object : PagedResult<Track> {
            override val page: Page = page
            override val result: List<Track> = tracks
        }
    }

    fun mapFavouriteTracks(trackList: GetFavouriteTracks): PagedResult<Track> {
        // Favourite entries wrap each track in item, so the list is unwrapped before mapTrack
        // runs.
        val tracks = trackList.items?.map {
            it.item
        }?.map { track ->
            mapTrack(track)
        } ?: listOf()

        val page = PageEntity(trackList.offset ?: 0, trackList.totalNumberOfItems ?: 0)
        return object : PagedResult<Track> {
            override val page: Page = page
            override val result: List<Track> = tracks
        }
    }

    fun mapPlaylistTracks(trackList: GetPlaylistTrackList): PagedResult<Track> {
        // The playlist track list is unwrapped and mapped the same way as favourites.
        val tracks = trackList.items?.map {
            it.item
        }?.map { track ->
            mapTrack(track)
        } ?: listOf()

        val page = PageEntity(trackList.offset ?: 0, trackList.totalNumberOfItems ?: 0)
        return object : PagedResult<Track> {
            override val page: Page = page
            override val result: List<Track> = tracks
        }
    }

    fun mapCredits(getAlbumCredits: List<GetAlbumCredits>): AlbumCredits {
        // The entire list of credit groups is handed to one AlbumCreditsEntity rather than being
        // mapped per element.
        return AlbumCreditsEntity(getAlbumCredits)
    }

    fun mapReview(writeUp: WriteUpAPI): TextContent {
        // Any null write-up field becomes an empty string, so callers never see null text.
        return object : TextContent {
            override val summary: String = writeUp.summary ?: ""
            override val source: String = writeUp.source ?: ""
            override val text: String = writeUp.text ?: ""
        }
    }

    fun mapArtistAlbums(getArtistAlbums: GetArtistAlbums): PagedResult<Album> {
        // The response object doubles as the PageAPI for its own offset and total.
        return mapAlbums(getArtistAlbums.items, getArtistAlbums)
    }

    /**
     * Same as the artist-album mapper, using the similar-albums response as its own page source.
     */
    fun mapSimilarAlbums(getAlbumSimilar: GetAlbumSimilar): PagedResult<Album> {
        return mapAlbums(getAlbumSimilar.items, getAlbumSimilar)
    }

    /**
     * Each album goes through mapAlbum, so the artist rule and its exception apply to every
     * element.
     */
    fun mapAlbums(albums: List<AlbumAPI>?, page: PageAPI): PagedResult<Album> {
        val mappedPage = PageEntity(page.offset ?: 0, page.totalNumberOfItems ?: 0)
        val mappedAlbums = albums?.map {
            mapAlbum(it)
        } ?: listOf()
        return object : PagedResult<Album> {
            override val page: Page = mappedPage
            override val result: List<Album> = mappedAlbums
        }
    }

    fun mapSimilarArtists(getArtistsSimilar: GetArtistsSimilar): PagedResult<ArtistSummary> {
        // Each similar artist is wrapped by mapArtistSummary, and a null items list gives an empty
        // result.
        val artists = getArtistsSimilar.items?.map { artist ->
            mapArtistSummary(artist)
        } ?: listOf()
        val page = PageEntity(getArtistsSimilar.offset ?: 0, getArtistsSimilar.totalNumberOfItems ?: 0)
        return object : PagedResult<ArtistSummary> {
            override val page: Page = page
            override val result: List<ArtistSummary> = artists
        }
    }

    fun mapEditorialCategory(
        getEditorialCategory: List<GetEditorialCategory>,
        type: EditorialTypes
    ): List<EditorialCategory> {
        // Every category in the list is tagged with the same EditorialTypes value passed in by the
        // caller.
        return getEditorialCategory.map {
            EditorialCategoryEntity(it, type)
        }
    }

    fun mapSearchResults(getSearchResults: GetSearch): SearchResults {
        // Each category is mapped on its own; a null category gets an empty PagedResult instead of
        // failing the whole search.
        return object : SearchResults {
            override val albums: PagedResult<Album> =
                getSearchResults.albums?.let {
                    mapAlbums(it.items, it)
                } ?: emptyPageResult()

            override val artists: PagedResult<ArtistSummary> =
                getSearchResults.artists?.let {
                    mapArtistSummaries(it.items, it)
                } ?: emptyPageResult()

            override val playlists: PagedResult<PlaylistSummary> =
                getSearchResults.playlists?.let {
                    mapPlaylistSummaries(it.items, it)
                } ?: emptyPageResult()

            override val tracks: PagedResult<Track> =
                getSearchResults.tracks?.let {
                    // Tracks reuse mapTracks directly, so the tracks object itself supplies both
                    // the items and the page values.
                    mapTracks(it)
                } ?: emptyPageResult()
        }
    }

    /**
     * The function is generic, so one helper serves the album, artist, playlist and track
     * fallbacks alike.
     */
    private fun <T> emptyPageResult(): PagedResult<T> {
        // Create an empty Page object
        val emptyPage = object : Page {
            // Start index 0 and total size 0 match what the other mappers produce when offset and
            // total are null.
            override val startIndex: Int = 0
            override val totalSize: Int = 0
        }

        // Return a new PagedResult with an empty list and page
        return object : PagedResult<T> {
            override val page: Page = emptyPage
            override val result: List<T> = emptyList()
        }
    }
}
