/*
 * Declares suspending calls that play or queue tracks, singly or as lists, each answering with an
 * Acknowledgement typed by Failure.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

interface UpnpPlayback {

    enum class Failure { UNKNOWN_ERROR, MEDIA_NOT_FOUND }

    suspend fun play(track: Track): Acknowledgement<Failure>

    /**
     * startIndex defaults to 0, the first element of tracks.
     */
    suspend fun play(tracks: List<Track>, startIndex: Int = 0): Acknowledgement<Failure>

    suspend fun queueNext(track: Track): Acknowledgement<Failure>

    suspend fun queueNext(tracks: List<Track>): Acknowledgement<Failure>

    suspend fun queueLast(track: Track): Acknowledgement<Failure>

    suspend fun queueLast(tracks: List<Track>): Acknowledgement<Failure>
}
