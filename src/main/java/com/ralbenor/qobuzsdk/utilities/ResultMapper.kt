/*
 * Turns raw API response objects into the SDK's domain interfaces, either through anonymous
 * objects built here or by wrapping values in the model Entity classes. The paged methods share
 * one pattern: a null list becomes an empty list, and a null page becomes an offset and total of
 * 0. Track lists arrive as pairs of a track and its album summary, and each pair goes through the
 * refineTrack overload that matches the track type. Some paged results recompute their page or
 * list on every property read, while others compute them once when the object is built.
 */
package com.ralbenor.qobuzsdk.utilities

import com.common.ralbenor.network.Page
import com.common.ralbenor.network.PagedResult
import com.ralbenor.qobuzsdk.api.common.AlbumAPI
import com.ralbenor.qobuzsdk.api.common.AlbumSummaryAPI
import com.ralbenor.qobuzsdk.api.common.ArtistAPI
import com.ralbenor.qobuzsdk.api.common.FavouriteAlbumAPI
import com.ralbenor.qobuzsdk.api.common.FavouriteArtistAPI
import com.ralbenor.qobuzsdk.api.common.FavouriteTrackAPI
import com.ralbenor.qobuzsdk.api.common.PageAPI
import com.ralbenor.qobuzsdk.api.common.PlaylistAPI
import com.ralbenor.qobuzsdk.api.common.PlaylistTrackAPI
import com.ralbenor.qobuzsdk.api.common.SearchArtistAPI
import com.ralbenor.qobuzsdk.api.common.SimilarArtistAPI
import com.ralbenor.qobuzsdk.api.common.TrackAPI
import com.ralbenor.qobuzsdk.api.endpoints.genre.Genres
import com.ralbenor.qobuzsdk.api.endpoints.playlist.getTags.Tag
import com.ralbenor.qobuzsdk.api.endpoints.user.login.LastUpdate
import com.ralbenor.qobuzsdk.api.endpoints.user.login.Login
import com.ralbenor.qobuzsdk.domain.Album
import com.ralbenor.qobuzsdk.domain.AlbumId
import com.ralbenor.qobuzsdk.domain.AlbumSummary
import com.ralbenor.qobuzsdk.domain.Artist
import com.ralbenor.qobuzsdk.domain.ArtistBiography
import com.ralbenor.qobuzsdk.domain.ArtistSummary
import com.ralbenor.qobuzsdk.domain.FavouriteAlbum
import com.ralbenor.qobuzsdk.domain.FavouriteArtist
import com.ralbenor.qobuzsdk.domain.FavouriteTrack
import com.ralbenor.qobuzsdk.domain.Genre
import com.ralbenor.qobuzsdk.domain.Images
import com.ralbenor.qobuzsdk.domain.LastUpdate as QobuzLastUpdate
import com.ralbenor.qobuzsdk.domain.Login as QobuzLogin
import com.ralbenor.qobuzsdk.domain.Owner
import com.ralbenor.qobuzsdk.domain.Playlist
import com.ralbenor.qobuzsdk.domain.PlaylistSummary
import com.ralbenor.qobuzsdk.domain.PlaylistTags
import com.ralbenor.qobuzsdk.domain.PlaylistTrackSummary
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.ralbenor.qobuzsdk.domain.TrackSummary
import com.ralbenor.qobuzsdk.domain.UserMetadata
import com.ralbenor.qobuzsdk.model.AlbumIdEntity
import com.ralbenor.qobuzsdk.model.AlbumSummaryEntity
import com.ralbenor.qobuzsdk.model.ArtistEntity
import com.ralbenor.qobuzsdk.model.ArtistSummaryEntity
import com.ralbenor.qobuzsdk.model.FavouriteAlbumEntity
import com.ralbenor.qobuzsdk.model.FavouriteArtistEntity
import com.ralbenor.qobuzsdk.model.FavouriteTrackEntity
import com.ralbenor.qobuzsdk.model.GenreEntity
import com.ralbenor.qobuzsdk.model.ImagesEntity
import com.ralbenor.qobuzsdk.model.PageEntity
import com.ralbenor.qobuzsdk.model.PlaylistEntity
import com.ralbenor.qobuzsdk.model.PlaylistSummaryEntity
import com.ralbenor.qobuzsdk.model.PlaylistTagsEntity
import com.ralbenor.qobuzsdk.model.PlaylistTrackSummaryEntity
import com.ralbenor.qobuzsdk.model.SecondsSinceEpochImpl
import com.ralbenor.qobuzsdk.model.TrackSummaryEntity

/*
    Returns a refined version of the API values suitable for use outside of the SDK
 */

object ResultMapper {
    /**
     * The token and user id are copied straight from the login response, and only the display name
     * gets a fallback.
     */
    fun refineLogin(login: Login): QobuzLogin = object : QobuzLogin {
        override val token = login.userAuthToken
        override val user = object : Owner {
            override val id = login.user.id
            // A missing display name becomes an empty string, so callers never see null here.
            override val name = login.user.displayName ?: ""
        }
    }

    fun refineUserMetadata(login: Login): UserMetadata = object : UserMetadata {
        // The first of the three streaming flags that is non-null decides the result, read in the
        // order lossy, lossless, hi-res, so later flags are read only when earlier ones are null.
        // A missing credential, missing parameters or three null flags all give false.
        override val isSubscriber: Boolean = with(login.user.credential) {
            this?.parameters?.run {
                lossyStreaming
                    ?: losslessStreaming
                    ?: hiresStreaming
            } ?: false
        }
    }

    /**
     * Copies the four favourite and playlist counters one to one, with no conversion.
     */
    fun refineLastUpdate(lastUpdate: LastUpdate): QobuzLastUpdate = object : QobuzLastUpdate {
        override val albums: Long = lastUpdate.favoriteAlbum
        override val artists: Long = lastUpdate.favoriteArtist
        override val tracks: Long = lastUpdate.favoriteTrack
        override val playlists: Long = lastUpdate.playlist
    }

    fun refineAlbums(albums: List<AlbumSummaryAPI>?, page: PageAPI?): PagedResult<AlbumSummary> {
        // The list is mapped once, here, so every read of result returns the same list instance.
        val albumSummaries = albums?.map { AlbumSummaryEntity(it) } ?: emptyList()
        return object : PagedResult<AlbumSummary> {
            // This getter builds a new PageEntity on every read, from the values captured in page.
            // For example, a null page reads as offset 0 and total 0.
            override val page: Page get() = PageEntity(page?.offset ?: 0, page?.total ?: 0)
            override val result: List<AlbumSummary> get() = albumSummaries
        }
    }

    fun refineFavouriteAlbums(
        values: List<FavouriteAlbumAPI>?,
        page: PageAPI?
    ):
        PagedResult<FavouriteAlbum> {
        // Same pattern as refineAlbums: the entities are built once and the page is rebuilt on
        // each read.
        val albums = values?.map { FavouriteAlbumEntity(it) } ?: emptyList()
        return object : PagedResult<FavouriteAlbum> {
            override val page: Page get() = PageEntity(page?.offset ?: 0, page?.total ?: 0)
            override val result: List<FavouriteAlbum> get() = albums
        }
    }

    /**
     * The artist and its biography are split into two objects, and only the biography gets a
     * default.
     */
    fun refineArtist(artist: ArtistAPI): Pair<Artist, ArtistBiography> {
        val artistBiography = object : ArtistBiography {
            // If either the biography or its content is null, bio becomes an empty string.
            override val bio = artist.biography?.content ?: ""
        }

        return Pair(ArtistEntity(artist), artistBiography)
    }

    fun refineSimilarArtists(
        similarArtists: List<SimilarArtistAPI>?,
        page: PageAPI?
    ): PagedResult<Artist> {
        val artists = similarArtists?.map { ArtistEntity(it) } ?: emptyList()
        return object : PagedResult<Artist> {
            override val page: Page get() = PageEntity(page?.offset ?: 0, page?.total ?: 0)
            // Unlike refineAlbums, result is a stored property, assigned once from the list mapped
            // above.
            override val result: List<Artist> = artists
        }
    }

    /**
     * The favourites are mapped eagerly, and result is stored rather than recomputed.
     */
    fun refineFavouriteArtists(
        values: List<FavouriteArtistAPI>?,
        page: PageAPI?
    ):
        PagedResult<FavouriteArtist> {
        val artists = values?.map { FavouriteArtistEntity(it) } ?: emptyList()
        return object : PagedResult<FavouriteArtist> {
            override val page: Page get() = PageEntity(page?.offset ?: 0, page?.total ?: 0)
            override val result: List<FavouriteArtist> = artists
        }
    }

    fun refineSearchArtists(
        searchArtists: List<SearchArtistAPI>?,
        page: PageAPI?
    ): PagedResult<Artist> {
        // ArtistEntity is built here from search results, while refineSimilarArtists builds it
        // from similar-artist results, so each call uses the constructor that matches its input
        // type.
        val artists = searchArtists?.map { ArtistEntity(it) } ?: emptyList()
        return object : PagedResult<Artist> {
            override val page: Page get() = PageEntity(page?.offset ?: 0, page?.total ?: 0)
            override val result: List<Artist> = artists
        }
    }

    fun refineAlbum(album: AlbumAPI, tracks: List<TrackAPI?>?): Album {
        // Null entries in the track list are dropped by mapNotNull. Each remaining track is
        // wrapped together with the full album, so a list of [t1, null, t2] yields two summaries.
        val trackSummaries = tracks?.mapNotNull {
            it?.let { TrackSummaryEntity(it, album) }
        } ?: emptyList()

        return object : Album {
            override val id: AlbumId = AlbumIdEntity(album.id)
            override val title: String = album.title ?: ""
            override val tracks: List<TrackSummary> = trackSummaries
            override val artist: ArtistSummary = ArtistSummaryEntity(album.artist)
            override val images: Images = ImagesEntity.create(album.image)
            // trackCount comes from the API's tracksCount field and is not tied to the length of
            // tracks. It becomes 0 when that field is missing.
            override val trackCount: Int = album.tracksCount ?: 0
            override val hiresStreamable: Boolean = album.hiresStreamable ?: false
            override val copyright: String? = album.copyright
            override val duration: Int? = album.duration
            override val maximumBitDepth: Int? = album.maximumBitDepth
            override val maximumSamplingRate: Double? = album.maximumSamplingRate
            override val description: String = album.description ?: ""
            // A missing release date falls back to SecondsSinceEpochImpl.beginningOfEpoch instead
            // of null.
            override val releaseDate: SecondsSinceEpoch =
                album.releasedAt ?: SecondsSinceEpochImpl.beginningOfEpoch
        }
    }

    /**
     * The three refineTrack overloads are chosen by the static type of track, and each one pairs
     * the track with the album summary it was given.
     */
    fun refineTrack(track: TrackAPI, album: AlbumSummaryAPI): TrackSummary {
        return TrackSummaryEntity(track, album)
    }

    fun refineTrack(track: FavouriteTrackAPI, album: AlbumSummaryAPI): FavouriteTrack {
        return FavouriteTrackEntity(track, album)
    }

    fun refineTrack(track: PlaylistTrackAPI, album: AlbumSummaryAPI): PlaylistTrackSummary {
        return PlaylistTrackSummaryEntity(track, album)
    }

    /**
     * The pairs list is captured, and result calls mapTracks on every read, so each access builds
     * a new list of new TrackSummaryEntity objects.
     */
    fun refineTracks(tracksAndAlbum: List<Pair<TrackAPI, AlbumSummaryAPI>>?, page: PageAPI?) =
        object : PagedResult<TrackSummary> {
            override val page: Page get() = PageEntity(page?.offset ?: 0, page?.total ?: 0)
            override val result: List<TrackSummary> get() = mapTracks(tracksAndAlbum)
        }

    fun refineFavouriteTracks(
        tracksAndAlbum: List<Pair<FavouriteTrackAPI, AlbumSummaryAPI>>?,
        page: PageAPI?
    ) = object : PagedResult<FavouriteTrack> {
        override val page: Page get() = PageEntity(page?.offset ?: 0, page?.total ?: 0)
        // Like refineTracks, this getter remaps the captured pairs through mapFavouriteTracks on
        // each access.
        override val result: List<FavouriteTrack>
            get() = mapFavouriteTracks(tracksAndAlbum)
    }

    fun refinePlaylists(playlists: List<PlaylistAPI>?, page: PageAPI?) =
        object : PagedResult<PlaylistSummary> {
            override val page: Page get() = PageEntity(page?.offset ?: 0, page?.total ?: 0)
            // The playlists are mapped once, when the anonymous object is constructed, not on each
            // read.
            override val result: List<PlaylistSummary> =
                playlists?.map { PlaylistSummaryEntity(it) } ?: emptyList()
        }

    fun refinePlaylist(
        playlist: PlaylistAPI,
        tracksAndAlbum: List<Pair<PlaylistTrackAPI, AlbumSummaryAPI>>?,
        page: PageAPI?
    ): Playlist {
        // Both page and result are computed eagerly here, before PlaylistEntity receives the paged
        // tracks, so neither one is rebuilt later.
        val pagedResult = object : PagedResult<PlaylistTrackSummary> {
            override val page: Page = PageEntity(page?.offset ?: 0, page?.total ?: 0)
            override val result: List<PlaylistTrackSummary> =
                mapPlaylistTracks(tracksAndAlbum)
        }

        return PlaylistEntity(playlist, pagedResult)
    }

    /**
     * Used by the result getter of refineTracks. Each destructured pair goes through the TrackAPI
     * overload of refineTrack, and a null list gives an empty list.
     */
    internal fun mapTracks(tracksAndAlbums: List<Pair<TrackAPI, AlbumSummaryAPI>>?) =
        tracksAndAlbums?.map { (track, album) -> refineTrack(track, album) } ?: emptyList()

    /**
     * Backs refineFavouriteTracks and resolves to the FavouriteTrackAPI overload of refineTrack.
     */
    internal fun mapFavouriteTracks(
        tracksAndAlbums: List<Pair<FavouriteTrackAPI, AlbumSummaryAPI>>?
    ): List<FavouriteTrack> {
        return tracksAndAlbums?.map { (track, album) ->
            refineTrack(track, album)
        } ?: emptyList()
    }

    /**
     * Called once from refinePlaylist and resolves to the PlaylistTrackAPI overload of
     * refineTrack.
     */
    internal fun mapPlaylistTracks(
        tracksAndAlbums: List<Pair<PlaylistTrackAPI, AlbumSummaryAPI>>?
    ):
        List<PlaylistTrackSummary> {
        return tracksAndAlbums?.map { (track, album) ->
            refineTrack(track, album)
        } ?: emptyList()
    }

    fun refinePlaylistTags(tags: List<Tag>?): List<PlaylistTags> {
        // sortedBy is stable, so tags with equal positions keep their input order. A null tag list
        // yields an empty list, which is then sorted.
        return (tags?.map { PlaylistTagsEntity(it) } ?: emptyList()).sortedBy { it.position }
    }

    /**
     * Both a null Genres and a null items list give an empty List<Genre>. The explicit type
     * argument keeps the result typed as Genre rather than GenreEntity.
     */
    fun refineGenres(genres: Genres?) =
        genres?.items?.map { GenreEntity(it) } ?: emptyList<Genre>()
}
