package com.ralbenor.audiometadata.core

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.sources.CatalogueSourceMediator
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzMediator

/**
 * Media source library cache.
 *
 * Makes album, artist, track and playlist details available, fetching them through the supplied
 * source mediator.
 */
interface AudioCache {

    /**
     * Invalidates all currently held in memory data.
     */
    fun invalidate()

    /**
     * Invalidates all currently held in memory favourites data.
     */
    fun invalidateFavourites()

    /**
     * Get details for the requested artist.
     *
     * @param artistId The id of the artist to return.
     * @param fetcher Mediator for the source the artist is fetched from.
     * @return A [FetchResult.RESULT] containing the artist if it is available, else a Http or Error [FetchResult].
     */
    suspend fun get(artistId: ArtistId, fetcher: CatalogueSourceMediator): FetchResult<Artist>

    /**
     * Get details for the requested album.
     *
     * @param albumId The id of the album to return.
     * @param fetcher Mediator for the source the album is fetched from.
     * @return A [FetchResult.RESULT] containing the album if it is available, else a Http or Error [FetchResult].
     */
    suspend fun get(albumId: AlbumId, fetcher: CatalogueSourceMediator): FetchResult<Album>

    /**
     * Get details for the requested track.
     *
     * @param trackId The id of the track to return.
     * @param fetcher Mediator for the source the track is fetched from.
     * @return A [FetchResult.RESULT] containing the track if it is available, else a Http or Error [FetchResult].
     */
    suspend fun get(trackId: TrackId, fetcher: CatalogueSourceMediator): FetchResult<Track>

    /**
     * Get details for the requested playlist.
     *
     * @param playlistId The id of the playlist to return.
     * @param fetcher Mediator for the source the playlist is fetched from.
     * @return A [FetchResult.RESULT] containing the playlist if it is available, else a Http or Error [FetchResult].
     */
    suspend fun get(playlistId: PlaylistId, fetcher: CatalogueSourceMediator): FetchResult<PlaylistSummary>

    /**
     * Get biography for the passed artist if it exists.
     */
    suspend fun getBiography(artistId: ArtistId, fetcher: CatalogueSourceMediator): FetchResult<Biography?>

    /**
     * Get albums available for the passed artist, limited to the respective limit param.
     */
    suspend fun getAlbums(artistId: ArtistId, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<AlbumSummary>>

    /**
     * Get all albums available for the passed artist.
     */
    suspend fun getAlbums(artistId: ArtistId, filter: (AlbumSummary) -> Boolean, fetcher: CatalogueSourceMediator):
            FetchResult<LiveData<PagedList<AlbumSummary>>>


    /**
     * Get available top tracks for the passed artist.
     */
    suspend fun getTopTracks(artistId: ArtistId, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<Track>>


    /**
     * Get available top tracks for the passed artist.
     */
    suspend fun getTopTracks(artistId: ArtistId, filter: (Track) -> Boolean, fetcher: CatalogueSourceMediator):
            FetchResult<LiveData<PagedList<Track>>>


    /**
     * Get artists similar to the passed artist.
     */
    suspend fun getSimilarArtists(
        artistId: ArtistId,
        filter: (Artist) -> Boolean,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<PagedList<Artist>>>


    /**
     * Returns available tracks for the passed album.
     */
    suspend fun getTracks(albumId: AlbumId, fetcher: CatalogueSourceMediator): FetchResult<List<Track>>

    /**
     * Returns available tracks for the passed artist, limited to the respective limit param.
     */
    suspend fun getTracks(artistId: ArtistId, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<Track>>

    /**
     * Returns available tracks for the passed playlist, passed through the given filter.
     */
    suspend fun getTracks(
        playlistId: PlaylistId,
        filter: (PlaylistTrack) -> Boolean,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<PagedList<PlaylistTrack>>>


    /**
     * Returns purchased albums, passed through the given filter.
     */
    suspend fun getPurchasedAlbums(
        sourceType: SourceType,
        filter: (AlbumSummary) -> Boolean,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<PagedList<AlbumSummary>>>


    /**
     * Returns purchased tracks, passed through the given filter.
     */
    suspend fun getPurchasedTracks(
        sourceType: SourceType,
        filter: (Track) -> Boolean,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<PagedList<Track>>>


    /**
     * Get the featured playlist categories.
     */
    suspend fun getFeaturedPlaylistCategories(fetcher: QobuzMediator): FetchResult<List<FeaturedPlaylist>>

    /**
     * Returns Qobuz featured albums for the given genres, limited to the respective limit param.
     */
    suspend fun getQobuzFeaturedAlbums(
        featured: FeaturedAlbums,
        fetcher: QobuzMediator,
        limit: Int,
        genres: Set<GenreId>
    ):
            FetchResult<List<AlbumSummary>>

    /**
     * Returns Qobuz featured albums for the given genres, passed through the given filter.
     */
    suspend fun getQobuzFeaturedAlbums(
        featured: FeaturedAlbums,
        filter: (AlbumSummary) -> Boolean,
        genres: Set<GenreId>,
        fetcher: QobuzMediator
    ):
            FetchResult<LiveData<PagedList<AlbumSummary>>>


    /**
     * Returns Qobuz featured playlists for the given genres, limited to the respective limit param.
     */
    suspend fun getQobuzFeaturedPlaylists(fetcher: QobuzMediator, limit: Int, genres: Set<GenreId>):
            FetchResult<List<PlaylistSummary>>

    /**
     * Returns Qobuz featured playlists for the given tag and genres, passed through the given filter.
     */
    suspend fun getQobuzFeaturedPlaylists(
        tag: String,
        filter: (PlaylistSummary) -> Boolean,
        genres: Set<GenreId>,
        fetcher: QobuzMediator
    ): FetchResult<LiveData<PagedList<PlaylistSummary>>>


    /**
     * Returns Qobuz featured playlists for the given tag and genres, limited to the respective limit param.
     */
    suspend fun getQobuzFeaturedPlaylists(tag: String, fetcher: QobuzMediator, limit: Int, genres: Set<GenreId>):
            FetchResult<List<PlaylistSummary>>


    /**
     * Returns whether the passed artist is a favourite.
     */
    suspend fun isFavourite(artistId: ArtistId, fetcher: CatalogueSourceMediator): FetchResult<Boolean>

    /**
     * Returns whether the passed album is a favourite.
     */
    suspend fun isFavourite(albumId: AlbumId, fetcher: CatalogueSourceMediator): FetchResult<Boolean>

    /**
     * Returns whether the passed track is a favourite.
     */
    suspend fun isFavourite(trackId: TrackId, fetcher: CatalogueSourceMediator): FetchResult<Boolean>

    /**
     * Toggles the favourite state of the passed artist.
     */
    suspend fun toggleFavourite(artistId: ArtistId, fetcher: CatalogueSourceMediator): FetchResult<Unit>

    /**
     * Toggles the favourite state of the passed album.
     */
    suspend fun toggleFavourite(albumId: AlbumId, fetcher: CatalogueSourceMediator): FetchResult<Unit>

    /**
     * Toggles the favourite state of the passed track.
     */
    suspend fun toggleFavourite(trackId: TrackId, fetcher: CatalogueSourceMediator): FetchResult<Unit>


    /**
     * Returns Live Data for the favourite state of the passed artist.
     */
    suspend fun observeFavourite(artistId: ArtistId, fetcher: CatalogueSourceMediator): FetchResult<LiveData<Boolean>>

    /**
     * Returns Live Data for the favourite state of the passed album.
     */
    suspend fun observeFavourite(albumId: AlbumId, fetcher: CatalogueSourceMediator): FetchResult<LiveData<Boolean>>

    /**
     * Returns Live Data for the favourite state of the passed track.
     */
    suspend fun observeFavourite(trackId: TrackId, fetcher: CatalogueSourceMediator): FetchResult<LiveData<Boolean>>


    /**
     * Returns users favourite tracks, passed through the given filter.
     */
    suspend fun getFavouriteTracks(
        sourceType: SourceType,
        filter: (FavouriteTrack) -> Boolean,
        fetcher: CatalogueSourceMediator
    ):
            FetchResult<LiveData<PagedList<FavouriteTrack>>>

    /**
     * Returns users favourite tracks, limited to the respective limit param.
     */
    suspend fun getFavouriteTracks(sourceType: SourceType, fetcher: CatalogueSourceMediator, limit: Int):
            FetchResult<List<FavouriteTrack>>

    /**
     * Returns Live Data for favourite tracks, limited to the respective limit param.
     */
    suspend fun observeFavouriteTracks(sourceType: SourceType, fetcher: CatalogueSourceMediator, limit: Int):
            FetchResult<LiveData<List<FavouriteTrack>>>


    /**
     * Returns users favourite albums, passed through the given filter.
     */
    suspend fun getFavouriteAlbums(
        sourceType: SourceType,
        filter: (FavouriteAlbum) -> Boolean,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<PagedList<FavouriteAlbum>>>


    /**
     * Returns users favourite albums, limited to the respective limit param.
     */
    suspend fun getFavouriteAlbums(
        sourceType: SourceType,
        fetcher: CatalogueSourceMediator,
        limit: Int
    ): FetchResult<List<FavouriteAlbum>>


    /**
     * Returns Live Data for favourite albums, limited to the respective limit param.
     */
    suspend fun observeFavouriteAlbums(sourceType: SourceType, fetcher: CatalogueSourceMediator, limit: Int):
            FetchResult<LiveData<List<FavouriteAlbum>>>


    /**
     * Returns users favourite playlists, passed through the given filter.
     */
    suspend fun getFavouritePlaylists(
        sourceType: SourceType,
        filter: (PlaylistSummary) -> Boolean,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<PagedList<PlaylistSummary>>>


    /**
     * Returns users favourite playlists, limited to the respective limit param.
     */
    suspend fun getFavouritePlaylists(
        sourceType: SourceType,
        fetcher: CatalogueSourceMediator,
        limit: Int
    ): FetchResult<List<PlaylistSummary>>


    /**
     * Returns Live Data for favourite playlists, limited to the respective limit param.
     */
    suspend fun observeFavouritePlaylists(sourceType: SourceType, fetcher: CatalogueSourceMediator, limit: Int):
            FetchResult<LiveData<List<PlaylistSummary>>>


    /**
     * Returns users favourite artists, passed through the given filter.
     */
    suspend fun getFavouriteArtists(
        sourceType: SourceType,
        filter: (FavouriteArtist) -> Boolean,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<PagedList<FavouriteArtist>>>


    /**
     * Returns users favourite artists, limited to the respective limit param.
     */
    suspend fun getFavouriteArtists(sourceType: SourceType, fetcher: CatalogueSourceMediator, limit: Int):
            FetchResult<List<FavouriteArtist>>


    /**
     * Returns Live Data for favourite artists, limited to the respective limit param.
     */
    suspend fun observeFavouriteArtists(sourceType: SourceType, fetcher: CatalogueSourceMediator, limit: Int):
            FetchResult<LiveData<List<FavouriteArtist>>>


    /**
     * Returns genres for the given media source.
     */
    suspend fun getGenres(sourceType: SourceType, fetcher: CatalogueSourceMediator):
            FetchResult<List<GenreSummary>>

    /**
     * Create a playlist with the supplied name and track ids.
     */
    suspend fun createPlaylist(name: String, trackIds: List<TrackId>, fetcher: CatalogueSourceMediator):
            FetchResult<Unit>

    /**
     * Adds the given tracks to the passed playlist.
     */
    suspend fun addTracks(playlistId: PlaylistId, trackIds: List<TrackId>, fetcher: CatalogueSourceMediator):
            FetchResult<Unit>

    /**
     * Removes the track at the given position in the passed playlist. The track is picked by its
     * position, not by its [TrackId].
     */
    suspend fun removeTrack(playlistId: PlaylistId, position: Int, fetcher: CatalogueSourceMediator):
            FetchResult<Unit>

    /**
     * Moves the track at position from to position to within the passed playlist. Both values are
     * positions, not track ids.
     */
    suspend fun moveTrack(playlistId: PlaylistId, from: Int, to: Int, fetcher: CatalogueSourceMediator):
            FetchResult<Unit>


    /**
     * Returns the playlists that can be edited. There is no source type parameter, so the source
     * is set only by the passed fetcher.
     */
    suspend fun getEditablePlaylists(fetcher: CatalogueSourceMediator):
            FetchResult<List<PlaylistSummary>>


    /**
     * Returns whether the user owns the passed playlist.
     */
    suspend fun isOwner(playlistId: PlaylistId, fetcher: CatalogueSourceMediator):
            FetchResult<Boolean>

    /**
     * Deletes the passed playlist.
     */
    suspend fun delete(playlistId: PlaylistId, fetcher: CatalogueSourceMediator):
            FetchResult<Unit>


    /**
     * Toggles the subscription state of the passed playlist.
     */
    suspend fun toggleSubscription(playlistId: PlaylistId, fetcher: CatalogueSourceMediator):
            FetchResult<Unit>

    /**
     * Returns Live Data for the subscription state of the passed playlist.
     */
    suspend fun observeSubscription(playlistId: PlaylistId, fetcher: CatalogueSourceMediator):
            FetchResult<LiveData<Boolean>>

    /**
     * Returns whether the passed playlist is subscribed to, as a single value. Use
     * [observeSubscription] to follow changes.
     */
    suspend fun isSubscribed(playlistId: PlaylistId, fetcher: CatalogueSourceMediator):
            FetchResult<Boolean>


    /**
     * Renames the passed playlist to the given name.
     */
    suspend fun rename(playlistId: PlaylistId, name: String, fetcher: CatalogueSourceMediator):
            FetchResult<Unit>

    /**
     * Returns Live Data for the summary of the passed playlist. Use the playlist [get] overload
     * for a single value.
     */
    suspend fun observe(playlistId: PlaylistId, fetcher: CatalogueSourceMediator):
            FetchResult<LiveData<PlaylistSummary>>

    /**
     * Returns Live Data for every track of the passed playlist as one list, not a paged list.
     */
    suspend fun observeAllTracks(playlistId: PlaylistId, fetcher: CatalogueSourceMediator):
            FetchResult<LiveData<List<PlaylistTrack>>>

    /**
     * Returns every track of the passed playlist as one list. Unlike the paged [getTracks]
     * overload, it takes no filter and does no paging.
     */
    suspend fun getAllTracks(playlistId: PlaylistId, fetcher: CatalogueSourceMediator):
            FetchResult<List<PlaylistTrack>>

    /**
     * Returns whether the passed playlist can be subscribed to. This differs from [isSubscribed],
     * which returns whether it is subscribed to.
     */
    suspend fun canSubscribed(playlistId: PlaylistId, fetcher: CatalogueSourceMediator):
            FetchResult<Boolean>


    /**
     * Returns tracks matching the search term from the source of the passed fetcher, limited to
     * the respective limit param.
     */
    suspend fun searchTracks(searchTerm:String, fetcher: CatalogueSourceMediator, limit: Int):
            FetchResult<List<Track>>


    /**
     * Returns albums matching the search term from the source of the passed fetcher, limited to
     * the respective limit param.
     */
    suspend fun searchAlbums(searchTerm:String, fetcher: CatalogueSourceMediator, limit: Int):
            FetchResult<List<AlbumSummary>>


    /**
     * Returns artists matching the search term from the source of the passed fetcher, limited to
     * the respective limit param.
     */
    suspend fun searchArtists(searchTerm:String, fetcher: CatalogueSourceMediator, limit: Int):
            FetchResult<List<Artist>>


    /**
     * Returns playlists matching the search term from the source of the passed fetcher, limited to
     * the respective limit param.
     */
    suspend fun searchPlaylist(searchTerm:String, fetcher: CatalogueSourceMediator, limit: Int):
            FetchResult<List<PlaylistSummary>>


}
