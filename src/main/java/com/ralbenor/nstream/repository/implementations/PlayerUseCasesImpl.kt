/*
 * Implements the player use cases that start, queue and jump playback on a networked product.
 * Track, album, artist and playlist requests first resolve their IDs into track lists through the
 * metadata repository or the playlist store. They then pass through filterPlayable, which rejects
 * or drops tracks the product cannot play and hands the rest, with a corrected start index, to a
 * playback routine. Spotify, radio, preset and favourite requests go straight to the product's own
 * player. Four adapter methods run a player call on the IO dispatcher and translate its failure
 * reasons into PlaybackFailure values returned as an Acknowledgement.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.TidalLogin
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.Preset
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.usecases.PlayerUseCases
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.model.favourites.Favoured
import com.ralbenor.model.favourites.Playlists
import com.ralbenor.model.favourites.Presets
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproduct.model.QobuzPlayback
import com.ralbenor.naimproduct.model.TidalPlayback
import com.ralbenor.naimproduct.model.UpnpPlayback
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.nstream.R
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Keeps no mutable state of its own: every call asks the product components and the login objects
 * again, so each outcome depends on what those collaborators report at that moment.
 */
class PlayerUseCasesImpl(
    private val audioMetadata: AudioMetadataRepository,
    private val productComponents: NaimProducts,
    val qobuzLogin: QobuzLogin,
    private val tidalLogin: TidalLogin,
    private val favoured: Favoured,
    private val presets: Presets,
    private val playlists: Playlists
) : PlayerUseCases {

    /**
     * Fetches one track and plays it alone. Passing start index 0 means the track's audio modes
     * are checked first, so an Atmos or 360 track on a product lacking that feature fails with
     * UNSUPPORTED_TRACK instead of being skipped silently.
     */
    override suspend fun play(product: ProductId, trackId: TrackId): Acknowledgement<PlaybackFailure> {
        val result = audioMetadata.getTrack(trackId)
        return result.success?.let { track ->
            filterPlayable(product, listOf(track), 0) { _, _ -> playTrack(track, product) }
        } ?: Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, result.failure)
    }

    /**
     * Plays the whole album starting at trackId. indexOfFirst yields -1 when the track is not in
     * the album, and that is raised to 0 so playback starts from the first track instead of
     * indexing out of range.
     */
    override suspend fun play(product: ProductId, trackId: TrackId, albumId: AlbumId): Acknowledgement<PlaybackFailure> {
        val result = audioMetadata.getTracks(albumId)
        return result.success?.let { tracks ->
            val initialIndex = tracks.indexOfFirst { it.id == trackId }.coerceAtLeast(0)
            filterPlayable(product, tracks, initialIndex) { tracks, index -> playBySource(trackId, product, tracks, index) }
        } ?: Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, result.failure)
    }

    override suspend fun play(product: ProductId, trackIds: List<TrackId>): Acknowledgement<PlaybackFailure> {
        // Looks up every track in order. The return inside apply leaves the whole function at the
        // first failed lookup, so nothing is sent to the product unless all IDs resolved. An empty
        // ID list gives Success without touching the product.
        val trackResult = trackIds.map { audioMetadata.getTrack(it).apply { if (this.failure != null) return Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, this.failure)} }
        return if (trackResult.isEmpty()) {
            Acknowledgement.Success
        } else {
            // playNow is true only for the first batch sent. Example: sources Qobuz, Qobuz, TIDAL,
            // Qobuz give the batches [1, 2] with true, [3] with false and [4] with false.
            val identicalTrackIdsPlay: suspend (List<Track>, Boolean) -> Acknowledgement<PlaybackFailure> = { tracks, playNow -> playTheseSameSourceTracks(product, tracks, playNow) }

            // Consecutive tracks from the same source are played as one batch
            var trackSource = trackIds.first().source
            // The first track seeds the batch. The !! relies on every result that got past the
            // failure check above carrying a track.
            val sameSourceTracks = mutableListOf(trackResult.first().success!!)
            var isFirstRun = true

            // Index 0 is skipped because that track already seeds the batch.
            trackResult.forEachIndexed { index, trackResult ->
                if (index > 0) {
                    // A track joins the current batch while its source matches the batch source; a
                    // change of source sends the batch first.
                    if (trackIds[index].source == trackSource) {
                        sameSourceTracks.add(trackResult.success!!)
                    } else {
                        // The same list object is cleared and refilled after each batch is handed
                        // over. A failed batch ends the request with its acknowledgement.
                        val batchResult = identicalTrackIdsPlay(sameSourceTracks, isFirstRun)
                        if (batchResult is Acknowledgement.Failure) return batchResult
                        sameSourceTracks.clear()
                        sameSourceTracks.add(trackResult.success!!)
                        trackSource = trackResult.success!!.source
                        isFirstRun = false
                    }
                }
            }
            // The last batch is never sent inside the loop, so it is sent here and its
            // acknowledgement becomes the result. With a single source this is the only call, and
            // playNow is still true.
            identicalTrackIdsPlay(sameSourceTracks, isFirstRun)
        }
    }

    /**
     * Plays an album from its first track; index 0 means only the first track gets the
     * unsupported-format check.
     */
    override suspend fun play(product: ProductId, albumId: AlbumId): Acknowledgement<PlaybackFailure> {
        val result = audioMetadata.getTracks(albumId)
        return result.success?.let { tracks ->
            filterPlayable(product, tracks, 0, playback = albumPlayback(albumId, this, product))
        } ?: Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, result.failure)
    }

    /**
     * Unavailable playlist entries become nulls and are dropped before filtering. With no index,
     * playback starts at 0 and no track is checked for unsupported formats, only dropped.
     */
    override suspend fun play(product: ProductId, playlistId: PlaylistId): Acknowledgement<PlaybackFailure> {
        val result = playlists.getTracks(playlistId)
        return when (result) {
            is Request.Success -> {
                filterPlayable(product, playlistTracksToTracks(result.result).filterNotNull(), playback = playlistPlayback(playlistId, this, product))
            }
            is Request.Failure -> {
                // The failure text is the Request.Failure's toString rather than a separate
                // message field.
                Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, result.toString())
            }
        }
    }

    /**
     * position counts entries in the stored playlist, unavailable ones included, so it is shifted
     * down by the nulls before it. Example: entries [A, unavailable, B, C] with position 3 give 3
     * - 1 = 2, which is C in the filtered list [A, B, C].
     */
    override suspend fun play(product: ProductId, playlistId: PlaylistId, position: Int): Acknowledgement<PlaybackFailure> {
        val result = playlists.getTracks(playlistId)
        return when (result) {
            is Request.Success -> {
                val trackList = playlistTracksToTracks(result.result)
                filterPlayable(
                    product,
                    trackList.filterNotNull(),
                    position - trackList.take(position).count{ it == null }
                , playback = PlayOnProduct(playlistId, this, product))
            }
            is Request.Failure -> {
                Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, result.toString())
            }
        }
    }

    /**
     * Tries the artist's top 50 tracks first. Only if that succeeds with an empty list does it
     * fall back to the artist's tracks, also capped at 50. A failed top-track lookup ends the
     * request without trying the fallback.
     */
    override suspend fun play(product: ProductId, artistId: ArtistId, trackId: TrackId?): Acknowledgement<PlaybackFailure> {
        val topTracksResult = audioMetadata.getTopTracks(artistId, 50)
        return topTracksResult.success?.let { tracks ->
            if (tracks.isEmpty()) {
                val tracksResult = audioMetadata.getTracks(artistId, 50)
                tracksResult.success?.let { tracks ->
                    filterPlayable(product, tracks) { tracks, index -> PlayTracksFallbackAction(artistId, this, product)(tracks, index) }
                } ?: Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, tracksResult.failure)
            } else {
                // With no trackId, takeIf turns the index into null, so playback starts at 0
                // without the unsupported-format check. An unknown trackId gives -1, which is
                // raised to 0.
                filterPlayable(
                    product,
                    tracks,
                    tracks.indexOfFirst { track -> track.id == trackId }.takeIf { trackId != null }?.coerceAtLeast(0)
                ) { tracks, index -> PlayTracksAction(artistId, this, product)(tracks, index) }
            }
        } ?: Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, topTracksResult.failure)
    }

    /**
     * Spotify and the radio sources skip the track filter entirely and go straight to the
     * product's player through the Naim adapter.
     */
    override suspend fun play(product: ProductId, spotifyId: SpotifyId) = naimPlaybackFailureAdapter(product) { player -> player.playSpotify(spotifyId) }

    override suspend fun play(product: ProductId, dabRadioId: DabRadioId) = naimPlaybackFailureAdapter(product) { player -> player.playDabRadio(dabRadioId) }

    override suspend fun play(product: ProductId, fmRadioId: FmRadioId) = naimPlaybackFailureAdapter(product) { player -> player.playFmRadio(fmRadioId) }

    override suspend fun play(product: ProductId, iRadioId: IRadioId) = naimPlaybackFailureAdapter(product) { player -> player.play(iRadioId) }

    /**
     * Queues one track at the end. No index is passed, so an unplayable track is dropped and the
     * call returns Success with nothing queued.
     */
    override suspend fun queueLast(product: ProductId, trackId: TrackId): Acknowledgement<PlaybackFailure> {
        val result = audioMetadata.getTrack(trackId)
        return result.success?.let { track ->
            filterPlayable(product, listOf(track)) { _, _ -> queueLastBySource(track, this, product) }
        } ?: Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, result.failure)
    }

    /**
     * Uses the same playlist conversion as play: unavailable entries are dropped, and no start
     * index is given.
     */
    override suspend fun queueLast(product: ProductId, playlistId: PlaylistId): Acknowledgement<PlaybackFailure> {
        val result = playlists.getTracks(playlistId)
        return when (result) {
            is Request.Success -> {
                filterPlayable(product, playlistTracksToTracks(result.result).filterNotNull(), playback = PlaylistQueueLast(playlistId, this, product))
            }
            is Request.Failure -> {
                Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, result.toString())
            }
        }
    }

    /**
     * Needs both the album record and its tracks. The track lookup only runs once the album
     * resolves, and a failure of either returns MEDIA_UNAVAILABLE carrying that lookup's own
     * failure.
     */
    override suspend fun queueLast(product: ProductId, albumId: AlbumId): Acknowledgement<PlaybackFailure> {
        val albumResult = audioMetadata.getAlbum(albumId)
        return albumResult.success?.let { album ->
            val result = audioMetadata.getTracks(albumId)
            result.success?.let { tracks ->
                filterPlayable(product, tracks, playback = AlbumQueueLast(album, this, product))
            } ?: Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, result.failure)
        } ?: Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE,  albumResult.failure)
    }

    /**
     * Same top-tracks-then-fallback lookup as play by artist. Both branches hand the list to the
     * same routine, so only where the list came from differs.
     */
    override suspend fun queueLast(product: ProductId, artistId: ArtistId): Acknowledgement<PlaybackFailure> {
        val topTracksResult = audioMetadata.getTopTracks(artistId, 50)
        return topTracksResult.success?.let { tracks ->
            if (tracks.isEmpty()) {
                val tracksResult = audioMetadata.getTracks(artistId, 50)
                tracksResult.success?.let { tracks ->
                    filterPlayable(product, tracks) { tracks, index -> PlayerUseCasesImplQueueLast8Lambda(artistId, this, product)(tracks, index) }
                } ?: Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, tracksResult.failure)
            } else {
                filterPlayable(product, tracks) { tracks, index -> PlayerUseCasesImplQueueLast8Lambda(artistId, this, product)(tracks, index) }
            }
        } ?: Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, topTracksResult.failure)
    }

    /**
     * A single track with no start index: if the product cannot play it, the result is Success
     * with nothing queued.
     */
    override suspend fun queueNext(product: ProductId, trackId: TrackId): Acknowledgement<PlaybackFailure> {
        val result = audioMetadata.getTrack(trackId)
        return result.success?.let { track ->
            filterPlayable(product, listOf(track), playback = QueueNextPlaybackLambda(track, this, product))
        } ?: Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, result.failure)
    }

    /**
     * Unavailable entries are dropped, and the filtered list with start index 0 goes to the
     * queueNext overload that takes the playlist ID.
     */
    override suspend fun queueNext(product: ProductId, playlistId: PlaylistId): Acknowledgement<PlaybackFailure> {
        val result = playlists.getTracks(playlistId)
        return when (result) {
            is Request.Success -> {
                filterPlayable(product, playlistTracksToTracks(result.result).filterNotNull()) { tracks, index -> queueNext(playlistId, this, product, tracks, index) }
            }
            is Request.Failure -> {
                Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, result.toString())
            }
        }
    }

    /**
     * Like queueLast by album: the album must resolve before its tracks are fetched, and each
     * lookup failure is reported with its own message.
     */
    override suspend fun queueNext(product: ProductId, albumId: AlbumId): Acknowledgement<PlaybackFailure> {
        val albumResult = audioMetadata.getAlbum(albumId)
        return albumResult.success?.let { album ->
            val result = audioMetadata.getTracks(albumId)
            result.success?.let { tracks ->
                filterPlayable(product, tracks) { tracks, index -> AlbumQueueNext(album, this, product)(tracks, index) }
            } ?: Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, result.failure)
        } ?: Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE,  albumResult.failure)
    }

    /**
     * Top tracks first, falling back to at most 50 artist tracks only when the top list comes back
     * empty.
     */
    override suspend fun queueNext(product: ProductId, artistId: ArtistId): Acknowledgement<PlaybackFailure> {
        val topTracksResult = audioMetadata.getTopTracks(artistId, 50)
        return topTracksResult.success?.let { tracks ->
            if (tracks.isEmpty()) {
                val tracksResult = audioMetadata.getTracks(artistId, 50)
                tracksResult.success?.let { tracks ->
                    filterPlayable(product, tracks) { tracks, index -> ArtistQueueNext(artistId, this, product)(tracks, index) }
                } ?: Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, tracksResult.failure)
            } else {
                filterPlayable(product, tracks) { tracks, index -> ArtistQueueNext(artistId, this, product)(tracks, index) }
            }
        } ?: Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, topTracksResult.failure)
    }

    /**
     * Resolves the favourite and re-enters the matching play overload, so track, album, artist and
     * playlist favourites get the same lookup and filtering as direct requests. Spotify and radio
     * favourites go to the player's play overloads through the Naim adapter.
     */
    override suspend fun play(product: ProductId, favouriteId: FavouriteId) = when (val item = favoured.getFavourited(favouriteId)) {
            is Favourited.Track -> play(product, item.trackId)
            is Favourited.Album -> play(product, item.albumId)
            is Favourited.Artist -> play(product, item.artistId)
            is Favourited.Playlist -> play(product, item.playlistId)
            is Favourited.Spotify -> naimPlaybackFailureAdapter(product) { player -> player.play(item.spotifyId) }
            is Favourited.DabRadio -> naimPlaybackFailureAdapter(product) { player -> player.play(item.dabRadioId) }
            is Favourited.FmRadio -> naimPlaybackFailureAdapter(product) { player -> player.play(item.fmId) }
            is Favourited.IRadio -> naimPlaybackFailureAdapter(product) { player -> player.play(item.iRadioId) }
            // getFavourited can return null. That case is logged and reported as UNKNOWN_ERROR
            // rather than MEDIA_UNAVAILABLE.
            null -> {
                Timber.e("Null Shouldnt happen for favourited item.")
                Acknowledgement.Failure(PlaybackFailure.UNKNOWN_ERROR)
            }
        }


    /**
     * Plays a list the caller supplies, with no lookup. A trackId absent from the list starts
     * playback at index 0.
     */
    override suspend fun play(product: ProductId, tracks: List<Track>, trackId: TrackId): Acknowledgement<PlaybackFailure> {
        return filterPlayable(
            product,
            tracks,
            tracks.indexOfFirst { track -> track.id == trackId }.coerceAtLeast(0)
        ) { tracks, index -> playTrackList(trackId, product, tracks, index) }
    }

    /**
     * Jumps within the product's existing play queue. A missing play queue gives
     * DEVICE_UNAVAILABLE, and a false result from play becomes UNKNOWN_ERROR with the position in
     * the message.
     */
    override suspend fun play(product: ProductId, playqueuePosition: Int): Acknowledgement<PlaybackFailure> {
        val player = productComponents.getPlayQueueForDevice(product)
            ?: return Acknowledgement.Failure(PlaybackFailure.DEVICE_UNAVAILABLE)
        return if (player.play(playqueuePosition)) {
            Acknowledgement.Success
        } else {
            Acknowledgement.Failure(PlaybackFailure.UNKNOWN_ERROR, "Failed to play playqueue item $playqueuePosition")
        }
    }

    /**
     * Only Qobuz and TIDAL can report logged out. Qobuz needs stored credentials. TIDAL needs the
     * product's TIDAL component, whose OAuth-support snapshot decides how the login is checked;
     * without that component the source counts as logged out. Every other source counts as logged
     * in.
     */
    private fun isSourceLoggedIn(product: ProductId, sourceType: SourceType): Boolean =
        when (sourceType) {
            SourceType.QOBUZ -> qobuzLogin.hasCredentials
            SourceType.TIDAL -> {
                val tidal = productComponents.getTidalForDevice(product)
                if (tidal != null) tidalLogin.isLoggedIn(tidalOAuthSupported = tidal.oAuthSupportedSnapshot) else false
            }
            else -> true
        }

    /**
     * Only called after isSourceLoggedIn returned false, which happens just for Qobuz and TIDAL,
     * so play by preset never reaches the Success branch.
     */
    private fun loggedOutAcknowledgement(preset: Preset): Acknowledgement<PlaybackFailure> =
        when (preset.source()) {
            SourceType.QOBUZ -> Acknowledgement.Failure(PlaybackFailure.QOBUZ_LOGIN_REQUIRED, "Qobuz logged out for preset ${preset.id.value}")
            SourceType.TIDAL -> Acknowledgement.Failure(PlaybackFailure.TIDAL_LOGIN_REQUIRED, "TIDAL logged out for preset ${preset.id.value}")
            else -> Acknowledgement.Success
        }

    /**
     * A preset the store does not know gives MEDIA_UNAVAILABLE before any login check. A
     * logged-out Qobuz or TIDAL preset fails with a login-required reason without contacting the
     * player.
     */
    override suspend fun play(product: ProductId, presetId: PresetId): Acknowledgement<PlaybackFailure> {
        val preset = presets.getPreset(product, presetId)
            ?: return Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE)
        return when (isSourceLoggedIn(product, preset.source())) {
            true -> {
                // The safe call makes playback null when the product has no Naim player. That is
                // handled below as MEDIA_UNAVAILABLE, not the DEVICE_UNAVAILABLE the adapters
                // return.
                when (val playback = getNaimPlayer(product)?.play(presetId)) {
                    Acknowledgement.Success -> {
                        // A TIDAL preset the player accepted is still reported as
                        // TIDAL_OAUTH_LOGIN_REQUIRED when OAuth login is missing, so callers see a
                        // failure after playback started.
                        if (preset.source() == SourceType.TIDAL && !tidalLogin.isOAuthLoggedIn()) {
                            Acknowledgement.Failure(PlaybackFailure.TIDAL_OAUTH_LOGIN_REQUIRED, "TIDAL OAuth login required")
                        } else {
                            Acknowledgement.Success
                        }
                    }
                    is Acknowledgement.Failure -> {
                        // This when is exhaustive over NaimPlayback.Failure with no else, so a new
                        // reason there stops compilation here until it is mapped.
                        when (playback.reason) {
                            NaimPlayback.Failure.FAVOURITE_NOT_FOUND -> Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, playback.message)
                            NaimPlayback.Failure.UNKNOWN_ERROR -> Acknowledgement.Failure(PlaybackFailure.UNKNOWN_ERROR, playback.message)
                        }
                    }
                    null -> Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE)
                }
            }
            false -> loggedOutAcknowledgement(preset)
        }
    }

    /**
     * Delegates to the product's feature set. filterPlayable calls this once per track, plus once
     * more for the start track when an index is given.
     */
    override fun playable(product: ProductId, audioModes: List<AudioMode>): Boolean {
        val productFeatures = productComponents.getFeaturesForProduct(product)
        return productFeatures.playable(audioModes)
    }

    /**
     * Central gate for track lists. An empty list fails with a generic message that is resolved
     * later from a string resource. With an index, the start track is checked first, and an
     * unsupported immersive format fails the whole request. Otherwise unplayable tracks are
     * dropped, the index is shifted to keep its position, and the remaining tracks go to playback.
     */
    internal suspend fun filterPlayable(product: ProductId,
                                       tracks: List<Track>,
                                       index: Int? = null,
                                       playback: suspend (List<Track>, Int) -> Acknowledgement<PlaybackFailure>
    ): Acknowledgement<PlaybackFailure> {
        return if (tracks.isEmpty()) {
            Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE) { it.getString(R.string.ui_str_nstream_general_error_message) }
        } else {
            // This check runs only when a start index was given. Callers that pass none get silent
            // dropping instead of an UNSUPPORTED_TRACK error.
            if (index != null && !playable(product, tracks[index].audioModes)) {
                val productFeatures = productComponents.getFeaturesForProduct(product);
                // Only a Dolby Atmos or Sony 360 Reality mode that the product lacks produces the
                // error. A start track that is unplayable for any other reason passes here and is
                // dropped by the filter below. The message joins the mode name, a localised text
                // and the product's friendly name.
                tracks[index].audioModes.firstOrNull { (it == AudioMode.DolbyAtmos && !productFeatures.hasFeature(ProductFeature.DolbyAtmos)) || (it == AudioMode.Sony360Reality && !productFeatures.hasFeature(ProductFeature.Sony360Reality)) }?.let {
                    val playbackProductName = productComponents.getSystemSettings(product).friendlyNameSnapshot
                    return Acknowledgement.Failure(PlaybackFailure.UNSUPPORTED_TRACK) { resources -> "${it.asString} ${resources.getString(R.string.ui_str_nstream_not_playable)} $playbackProductName"}
                }
            }
            // Unplayable tracks first become null placeholders, so the index can be corrected
            // before they are removed.
            val playbackTracks = tracks.map { track ->
                if (playable(product, track.audioModes)) {
                    track
                } else {
                    null
                }
            }
            // The start index drops by the number of removed tracks before it. Example: [A, B, C,
            // D] with B unplayable and index 2 gives 2 - 1 = 1, which is C in [A, C, D]. With no
            // index, playback starts at 0.
            val playbackIndex = index?.let { it - playbackTracks.take(index).count { track -> track == null } } ?: 0
            val audibleTracks = playbackTracks.filterNotNull()
            if (audibleTracks.isEmpty()) {
                // Silently do nothing if there are no playable tracks within the set
                Acknowledgement.Success
            } else {
                playback(audibleTracks, playbackIndex)
            }
        }
    }

    /**
     * Runs the Qobuz call on the IO dispatcher. A product without a Qobuz player gives
     * DEVICE_UNAVAILABLE without invoking function. Each Qobuz failure reason maps to its own
     * PlaybackFailure and keeps the message.
     */
    internal suspend fun qobuzPlaybackFailureAdapter(product: ProductId, function: suspend (QobuzPlayback) -> Acknowledgement<QobuzPlayback.Failure>): Acknowledgement<PlaybackFailure> {
        return withContext(Dispatchers.IO) {
            getQobuzPlayer(product)?.let { player ->
                when (val ack = function(player)) {
                    Acknowledgement.Success -> Acknowledgement.Success
                    is Acknowledgement.Failure -> {
                        when (ack.reason) {
                            QobuzPlayback.Failure.RELOGIN_REQUIRED -> Acknowledgement.Failure(PlaybackFailure.QOBUZ_RELOGIN_REQUIRED, ack.message)
                            QobuzPlayback.Failure.UNKNOWN_ERROR -> Acknowledgement.Failure(PlaybackFailure.UNKNOWN_ERROR, ack.message)
                            QobuzPlayback.Failure.PLAYQUEUE_FULL -> Acknowledgement.Failure(PlaybackFailure.PLAYQUEUE_FULL, ack.message)
                            QobuzPlayback.Failure.PRODUCT_LOGIN_FAILURE -> Acknowledgement.Failure(PlaybackFailure.PRODUCT_LOGIN_FAILURE, ack.message)
                            QobuzPlayback.Failure.PRODUCT_STATUS_FAILURE -> Acknowledgement.Failure(PlaybackFailure.PRODUCT_STATUS_INACCESSABLE, ack.message)
                        }
                    }
                }
            } ?: Acknowledgement.Failure(PlaybackFailure.DEVICE_UNAVAILABLE)
        }
    }

    /**
     * Same shape as the Qobuz adapter, except that a successful call is still reported as
     * TIDAL_OAUTH_LOGIN_REQUIRED when OAuth login is missing.
     */
    internal suspend fun tidalPlaybackFailureAdapter(product: ProductId, function: suspend (TidalPlayback) -> Acknowledgement<TidalPlayback.Failure>): Acknowledgement<PlaybackFailure> {
        return withContext(Dispatchers.IO) {
            getTidalPlayer(product)?.let { player ->
                when (val ack = function(player)) {
                    Acknowledgement.Success -> {
                        if (tidalLogin.isOAuthLoggedIn()) {
                            Acknowledgement.Success
                        } else {
                            Acknowledgement.Failure(PlaybackFailure.TIDAL_OAUTH_LOGIN_REQUIRED, "TIDAL OAuth login required")
                        }
                    }
                    is Acknowledgement.Failure -> {
                        when (ack.reason) {
                            TidalPlayback.Failure.RELOGIN_REQUIRED -> Acknowledgement.Failure(PlaybackFailure.QOBUZ_RELOGIN_REQUIRED, ack.message)
                            TidalPlayback.Failure.PRODUCT_LOGIN_FAILURE -> Acknowledgement.Failure(PlaybackFailure.PRODUCT_LOGIN_FAILURE, ack.message)
                            TidalPlayback.Failure.UNKNOWN_ERROR -> Acknowledgement.Failure(PlaybackFailure.UNKNOWN_ERROR, ack.message)
                        }
                    }
                }
            } ?: Acknowledgement.Failure(PlaybackFailure.DEVICE_UNAVAILABLE)
        }
    }

    /**
     * Serves the Spotify, radio and broadcast favourite paths. FAVOURITE_NOT_FOUND reaches callers
     * as MEDIA_UNAVAILABLE, and a product without a Naim player as DEVICE_UNAVAILABLE.
     */
    internal suspend fun naimPlaybackFailureAdapter(product: ProductId, function: suspend (NaimPlayback) -> Acknowledgement<NaimPlayback.Failure>): Acknowledgement<PlaybackFailure> {
        return withContext(Dispatchers.IO) {
            getNaimPlayer(product)?.let { player ->
                when (val ack = function(player)) {
                    Acknowledgement.Success -> Acknowledgement.Success
                    is Acknowledgement.Failure -> {
                        when (ack.reason) {
                            NaimPlayback.Failure.FAVOURITE_NOT_FOUND -> Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, ack.message)
                            NaimPlayback.Failure.UNKNOWN_ERROR -> Acknowledgement.Failure(PlaybackFailure.UNKNOWN_ERROR, ack.message)
                        }
                    }
                }
            } ?: Acknowledgement.Failure(PlaybackFailure.DEVICE_UNAVAILABLE)
        }
    }

    /**
     * UPnP variant on the IO dispatcher: MEDIA_NOT_FOUND becomes MEDIA_UNAVAILABLE and
     * UNKNOWN_ERROR stays UNKNOWN_ERROR, both keeping the message.
     */
    internal suspend fun upnpPlaybackFailureAdapter(product: ProductId, function: suspend (UpnpPlayback) -> Acknowledgement<UpnpPlayback.Failure>): Acknowledgement<PlaybackFailure> {
        return withContext(Dispatchers.IO) {
            getUpnpPlayer(product)?.let { player ->
                when (val ack = function(player)) {
                    Acknowledgement.Success -> Acknowledgement.Success
                    is Acknowledgement.Failure -> {
                        when (ack.reason) {
                            UpnpPlayback.Failure.MEDIA_NOT_FOUND -> Acknowledgement.Failure(PlaybackFailure.MEDIA_UNAVAILABLE, ack.message)
                            UpnpPlayback.Failure.UNKNOWN_ERROR -> Acknowledgement.Failure(PlaybackFailure.UNKNOWN_ERROR, ack.message)
                        }
                    }
                }
            } ?: Acknowledgement.Failure(PlaybackFailure.DEVICE_UNAVAILABLE)
        }
    }

    /**
     * Keeps one entry per playlist item, with null for each unavailable one, so positions stay
     * aligned with the stored playlist until callers filter out the nulls.
     */
    private fun playlistTracksToTracks(playlistTracks: List<PlaylistTrack>) = playlistTracks.map { playlistTrack -> when (playlistTrack) {
        is PlaylistTrack.Available -> playlistTrack.track
        is PlaylistTrack.Unavailable -> null
    } }


    /**
     * These getters return null when the product has no such player, and each adapter turns that
     * into DEVICE_UNAVAILABLE.
     */
    private fun getNaimPlayer(productId: ProductId): NaimPlayback? {
        return productComponents.getNaimPlayer(productId)
    }

    private fun getQobuzPlayer(productId: ProductId): QobuzPlayback? {
        return productComponents.getQobuzPlayer(productId)
    }

    private fun getTidalPlayer(productId: ProductId): TidalPlayback? {
        return productComponents.getTidalPlayer(productId)
    }

    private fun getUpnpPlayer(productId: ProductId): UpnpPlayback? {
        return productComponents.getUpnpPlayback(productId)
    }
}
