/*
 * Declares Qobuz playback: every call suspends, takes the login and returns an Acknowledgement
 * typed by Failure, with single-track overloads beside each list form.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

interface QobuzPlayback {

    /**
     * PLAYQUEUE_FULL and PRODUCT_STATUS_FAILURE appear here but not in TidalPlayback's Failure.
     */
    enum class Failure {
        UNKNOWN_ERROR,
        PRODUCT_LOGIN_FAILURE,
        RELOGIN_REQUIRED,
        PRODUCT_STATUS_FAILURE,
        PLAYQUEUE_FULL
    }

    /**
     * startIndex defaults to 0, so omitting it starts from the list's first index.
     */
    suspend fun play(qobuzLogin: QobuzLogin, tracks: List<Track>, startIndex: Int = 0): Acknowledgement<Failure>

    suspend fun play(qobuzLogin: QobuzLogin, track: Track): Acknowledgement<Failure>

    suspend fun queueNext(qobuzLogin: QobuzLogin, tracks: List<Track>): Acknowledgement<Failure>

    suspend fun queueNext(qobuzLogin: QobuzLogin, track: Track): Acknowledgement<Failure>

    suspend fun queueLast(qobuzLogin: QobuzLogin, tracks: List<Track>): Acknowledgement<Failure>

    suspend fun queueLast(qobuzLogin: QobuzLogin, track: Track): Acknowledgement<Failure>
}
