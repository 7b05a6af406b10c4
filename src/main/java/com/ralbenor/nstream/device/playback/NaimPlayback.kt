/*
 * Declares the suspending commands for starting playback: a single track or a list of tracks can
 * be played, queued next or queued last, and DAB, FM and internet radio stations, presets and
 * Spotify items can be started by id. Every command returns an Acknowledgement typed on Failure.
 */
package com.ralbenor.nstream.device.playback

import com.prirador.domain.Acknowledgement
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.media.Track

interface NaimPlayback {

    /**
     * Failure reasons a failed Acknowledgement can carry; FAVOURITE_NOT_FOUND is the only case
     * more specific than UNKNOWN_ERROR.
     */
    enum class Failure {
        UNKNOWN_ERROR,
        FAVOURITE_NOT_FOUND,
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
     * startIndex defaults to 0, so leaving it out starts from the first track of the list.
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

    suspend fun play(
        dabId: DabRadioId
    ): Acknowledgement<Failure>

    suspend fun play(
        fmId: FmRadioId
    ): Acknowledgement<Failure>

    suspend fun play(
        iRadioId: IRadioId
    ): Acknowledgement<Failure>

    suspend fun play(
        presetId: PresetId
    ): Acknowledgement<Failure>

    suspend fun play(
        spotifyId: SpotifyId
    ): Acknowledgement<Failure>

}
