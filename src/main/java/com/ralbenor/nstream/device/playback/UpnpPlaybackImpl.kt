/*
 * Plays and queues Track objects on the given Device by first resolving each one to a
 * UnitiPlaylistTrack from the playlists loaded in the connection manager's truePlaylistHelper.
 * Resolved tracks go to device.play or device.queueTracks, where the boolean is true for queueNext
 * and false for queueLast. The queue methods and single-track play return MEDIA_NOT_FOUND when a
 * track can't be resolved, while list play drops such tracks and still succeeds.
 */
package com.ralbenor.nstream.device.playback

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.UpnpPlayback
import com.ralbenor.naimproduct.model.UpnpPlayback.Failure
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.types.Acknowledgement
import com.ralbenor.uniti.UnitiPlaylistTrack

class UpnpPlaybackImpl(private val device: Device) : UpnpPlayback {

    override suspend fun play(track: Track): Acknowledgement<Failure> {
        // look up the specified UPnP track in the loaded playlists
        toUnitiPlaylistTrack(track)?.also {
            device.play(listOf(it))
            return Acknowledgement.Success
        } ?: return Acknowledgement.Failure(Failure.MEDIA_NOT_FOUND, "Cant seem to find UPnP Track: ${track.name}")
    }

    override suspend fun play(tracks: List<Track>, startIndex: Int): Acknowledgement<Failure> {
        // remove any tracks we can't find, then call device.play()
        val found = tracks.map { toUnitiPlaylistTrack(it) }
        // The start index is moved to fit the filtered list by counting the resolved tracks before
        // it. For example, with tracks [a, b, c, d], startIndex 2 and b unresolved, found is [A,
        // null, C, D] and take(2) holds one non-null, so play starts at index 1 of [A, C, D],
        // which is C.
        device.play(found.filterNotNull(), found.take(startIndex).count { it != null })
        return Acknowledgement.Success
    }

    override suspend fun queueNext(track: Track): Acknowledgement<Failure> {
        val found = toUnitiPlaylistTrack(track)
            ?: return Acknowledgement.Failure(Failure.MEDIA_NOT_FOUND, "Cant seem to find UPnP Track: ${track.name}")
        device.queueTracks(listOf(found), true)
        return Acknowledgement.Success
    }

    override suspend fun queueNext(tracks: List<Track>): Acknowledgement<Failure> {
        val found = tracks.mapNotNull { toUnitiPlaylistTrack(it) }
        // If even one track can't be resolved, none are queued.
        if (found.size != tracks.size) {
            return Acknowledgement.Failure(Failure.MEDIA_NOT_FOUND, "Cant seem to find UPnP Tracks")
        }
        device.queueTracks(found, true)
        return Acknowledgement.Success
    }

    override suspend fun queueLast(track: Track): Acknowledgement<Failure> {
        val found = toUnitiPlaylistTrack(track)
            ?: return Acknowledgement.Failure(Failure.MEDIA_NOT_FOUND, "Cant seem to find UPnP Track: ${track.name}")
        device.queueTracks(listOf(found), false)
        return Acknowledgement.Success
    }

    override suspend fun queueLast(tracks: List<Track>): Acknowledgement<Failure> {
        val found = tracks.mapNotNull { toUnitiPlaylistTrack(it) }
        if (found.size != tracks.size) {
            return Acknowledgement.Failure(Failure.MEDIA_NOT_FOUND, "Cant seem to find UPnP Tracks")
        }
        device.queueTracks(found, false)
        return Acknowledgement.Success
    }

    /**
     * Playlists are searched in iteration order, so the first match for the track's id wins; with
     * no playlists loaded the result is null.
     */
    private fun toUnitiPlaylistTrack(track: Track): UnitiPlaylistTrack? {
        val mediaId = track.id.value
        val playlistHelper = DeviceManager.getConnectionManager().truePlaylistHelper
        playlistHelper.loadedPlaylists.forEach {
            val result = it.trackForObjId(mediaId)
            if (result != null) {
                return result
            }
        }
        return null
    }
}
