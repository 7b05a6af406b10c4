package com.ralbenor.audiometadata.core.sources.tidal

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.audiometadata.core.sources.tidal.TidalMediator.Failure.API
import com.ralbenor.audiometadata.core.sources.tidal.TidalMediator.Failure.INCORRECT_SOURCE
import com.ralbenor.tidal.TDLAlbum
import com.ralbenor.tidal.TDLArtist
import com.ralbenor.tidal.TDLModel
import com.ralbenor.tidal.TDLPlaylist
import com.ralbenor.tidal.TDLTrack
import com.ralbenor.tidal.TidalAPI
import com.ralbenor.types.Request
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun TrackId.fetch(): Request<TDLTrack, TidalMediator.Failure> {
    // Ids from any other source fail here without calling Tidal.
    if (source != SourceType.TIDAL) {
        return Request.Failure(INCORRECT_SOURCE, "Expecting Tidal: ${source.name}")
    }
    // A callback with neither error nor model still becomes an API failure, but with an empty
    // message, because the message is only filled in when an error is present.
    return fetch(TDLTrack(value)).let { result -> result.first?.let { track -> Request.Success(track) } ?: Request.Failure(API, result.second) }
}

suspend fun AlbumId.fetch(): Request<TDLAlbum, TidalMediator.Failure> {
    if (source != SourceType.TIDAL) {
        return Request.Failure(INCORRECT_SOURCE, "Expecting Tidal: ${source.name}")
    }
    return fetch(TDLAlbum(value)).let { result -> result.first?.let { album -> Request.Success(album) } ?: Request.Failure(API, result.second) }
}

suspend fun ArtistId.fetch(): Request<TDLArtist, TidalMediator.Failure> {
    if (source != SourceType.TIDAL) {
        return Request.Failure(INCORRECT_SOURCE, "Expecting Tidal: ${source.name}")
    }
    return fetch(TDLArtist(value)).let { result -> result.first?.let { artist -> Request.Success(artist) } ?: Request.Failure(API, result.second) }
}

suspend fun PlaylistId.fetch(): Request<TDLPlaylist, TidalMediator.Failure> {
    if (source != SourceType.TIDAL) {
        return Request.Failure(INCORRECT_SOURCE, "Expecting Tidal: ${source.name}")
    }
    return fetch(TDLPlaylist(value)).let { result -> result.first?.let { playlist -> Request.Success(playlist) } ?: Request.Failure(API, result.second) }
}

/**
 * Turns the callback-based Tidal call into a suspending one. The second value holds the error
 * message and is empty on success.
 */
private suspend fun <T: TDLModel> fetch(tidal: T): Pair<T?, String> = suspendCancellableCoroutine { continuation ->
    tidal.get(object : TidalAPI.CallCompletionHandler<TDLModel> {
        override fun onTidalAPICallComplete(error: Throwable?, model: TDLModel?) {
            if (error != null) {
                // A Throwable without a localized message is reported as "NONE" so the failure
                // text is never empty.
                continuation.resume(Pair(null, error.localizedMessage ?: "NONE"))
            } else {
                @Suppress("UNCHECKED_CAST") // If there's no error this should be safe
                continuation.resume(Pair(model as T?, ""))
            }
        }
    })
}
