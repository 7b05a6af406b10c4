/*
 * Keeps an in-memory mirror of the signed-in user's Tidal favourite albums, artists and tracks,
 * one collection actor per media type, and answers lookup, add, remove and observe calls against
 * it, while passing playlist work to `TidalPlaylists`. A coroutine started at construction watches
 * both login flows: while either is true it reloads all three collections from `TidalMediator`,
 * and once both are false it empties them. Favouriting and unfavouriting first change the remote
 * state through the mediator and only then touch the local collection, so a failed remote call
 * leaves the mirror unchanged. Per-product flows come back empty for products without the Tidal
 * feature, and otherwise they follow the login flow that matches that product's OAuth support.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.TidalLogin
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.audiometadata.core.sources.tidal.TidalMediator
import com.ralbenor.model.favourites.implementation.favourites.FavouriteDataSource.FavouriteFailure
import com.ralbenor.model.favourites.implementation.favourites.FavouriteDataSource.FavouriteFailure.API
import com.ralbenor.model.favourites.implementation.favourites.FavouriteDataSource.FavouriteFailure.FAILED_TO_UPDATE_DATABASE
import com.ralbenor.model.favourites.implementation.favourites.FavouriteDataSource.FavouriteFailure.FAILED_TO_UPDATE_STATE
import com.ralbenor.model.favourites.implementation.favourites.FavouriteDataSource.UnFavouriteFailure
import com.ralbenor.model.favourites.implementation.favourites.FavouriteDataSource.UnFavouriteFailure.NOT_FOUND
import com.ralbenor.model.favourites.implementation.logGroup
import com.ralbenor.model.favourites.implementation.playlists.TidalPlaylists
import com.ralbenor.model.types.CollectionActor
import com.ralbenor.model.types.implementations.media.FavouriteAlbumImpl
import com.ralbenor.model.types.implementations.media.FavouriteArtistImpl
import com.ralbenor.model.types.implementations.media.FavouriteTrackImpl
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import com.ralbenor.types.UnixTimeImpl
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Favourite data source backed by Tidal; all local state lives in `allFavourites`, and
 * `lastRefresh` throttles `refresh`.
 */
@Suppress("ObjectPropertyName")
internal class TidalFavourites(
  private val tidalMediator: TidalMediator,
  modelScope: CoroutineScope,
  private val naimProducts: NaimProducts,
  private val login: TidalLogin,
  private val playlist: TidalPlaylists,
  private val logger: InAppLogger
) : FavouriteDataSource
{
  companion object
  {
    // Smallest gap between two refreshes triggered through `refresh`; `update` itself ignores it.
    private const val MINIMUM_REFRESH_INTERVAL_MS = 30_000L
  }

  // Child scope built on the model scope's context, with a name for debugging; the coroutines
  // launched by `init` and `update` run here.
  private val scope: CoroutineScope = CoroutineScope(
    modelScope.coroutineContext + CoroutineName("TidalFavouritesDatabase")
  )
  // Only these three keys exist, so the `!!` lookups elsewhere in the class depend on this map
  // keeping every one of them.
  private val allFavourites: Map<MediaType, CollectionActor<Entry>> = mapOf(
    MediaType.Album to CollectionActor.build(),
    MediaType.Artist to CollectionActor.build(),
    MediaType.Track to CollectionActor.build()
  )

  // Starts at construction time, so a `refresh` less than 30 000 ms after creation is skipped even
  // if nothing has been loaded yet.
  private var lastRefresh = System.currentTimeMillis()

  init
  {
    scope.launch {
      // Treats the user as logged in when either login flow is true, for example OAuth false and
      // username true gives true.
      login.observeOAuthLogin.combine(
        login.observeUsernameLogin
      ) { oAuth, username -> oAuth || username }
        .collect {
          if (it) {
            // Each time the combined value is true the favourites are fetched again, which
            // includes the first emission after construction.
            update()
          } else {
            // On logout all three collections are cleared, so stale favourites from the previous
            // account are not kept.
            allFavourites.forEach { (_, collectionActor) -> collectionActor.set(emptyList()) }
          }
        }
    }
  }

  override suspend fun get(favouriteId: FavouriteId): Favourite?
  {
    // Looks in the album, artist and track mirror first and falls back to the playlist source when
    // the id is not found there.
    return getEntry(favouriteId)?.let { getFavourite(it) }
      ?: playlist.getPlaylistAsFavourite(favouriteId)
  }

  // These checks only look at the local mirror and do not call the remote service.
  override suspend fun isFavourite(albumId: AlbumId): Boolean =
    getEntry(albumId) != null

  override suspend fun isFavourite(artistId: ArtistId): Boolean =
    getEntry(artistId) != null

  override suspend fun isFavourite(trackId: TrackId): Boolean =
    getEntry(trackId) != null

  // The product argument is not used; all three overloads pass their own type's check, remote
  // call, fetch and add steps to the generic helper below.
  override suspend fun favourite(
    product: ProductId,
    albumId: AlbumId
  ): Acknowledgement<FavouriteFailure> =
    favourite(
      { isFavourite(albumId) },
      { tidalMediator.setFavourite(albumId, true) },
      { fetch(albumId) },
      { this.addNewFavourite(it) }
    )

  override suspend fun favourite(
    product: ProductId,
    artistId: ArtistId
  ): Acknowledgement<FavouriteFailure> =
    favourite(
      { isFavourite(artistId) },
      { tidalMediator.setFavourite(artistId, true) },
      { fetch(artistId) },
      { this.addNewFavourite(it) }
    )

  override suspend fun favourite(
    product: ProductId,
    trackId: TrackId
  ): Acknowledgement<FavouriteFailure> =
    favourite(
      { isFavourite(trackId) },
      { tidalMediator.setFavourite(trackId, true) },
      { fetch(trackId) },
      { this.addNewFavourite(it) }
    )

  // Order is check, then remote set, then fetch full metadata, then add locally; a failed remote
  // set returns `FAILED_TO_UPDATE_STATE` and a failed fetch returns `FAILED_TO_UPDATE_DATABASE`,
  // even though the remote state has already changed at that point.
  private suspend fun <T> favourite(
    checkFavourite: suspend () -> Boolean,
    setFavouriteState: suspend () -> Acknowledgement<TidalMediator.FavouriteStateFailure>,
    fetchRequest: suspend () -> Request<T, FavouriteFailure>,
    addToDatabase: suspend (T) -> Unit
  ): Acknowledgement<FavouriteFailure>
  {
    return when {
      // An item that is already favourited counts as success and makes no remote call.
      checkFavourite() -> {
        Timber.w("Already Favourited.")
        Acknowledgement.Success
      }

      else -> setFavouriteState().let { result ->
        when (result) {
          is Acknowledgement.Failure -> Acknowledgement.Failure(
            FAILED_TO_UPDATE_STATE,
            result.message
          )

          Acknowledgement.Success -> {
            // The fetch is needed because the local entry stores a full summary, while the remote
            // call only takes an id.
            when (val request = fetchRequest()) {
              is Request.Failure -> Acknowledgement.Failure(FAILED_TO_UPDATE_DATABASE)
              is Request.Success -> {
                addToDatabase(request.result)
                Acknowledgement.Success
              }
            }
          }
        }
      }
    }
  }

  override suspend fun unfavourite(albumId: AlbumId): Acknowledgement<UnFavouriteFailure> =
    unfavourite(
      { isFavourite(albumId) },
      { tidalMediator.setFavourite(albumId, false) },
      { getEntry(albumId) },
      { allFavourites[MediaType.Album]!!.remove(it) }
    )

  override suspend fun unfavourite(artistId: ArtistId): Acknowledgement<UnFavouriteFailure> =
    unfavourite(
      { isFavourite(artistId) },
      { tidalMediator.setFavourite(artistId, false) },
      { getEntry(artistId) },
      { allFavourites[MediaType.Artist]!!.remove(it) }
    )

  override suspend fun unfavourite(trackId: TrackId): Acknowledgement<UnFavouriteFailure> =
    unfavourite(
      { isFavourite(trackId) },
      { tidalMediator.setFavourite(trackId, false) },
      { getEntry(trackId) },
      { allFavourites[MediaType.Track]!!.remove(it) }
    )

  // Mirrors the favourite helper in reverse: an item that is not favourited counts as success, a
  // failed remote call returns `FAILED_TO_UPDATE_STATE`, and any local problem returns
  // `FAILED_TO_UPDATE_DATABASE`.
  private suspend fun unfavourite(
    checkFavourite: suspend () -> Boolean,
    setFavouriteState: suspend () -> Acknowledgement<TidalMediator.FavouriteStateFailure>,
    getEntryFor: suspend () -> Entry?,
    removeFromDatabase: suspend (Entry) -> Boolean
  ): Acknowledgement<UnFavouriteFailure>
  {
    return when {
      !checkFavourite() -> {
        Timber.w("Already Unfavourited.")
        Acknowledgement.Success
      }

      else -> setFavouriteState().let { result ->
        when (result) {
          is Acknowledgement.Failure -> Acknowledgement.Failure(
            UnFavouriteFailure.FAILED_TO_UPDATE_STATE,
            result.message
          )

          Acknowledgement.Success -> {
            // The entry is looked up again after the remote call, so a concurrent reload that has
            // already dropped it makes this step report "Entry not found".
            val entry = getEntryFor()
            when (entry) {
              null -> Acknowledgement.Failure(
                UnFavouriteFailure.FAILED_TO_UPDATE_DATABASE,
                "Entry not found"
              )

              else -> {
                // The remove lambda returns false when the actor did not remove the entry, and
                // that becomes a failure naming the favourite id.
                if (removeFromDatabase(entry)) {
                  Acknowledgement.Success
                } else {
                  Acknowledgement.Failure(
                    UnFavouriteFailure.FAILED_TO_UPDATE_DATABASE,
                    "Unable to remove entry: ${entry.favouriteId}"
                  )
                }
              }
            }
          }
        }
      }
    }
  }

  // Emits every album entry converted to a generic `Favourite`, filtered by the product and login
  // rules in `getFavouritesFor`.
  override fun getAlbumsFor(product: ProductId): Flow<Collection<Favourite>> =
    allFavourites[MediaType.Album]!!.output.getFavouritesFor(product)

  override fun getFavouriteAlbumsFor(product: ProductId): Flow<Collection<FavouriteAlbum>> =
    allFavourites[MediaType.Album]!!.output
      .getFavouritesFor(product) {
        // The typed variant keeps only entries whose content is an album; anything else maps to
        // null and is dropped by `mapNotNull`.
        when (it.favourite) {
          is FavouriteContent.Album -> it.favourite.album
          else -> null
        }
      }

  override fun getArtistsFor(product: ProductId): Flow<Collection<Favourite>> =
    allFavourites[MediaType.Artist]!!.output.getFavouritesFor(product)

  override fun getFavouriteArtistsFor(product: ProductId): Flow<Collection<FavouriteArtist>> =
    allFavourites[MediaType.Artist]!!.output
      .getFavouritesFor(product) {
        when (it.favourite) {
          is FavouriteContent.Artist -> it.favourite.artist
          else -> null
        }
      }

  override fun getTracksFor(product: ProductId): Flow<Collection<Favourite>> =
    allFavourites[MediaType.Track]!!.output.getFavouritesFor(product)

  override fun getFavouriteTracksFor(product: ProductId): Flow<Collection<FavouriteTrack>> =
    allFavourites[MediaType.Track]!!.output
      .getFavouritesFor(product) {
        when (it.favourite) {
          is FavouriteContent.Track -> it.favourite.track
          else -> null
        }
      }

  override fun getPlaylistsFor(product: ProductId): Flow<Collection<Favourite>> =
    playlist.getPlaylistsAsFavourites(product)

  override fun getFavouritePlaylistsFor(product: ProductId): Flow<Collection<PlaylistSummary>> =
    playlist.getPlaylists(product)

  // Turns a stored entry into the matching `Favourited` case for its media type; ids not held
  // locally are tried as playlists, and null is returned when neither source knows them.
  override suspend fun getFavourited(favouriteId: FavouriteId): Favourited? =
    getEntry(favouriteId)?.favourite?.let {
      when (it) {
        is FavouriteContent.Album -> Favourited.Album(it.album.id)
        is FavouriteContent.Artist -> Favourited.Artist(it.artist.id)
        is FavouriteContent.Track -> Favourited.Track(it.track.id)
      }
    } ?: playlist.getPlaylist(favouriteId)?.let { Favourited.Playlist(it.id) }

  // Recomputes on every change to the track collection; for example, the flow goes from false to
  // true when `addNewFavourite` adds that track.
  override fun observeFavouriteState(trackId: TrackId): Flow<Boolean> =
    allFavourites[MediaType.Track]!!.output.map { entries ->
      entries.any { (it.favourite as? FavouriteContent.Track)?.track?.id == trackId }
    }

  override fun observeFavouriteState(albumId: AlbumId): Flow<Boolean> =
    allFavourites[MediaType.Album]!!.output.map { entries ->
      entries.any { (it.favourite as? FavouriteContent.Album)?.album?.id == albumId }
    }

  override fun observeFavouriteState(artistId: ArtistId): Flow<Boolean> =
    allFavourites[MediaType.Artist]!!.output.map { entries ->
      entries.any { (it.favourite as? FavouriteContent.Artist)?.artist?.id == artistId }
    }

  // The favourite id is not checked; availability depends only on whether the product has a Tidal
  // device and its user is logged in.
  override suspend fun isAvailable(product: ProductId, favouriteId: FavouriteId): Boolean =
    isTidalAvailable(product)

  // Unfavourite by generic id: local entries are cleared on the remote service and then removed
  // from their collection, and anything else is handled as a playlist.
  override suspend fun unfavourite(favouriteId: FavouriteId): Acknowledgement<UnFavouriteFailure> =
    when (val entry = getEntry(favouriteId)) {
      // A playlist id is removed by deleting the playlist; `NOT_FOUND` is returned only when the
      // id is neither a local entry nor a playlist.
      null -> playlist.getPlaylist(favouriteId)
        ?.let {
          when (val acknowledgement = playlist.delete(it.id)) {
            is Acknowledgement.Failure -> Acknowledgement.Failure(
              UnFavouriteFailure.FAILED_TO_UPDATE_STATE,
              acknowledgement.toString()
            )

            Acknowledgement.Success -> Acknowledgement.Success
          }
        }
        ?: Acknowledgement.Failure(NOT_FOUND, "Cannot find ${favouriteId.value} to unfavourite")

      else -> when (val content = entry.favourite) {
        is FavouriteContent.Album -> tidalMediator.setFavourite(content.album.id, false)
          .let {
            when (it) {
              is Acknowledgement.Failure -> Acknowledgement.Failure(
                UnFavouriteFailure.FAILED_TO_UPDATE_STATE,
                it.toString()
              )

              Acknowledgement.Success -> {
                // Unlike the typed path, the Boolean from `remove` is ignored here, so this still
                // reports success if the entry had already gone.
                allFavourites[MediaType.Album]!!.remove(entry)
                Acknowledgement.Success
              }
            }
          }

        is FavouriteContent.Artist -> tidalMediator.setFavourite(content.artist.id, false)
          .let {
            when (it) {
              is Acknowledgement.Failure -> Acknowledgement.Failure(
                UnFavouriteFailure.FAILED_TO_UPDATE_STATE,
                it.toString()
              )

              Acknowledgement.Success -> {
                allFavourites[MediaType.Artist]!!.remove(entry)
                Acknowledgement.Success
              }
            }
          }

        is FavouriteContent.Track -> tidalMediator.setFavourite(content.track.id, false)
          .let {
            when (it) {
              is Acknowledgement.Failure -> Acknowledgement.Failure(
                UnFavouriteFailure.FAILED_TO_UPDATE_STATE,
                it.toString()
              )

              Acknowledgement.Success -> {
                allFavourites[MediaType.Track]!!.remove(entry)
                Acknowledgement.Success
              }
            }
          }
      }
    }

  // `favouriteType` is not used; a refresh reloads all three media types. For example, with
  // `lastRefresh` at 0, a call at 20 000 ms is skipped and one at 30 001 ms runs.
  override suspend fun refresh(product: ProductId, favouriteType: FavouriteType)
  {
    if (isTidalAvailable(product)
      && System.currentTimeMillis() > lastRefresh + MINIMUM_REFRESH_INTERVAL_MS
    ) {
      // The timestamp is stamped before `update`, which stamps it again; either way a second call
      // inside the interval is blocked.
      lastRefresh = System.currentTimeMillis()
      update()
    }
  }

  // Adds a track to the local mirror after it has been stored as a preset, with no remote
  // favourite call; a fetch failure is only logged.
  suspend fun hasBeenPresetted(trackId: TrackId)
  {
    when {
      isFavourite(trackId) -> return
      else -> when (val request = tidalMediator.fetchTrack(trackId)) {
        is Request.Failure -> Timber.w("Unable to fetch Tidal track when presetting: ${trackId.value}")
        is Request.Success -> addNewFavourite(request.result)
      }
    }
  }

  // Same as the track variant but for albums; an album that is already present is left untouched.
  suspend fun hasBeenPresetted(albumId: AlbumId)
  {
    when {
      isFavourite(albumId) -> return
      else -> when (val request = tidalMediator.fetchAlbum(albumId)) {
        is Request.Failure -> Timber.w("Unable to fetch Tidal album when presetting: ${albumId.value}")
        is Request.Success -> addNewFavourite(request.result)
      }
    }
  }

  // Refreshes the mediator's favourites before the three fetches, then runs the album, artist and
  // track reloads in parallel coroutines without waiting for them, so this returns before the
  // collections are updated.
  internal suspend fun update()
  {
    lastRefresh = System.currentTimeMillis()
    tidalMediator.refreshFavourites()
    scope.launch { updateAlbums() }
    scope.launch { updateArtists() }
    scope.launch { updateTracks() }
    // Playlists are refreshed on the caller's coroutine, unlike the three launched reloads.
    playlist.refreshWorkaround()
  }

  // Replaces the whole album collection; a failed fetch sets it to empty rather than keeping the
  // previous contents.
  internal suspend fun updateAlbums()
  {
    allFavourites[MediaType.Album]!!.set(
      when (val request = tidalMediator.fetchFavouriteAlbums()) {
        is Request.Failure -> {
          Timber.w("Failed to fetch Tidal favourite albums.")
          emptyList()
        }

        is Request.Success -> {
          // The favourite id is built from the album's own id value plus media type and source, so
          // `findEntry` can match it against ids made in `addNewFavourite`.
          request.result.also { logger.log(logGroup, "Tidal Albums: ${it.size}") }
            .map { Entry(FavouriteIdImpl(it.id.value, MediaType.Album, SourceType.TIDAL), FavouriteContent.Album(it)) }
        }
      })
  }

  // Same replace-all behaviour as `updateAlbums`, applied to the artist collection.
  internal suspend fun updateArtists()
  {
    allFavourites[MediaType.Artist]!!.set(
      when (val request = tidalMediator.fetchFavouriteArtists()) {
        is Request.Failure -> {
          Timber.w("Failed to fetch Tidal favourite albums.")
          emptyList()
        }

        is Request.Success -> {
          request.result.also { logger.log(logGroup, "Tidal Artists: ${it.size}") }
            .map { Entry(FavouriteIdImpl(it.id.value, MediaType.Artist, SourceType.TIDAL), FavouriteContent.Artist(it)) }
        }
      }
    )
  }

  // Same replace-all behaviour as `updateAlbums`, applied to the track collection.
  internal suspend fun updateTracks()
  {
    allFavourites[MediaType.Track]!!.set(
      when (val request = tidalMediator.fetchFavouriteTracks()) {
        is Request.Failure -> {
          Timber.w("Failed to fetch Tidal favourite albums.")
          emptyList()
        }

        is Request.Success -> {
          request.result.also { logger.log(logGroup, "Tidal Tracks: ${it.size}") }
            .map { Entry(FavouriteIdImpl(it.id.value, MediaType.Track, SourceType.TIDAL), FavouriteContent.Track(it)) }
        }
      }
    )
  }

  // Closed set of content kinds, which lets the `when` blocks in `getFavourite` and
  // `getFavourited` cover every case without an else branch.
  private sealed class FavouriteContent
  {
    data class Album(val album: FavouriteAlbum) : FavouriteContent()
    data class Artist(val artist: FavouriteArtist) : FavouriteContent()
    data class Track(val track: FavouriteTrack) : FavouriteContent()
  }

  // Pairs the lookup key with its content; destructuring in `findEntry` relies on `favouriteId`
  // being the first component.
  private data class Entry(
    val favouriteId: FavouriteId,
    val favourite: FavouriteContent
  )

  // Wraps the summary with the current time as the favourite time, and uses the same id scheme as
  // `updateAlbums`.
  private suspend fun addNewFavourite(albumSummary: AlbumSummary)
  {
    allFavourites[MediaType.Album]!!.add(
      Entry(
        FavouriteIdImpl(albumSummary.id.value, MediaType.Album, SourceType.TIDAL),
        FavouriteContent.Album(FavouriteAlbumImpl(albumSummary, UnixTimeImpl.now))
      )
    )
  }

  private suspend fun addNewFavourite(track: Track)
  {
    allFavourites[MediaType.Track]!!.add(
      Entry(
        FavouriteIdImpl(track.id.value, MediaType.Track, SourceType.TIDAL),
        FavouriteContent.Track(FavouriteTrackImpl(track, UnixTimeImpl.now))
      )
    )
  }

  private suspend fun addNewFavourite(artist: Artist)
  {
    allFavourites[MediaType.Artist]!!.add(
      Entry(
        FavouriteIdImpl(artist.id.value, MediaType.Artist, SourceType.TIDAL),
        FavouriteContent.Artist(FavouriteArtistImpl(artist, UnixTimeImpl.now))
      )
    )
  }

  // Linear search through the track collection by track id; it returns the first match, or null
  // when the collection is empty or has no match.
  private suspend fun getEntry(trackId: TrackId): Entry? =
    allFavourites[MediaType.Track]!!.find {
      when (val content = it.favourite) {
        is FavouriteContent.Track -> content.track.id == trackId
        else -> false
      }
    }

  private suspend fun getEntry(albumId: AlbumId): Entry? =
    allFavourites[MediaType.Album]!!.find {
      when (val content = it.favourite) {
        is FavouriteContent.Album -> content.album.id == albumId
        else -> false
      }
    }

  private suspend fun getEntry(artistId: ArtistId): Entry? =
    allFavourites[MediaType.Artist]!!.find {
      when (val content = it.favourite) {
        is FavouriteContent.Artist -> content.artist.id == artistId
        else -> false
      }
    }

  // Ids that `isTidalFavourite` rejects skip the search; the rest are searched in each collection
  // in map order, and the first hit is returned.
  private suspend fun getEntry(favouriteId: FavouriteId): Entry? =
    when (isTidalFavourite(favouriteId)) {
      true -> allFavourites.values.firstNotNullOfOrNull { findEntry(it, favouriteId) }
      false -> null
    }

  private fun getFavourite(entry: Entry): Favourite =
    when (val content = entry.favourite) {
      is FavouriteContent.Album -> content.album.toFavourite()
      is FavouriteContent.Artist -> content.artist.toFavourite()
      is FavouriteContent.Track -> content.track.toFavourite()
    }

  // Compares only the id component and ignores the content.
  private suspend fun findEntry(actor: CollectionActor<Entry>, target: FavouriteId): Entry? =
    actor.find { (favouriteId, _) -> favouriteId == target }

  // Shortcut that converts every entry with `getFavourite`, which never returns null, so nothing
  // is dropped.
  private fun StateFlow<Collection<Entry>>.getFavouritesFor(
    product: ProductId
  ): Flow<Collection<Favourite>> =
    getFavouritesFor(product) { getFavourite(it) }

  // A product without the Tidal feature gets a constant empty flow; otherwise entries are shown
  // only while the chosen login flow is true, and an empty list is emitted when it is false.
  private fun <T> StateFlow<Collection<Entry>>.getFavouritesFor(
    product: ProductId,
    transform: (Entry) -> T?
  ): Flow<Collection<T>> =
    when {
      !naimProducts.getFeaturesForProduct(product).hasFeature(ProductFeature.Tidal) -> MutableStateFlow(emptySet())
      else -> this.combine(
        when (naimProducts.getTidalForDevice(product)?.oAuthSupportedSnapshot) {
          true -> login.observeOAuthLogin
          else -> login.observeUsernameLogin
        }
      ) { entries, loggedIn ->
        if (loggedIn) entries.mapNotNull(transform) else emptyList()
      }
    }

  // Returns false when the product has no Tidal device; otherwise the login check uses that
  // device's OAuth support.
  private fun isTidalAvailable(product: ProductId): Boolean =
    naimProducts.getTidalForDevice(product)?.let { login.isLoggedIn(it.oAuthSupportedSnapshot) }
      ?: false

  // The three fetch overloads map any mediator failure to `API` and keep its message, so the
  // favourite helper can return the failure type it expects.
  private suspend fun fetch(trackId: TrackId): Request<Track, FavouriteFailure> =
    when (val request = tidalMediator.fetchTrack(trackId)) {
      is Request.Failure -> Request.Failure(API, request.message)
      is Request.Success -> Request.Success(request.result)
    }

  private suspend fun fetch(albumId: AlbumId): Request<AlbumSummary, FavouriteFailure> =
    when (val request = tidalMediator.fetchAlbum(albumId)) {
      is Request.Failure -> Request.Failure(API, request.message)
      is Request.Success -> Request.Success(request.result)
    }

  private suspend fun fetch(artistId: ArtistId): Request<Artist, FavouriteFailure> =
    when (val request = tidalMediator.fetchArtist(artistId)) {
      is Request.Failure -> Request.Failure(API, request.message)
      is Request.Success -> Request.Success(request.result)
    }
}
