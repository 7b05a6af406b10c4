/*
 * Declares suspending play and queue commands for UPnP tracks, singly or as a list, each answered
 * by an Acknowledgement typed on Failure.
 */
package com.ralbenor.nstream.device.playback

import com.prirador.domain.Acknowledgement
import com.prirador.domain.entities.media.Track

interface UpnpPlayback {
    /**
     * MEDIA_NOT_FOUND is the only specific failure beside UNKNOWN_ERROR.
     */
    enum class Failure {
        UNKNOWN_ERROR,
        MEDIA_NOT_FOUND,
    }

    suspend fun play(
        track: Track
    ): Acknowledgement<Failure>

    suspend fun queueNext(
        track: Track
    ): Acknowledgement<Failure>

    suspend fun queueLast(
        track: Track
    ): Acknowledgement<Failure>

    /**
     * startIndex defaults to 0, the first list entry.
     */
    suspend fun play(
        tracks: List<Track>,
        startIndex: Int = 0
    ): Acknowledgement<Failure>

    suspend fun queueNext(
        tracks: List<Track>
    ): Acknowledgement<Failure>

    suspend fun queueLast(
        tracks: List<Track>
    ): Acknowledgement<Failure>
}
