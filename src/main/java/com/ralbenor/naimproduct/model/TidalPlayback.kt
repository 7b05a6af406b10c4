/*
 * Mirrors QobuzPlayback without a login parameter: every call suspends and returns an
 * Acknowledgement typed by Failure.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

interface TidalPlayback {

    enum class Failure {
        UNKNOWN_ERROR,
        PRODUCT_LOGIN_FAILURE,
        RELOGIN_REQUIRED
    }

    /**
     * The list forms take fetch, which defaults to false, and startIndex defaults to 0; the
     * single-track overloads take neither.
     */
    suspend fun play(tracks: List<Track>, startIndex: Int = 0, fetch: Boolean = false): Acknowledgement<Failure>

    suspend fun play(track: Track): Acknowledgement<Failure>

    suspend fun queueNext(tracks: List<Track>, fetch: Boolean = false): Acknowledgement<Failure>

    suspend fun queueNext(track: Track): Acknowledgement<Failure>

    suspend fun queueLast(tracks: List<Track>, fetch: Boolean = false): Acknowledgement<Failure>

    suspend fun queueLast(track: Track): Acknowledgement<Failure>
}
