/*
 * Declares suspending play and queue commands for Qobuz tracks, each taking a QobuzLogin with a
 * single track or a track list and returning an Acknowledgement typed on Failure.
 */
package com.ralbenor.nstream.device.playback

import com.prirador.domain.Acknowledgement
import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.media.Track

interface QobuzPlayback {

    /**
     * Besides UNKNOWN_ERROR, three cases separate a product login failure, a required relogin and
     * a product status failure.
     */
    enum class Failure {
        UNKNOWN_ERROR,
        PRODUCT_LOGIN_FAILURE,
        RELOGIN_REQUIRED,
        PRODUCT_STATUS_FAILURE,
    }

    suspend fun play(
        qobuzLogin: QobuzLogin,
        track: Track
    ): Acknowledgement<Failure>

    suspend fun queueNext(
        qobuzLogin: QobuzLogin,
        track: Track
    ): Acknowledgement<Failure>

    suspend fun queueLast(
        qobuzLogin: QobuzLogin,
        track: Track
    ): Acknowledgement<Failure>

    /**
     * startIndex defaults to 0, the first track of the list.
     */
    suspend fun play(
        qobuzLogin: QobuzLogin,
        tracks: List<Track>,
        startIndex: Int = 0
    ): Acknowledgement<Failure>

    suspend fun queueNext(
        qobuzLogin: QobuzLogin,
        tracks: List<Track>
    ): Acknowledgement<Failure>

    suspend fun queueLast(
        qobuzLogin: QobuzLogin,
        tracks: List<Track>
    ): Acknowledgement<Failure>

}
