/*
 * Turns the callback-based Tidal client into suspending calls. Each operation builds a
 * TidalAPI.CallCompletionHandler, passes it to a model or API call, and resumes a
 * suspendCancellableCoroutine with a success or failure wrapper. Write operations return
 * Acknowledgement and reads return Request; a failure carries the error's localized message or a
 * fixed fallback. The id fetch extensions check the source first, then use the private generic
 * fetch, which reports back as a pair of model and message. renamePlaylist chains two suspensions,
 * a fetch and then a save.
 */
package com.ralbenor.audiometadata.core.sources.tidal

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.audiometadata.core.TidalIdentifyBodger
import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TDLModel
import com.ralbenor.tidal.TDLPlaylist
import com.ralbenor.tidal.TDLTrack
import com.ralbenor.tidal.TidalAPI
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.ralbenor.audiometadata.core.sources.tidal.TidalMediator.Failure.API
import com.ralbenor.audiometadata.core.sources.tidal.TidalMediator.Failure.INCORRECT_SOURCE
import com.ralbenor.tidal.TDLAlbum
import com.ralbenor.tidal.TDLArtist

class TDLRequests {

    companion object {
        /**
         * Any error-free callback gives Success, whatever its result; enable true calls
         * saveFavorite and false calls delFavorite. The failure type is FavouriteStateFailure, not
         * Failure, so this cannot reuse simpleAcknowledgment.
         */
        internal suspend fun setFavourite(tdlModel: TDLModel, enable: Boolean): Acknowledgement<TidalMediator.FavouriteStateFailure> {
            return suspendCancellableCoroutine { continuation ->
                val handle = TidalAPI.CallCompletionHandler<Any> { error, _ ->
                    if (error == null) {
                        continuation.resume(Acknowledgement.Success)
                    } else {
                        continuation.resume(Acknowledgement.Failure(TidalMediator.FavouriteStateFailure.API, error.localizedMessage ?: "UNKNOWN"))
                    }
                }
                if (enable) {
                    tdlModel.saveFavorite(handle)
                } else {
                    tdlModel.delFavorite(handle)
                }
            }
        }

        internal suspend fun deletePlaylist(playlistId: PlaylistId): Acknowledgement<TidalMediator.Failure> {
            // Returns before any API call; for example, an id whose source is some other
            // SourceType gives INCORRECT_SOURCE with that source's name in the message.
            if (playlistId.source != SourceType.TIDAL) return Acknowledgement.Failure(TidalMediator.Failure.INCORRECT_SOURCE, "Expecting Tidal: ${playlistId.source.name}")
            return suspendCancellableCoroutine { continuation ->
                val handle = TidalAPI.CallCompletionHandler<Any> { error, _ ->
                    if (error == null) {
                        continuation.resume(Acknowledgement.Success)
                    } else {
                        continuation.resume(Acknowledgement.Failure(TidalMediator.Failure.API, error.localizedMessage ?: "UNKNOWN"))
                    }
                }
                TDLPlaylist(playlistId.value).delete(handle)
            }
        }

        internal suspend fun deleteTrack(playlistId: PlaylistId, index: Int): Acknowledgement<TidalMediator.Failure> {
            return simpleAcknowledgment {
                // The index goes to deleteTrackAtIndex unchanged.
                TDLPlaylist(playlistId.value).deleteTrackAtIndex(index, it)
            }
        }

        internal suspend fun addTracksToPlaylist(playlistId: PlaylistId, tracks: List<TrackId>): Acknowledgement<TidalMediator.Failure> {
            return simpleAcknowledgment {
                // Each TrackId value becomes a TDLTrack, and the list keeps its order.
                TDLPlaylist(playlistId.value).addTracks(tracks.map { TDLTrack(it.value) }, it)
            }
        }

        internal suspend fun createPlaylist(name: String): Request<PlaylistId, TidalMediator.Failure> {
            return suspendCancellableCoroutine { continuation ->
                val handle = TidalAPI.CallCompletionHandler<Any> { error, result ->
                    if (error == null) {
                        // On success the result is treated as the created TDLPlaylist, and its
                        // modelId is turned into a PlaylistId by TidalIdentifyBodger.
                        val id = TidalIdentifyBodger.playlistId((result as TDLPlaylist).modelId)
                        continuation.resume(Request.Success(id))
                    } else {
                        continuation.resume(Request.Failure(TidalMediator.Failure.API, error.localizedMessage ?: "UNKNOWN"))
                    }
                }
                TidalAPI.instance().createUserPlaylist(name, null, handle)
            }
        }

        internal suspend fun fetchPlaylistTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, TidalMediator.Failure> {
            return suspendCancellableCoroutine { continuation ->
                val handle = TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>> { error, result ->
                    if (error == null) {
                        // mapNotNull drops every track whose toPlaylistTrack returns null, so the
                        // returned list can be shorter than the playlist.
                        continuation.resume(Request.Success((result as TDLCollection<TDLTrack>).items.mapNotNull { it.toPlaylistTrack() }))
                    } else {
                        continuation.resume(Request.Failure(TidalMediator.Failure.API, error.localizedMessage ?: "UNKNOWN"))
                    }
                }
                TDLPlaylist(playlistId.value).tracks(handle)
            }
        }

        internal suspend fun movePlaylistTrack(playlistId: PlaylistId, from: Int, to: Int): Acknowledgement<TidalMediator.Failure> {
            return simpleAcknowledgment {
                // The from and to indices go to moveTrackAtIndex unchanged.
                TDLPlaylist(playlistId.value).moveTrackAtIndex(from, to, it)
            }
        }

        internal suspend fun renamePlaylist(playlistId: PlaylistId, newName: String): Acknowledgement<TidalMediator.Failure> {
            // Fetching first gives a model to edit, and the save then writes the whole model back.
            // A fetch failure, including INCORRECT_SOURCE, keeps its reason and message in the
            // returned Acknowledgement.Failure.
            return when (val request = playlistId.fetch()) {
                is Request.Success -> {
                    return simpleAcknowledgment {
                        // This runs inside simpleAcknowledgment's suspend block, so the title
                        // changes only just before save is issued.
                        request.result.title = newName
                        request.result.save(it)
                    }
                }

                is Request.Failure -> Acknowledgement.Failure(request.reason, request.message)
            }
        }

        /**
         * The call lambda gets the handler and hands it to a Tidal operation; the coroutine stays
         * suspended until that handler fires or the caller is cancelled. If the handler fired a
         * second time, it would resume an already resumed continuation, which throws.
         */
        private suspend fun simpleAcknowledgment(call: (TidalAPI.CallCompletionHandler<Any>) -> Unit): Acknowledgement<TidalMediator.Failure> {
            return suspendCancellableCoroutine { continuation ->
                val handle = TidalAPI.CallCompletionHandler<Any> { error, _ ->
                    if (error == null) {
                        continuation.resume(Acknowledgement.Success)
                    } else {
                        continuation.resume(Acknowledgement.Failure(TidalMediator.Failure.API, error.localizedMessage ?: "UNKNOWN"))
                    }
                }
                call(handle)
            }
        }
    }
}

suspend fun TrackId.fetch(): Request<TDLTrack, TidalMediator.Failure> {
    if (source != SourceType.TIDAL) {
        return Request.Failure(INCORRECT_SOURCE, "Expecting Tidal: ${source.name}")
    }
    // A null model gives Failure(API) with the message from the pair. For example, a callback
    // error "timeout" gives Failure(API, "timeout").
    return fetch(TDLTrack(value)).let { result -> result.first?.let { track -> Request.Success(track) } ?: Request.Failure(API, result.second) }
}

suspend fun AlbumId.fetch(): Request<TDLAlbum, TidalMediator.Failure> {
    if (source != SourceType.TIDAL) {
        return Request.Failure(INCORRECT_SOURCE, "Expecting Tidal: ${source.name}")
    }
    // Same flow as TrackId.fetch, but for albums.
    return fetch(TDLAlbum(value)).let { result -> result.first?.let { album -> Request.Success(album) } ?: Request.Failure(API, result.second) }
}

suspend fun ArtistId.fetch(): Request<TDLArtist, TidalMediator.Failure> {
    if (source != SourceType.TIDAL) {
        return Request.Failure(INCORRECT_SOURCE, "Expecting Tidal: ${source.name}")
    }
    // Same flow as TrackId.fetch, but for artists.
    return fetch(TDLArtist(value)).let { result -> result.first?.let { artist -> Request.Success(artist) } ?: Request.Failure(API, result.second) }
}

suspend fun PlaylistId.fetch(): Request<TDLPlaylist, TidalMediator.Failure> {
    if (source != SourceType.TIDAL) {
        return Request.Failure(INCORRECT_SOURCE, "Expecting Tidal: ${source.name}")
    }
    // Same flow as TrackId.fetch, but for playlists; renamePlaylist relies on this to load the
    // model it edits.
    return fetch(TDLPlaylist(value)).let { result -> result.first?.let { playlist -> Request.Success(playlist) } ?: Request.Failure(API, result.second) }
}

/**
 * The pair's second part is the error message, or "NONE" when the error has none; on success it is
 * an empty string. The cast to T is unchecked because of erasure, so a model of another type would
 * only fail later, where the caller uses it as T.
 */
private suspend fun <T: TDLModel> fetch(tidal: T): Pair<T?, String> = suspendCancellableCoroutine { continuation ->
    tidal.get(object : TidalAPI.CallCompletionHandler<TDLModel> {
        override fun onTidalAPICallComplete(error: Throwable?, model: TDLModel?) {
            if (error != null) {
                continuation.resume(Pair(null, error.localizedMessage ?: "NONE"))
            } else {
                @Suppress("UNCHECKED_CAST") // If there's no error this should be safe
                continuation.resume(Pair(model as T?, ""))
            }
        }
    })
}
